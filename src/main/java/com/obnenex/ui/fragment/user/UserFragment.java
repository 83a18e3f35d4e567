/*
 * Shows another user's profile page. On creation it reads a user id from its arguments, opens a
 * blocking loading dialog, and fetches that user's config through ApiService on an IO thread. When
 * the request completes, the result fills the avatar, name, signature, counters, title,
 * registration date and gender icon, and the follow and blacklist labels are set from CommonUtils
 * lookups. Taps on counters and rows post StartFragmentEvent messages that open thread or fan
 * lists. Follow and blacklist taps send a follow request whose reply updates the labels and the
 * shared AppConfig follow and black lists, so the label text itself carries the state that the
 * next tap reads back.
 */
package com.obnenex.ui.fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obnenex.AppConfig;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.base.BaseFragment;
import com.obnenex.event.StartFragmentEvent;
import com.obnenex.service.ApiService;
import com.obnenex.service.bean.FollowSectionBean;
import com.obnenex.service.bean.UserConfigBean;
import com.obnenex.ui.PictureActivity;
import com.obnenex.ui.fragment.message.PMListFragment;
import com.obnenex.ui.view.TextViewPlus;
import com.obnenex.utils.CommonUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserFragment extends BaseFragment {
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroy; it stays null if the
     * view was never created.
     */
    Unbinder unbinder;
    @BindView(R.id.follow_pm_ll)
    LinearLayout mFollowPmLl;
    @BindView(R.id.user_msv)
    RelativeLayout mUserMsv;
    @BindView(R.id.user_return_iv)
    ImageView mUserReturnIv;
    @BindView(R.id.user_head_civ)
    CircleImageView mUserHeadCiv;
    @BindView(R.id.user_name_tv)
    TextView mUserNameTv;
    @BindView(R.id.user_title_tv)
    TextView mUserTitleTv;
    @BindView(R.id.user_thread_count_tv)
    TextView mUserThreadCountTv;
    @BindView(R.id.user_follow_count_tv)
    TextView mUserFolloCountTv;
    @BindView(R.id.user_fans_count_tv)
    TextView mUserFansCountTv;
    @BindView(R.id.user_sign_html_tv)
    TextView mUserSignHtmlTv;
    @BindView(R.id.user_divide)
    View mUserDivide;
    @BindView(R.id.user_thread_count_tvp)
    TextViewPlus mUserThreadCountTvp;
    @BindView(R.id.user_essence_count_tvp)
    TextViewPlus mUserEssenceCountTvp;
    @BindView(R.id.user_follow_tv)
    TextView mUserFollowTv;
    @BindView(R.id.user_pm_tv)
    TextViewPlus mUserPmTv;
    @BindView(R.id.user_counttext_ll)
    LinearLayout mUserCounttextLl;
    @BindView(R.id.user_divide2)
    View mUserDivide2;
    @BindView(R.id.user_count_ll)
    LinearLayout mUserCountLl;
    @BindView(R.id.user_title_rl)
    RelativeLayout mUserTitleRl;
    @BindView(R.id.user_thread_rl)
    RelativeLayout mUserThreadRl;
    @BindView(R.id.user_essence_rl)
    RelativeLayout mUserEssenceRl;
    @BindView(R.id.user_longjing_count_tv)
    TextView mUserLongjingCountTv;
    @BindView(R.id.user_longjing_rl)
    RelativeLayout mUserLongjingRl;
    @BindView(R.id.user_register_time_tv)
    TextView mUserRegisterTimeTv;
    @BindView(R.id.user_register_rl)
    RelativeLayout mUserRegisterRl;
    @BindView(R.id.user_blacklist_tv)
    TextViewPlus mUserBlacklistTv;
    @BindView(R.id.user_gender_iv)
    ImageView userGenderIv;
    /**
     * Profile owner's id, restored from the "user_id" argument in onCreate; it is concatenated
     * into every request key and list entry, so a missing argument leaves it null.
     */
    private String userId;
    /**
     * Created in showLoadingDialog during onCreateView and dismissed by the config request's
     * completion or error callback, which both expect it to be set already.
     */
    private SweetAlertDialog loadingDialog;

    /**
     * Stores the id under "user_id" in the arguments bundle so onCreate can read it back,
     * including when the system recreates the fragment.
     */
    public static UserFragment newInstance(String userId) {
        UserFragment userFragment = new UserFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        userFragment.setArguments(bundle);
        return userFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.userId = arguments.getString("user_id");
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.user_fragment, container, false);
        this.unbinder = ButterKnife.bind(this, rootView);
        // The dialog is shown here, before initData starts the request, so the subscriber always
        // has a dialog to dismiss.
        showLoading();
        return rootView;
    }

    private void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        requestData();
    }

    private void requestData() {
        fetchUserConfig();
    }

    private void fetchUserConfig() {
        // The key is "userconfig_" plus the id, e.g. "userconfig_42" for id 42, and the current
        // time in milliseconds is passed as the second argument; the work runs on an IO thread,
        // callbacks run on the main thread, and addSubscription registers the subscription with
        // the base fragment.
        addSubscription(ApiService.getInstance().getUserConfig("userconfig_" + this.userId, System.currentTimeMillis()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            // Keeps the last value from onNext; binding waits for onCompleted so the views are
            // filled once, with the final result.
            private UserConfigBean config;

            @Override
            public void onNext(Object result) {
                setConfig((UserConfigBean) result);
            }

            @Override
            public void onCompleted() {
                // The dialog closes before binding, and a stream that completes without emitting
                // anything leaves the views as laid out.
                UserFragment.this.loadingDialog.dismiss();
                if (config != null) {
                    UserFragment.this.bindUserConfig(config);
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure the error text is shown as a toast and nothing is bound, so the page
                // keeps its layout defaults.
                CommonUtils.showToast(e.toString());
                UserFragment.this.loadingDialog.dismiss();
            }

            public void setConfig(UserConfigBean config) {
                this.config = config;
            }
        }));
    }

    private void bindUserConfig(UserConfigBean config) {
        // The avatar URL is built from the uid in the response, not from userId; if Glide fails to
        // load it, the small head mipmap is shown instead.
        final String avatarUrl = CommonUtils.getAvatarUrl("" + config.getUid());
        Glide.with(MainApp.getContext()).load(avatarUrl).apply(new RequestOptions().error(R.mipmap.homeitem_head_small)).into(this.mUserHeadCiv);
        this.mUserHeadCiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the avatar opens PictureActivity with a one-item list holding the same
                // URL under "PICTURE_LIST".
                ArrayList<String> imagePaths = new ArrayList<>();
                imagePaths.add(avatarUrl);
                Intent intent = new Intent(UserFragment.this.getActivity(), PictureActivity.class);
                intent.putStringArrayListExtra("PICTURE_LIST", imagePaths);
                UserFragment.this.getActivity().startActivity(intent);
            }
        });
        this.mUserNameTv.setText(config.getUsername());
        this.mUserSignHtmlTv.setText(config.getSightml());
        // Numeric fields are prefixed with an empty string so setText receives a CharSequence; a
        // bare int would call TextView.setText(int), which treats the number as a string resource
        // id.
        this.mUserThreadCountTv.setText("" + config.getPosts());
        this.mUserFolloCountTv.setText("" + config.getFollowuidnum());
        this.mUserFansCountTv.setText("" + config.getFansnum());
        this.mUserThreadCountTvp.setText("" + config.getThreads());
        this.mUserEssenceCountTvp.setText("" + config.getDigestposts());
        this.mUserTitleTv.setText(config.getCustomstatus());
        this.mUserLongjingCountTv.setText("" + config.getExtcredits3());
        this.mUserRegisterTimeTv.setText(config.getRegdate());
        // toggleFollowOrBlacklist later compares this exact label text, so these literals must
        // stay in step with the ones there.
        this.mUserFollowTv.setText(CommonUtils.isFollowed(this.userId) ? "已关注" : "+关注");
        // Only the blacklisted case changes the view; otherwise it keeps the text and colour from
        // the layout, which toggleFollowOrBlacklist compares against "加入黑名单".
        if (CommonUtils.isBlacklisted(this.userId)) {
            this.mUserBlacklistTv.setText("解除黑名单");
            this.mUserBlacklistTv.setTextColor(getResources().getColor(R.color.user_pm_text));
        }
        // A gender value of 2 picks the women icon; every other value, including 0, picks the man
        // icon.
        this.userGenderIv.setImageResource(2 == config.getGender() ? R.mipmap.gender_women : R.mipmap.gender_man);
    }

    private void showLoadingDialog() {
        this.loadingDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        this.loadingDialog.getProgressHelper().setBarColor(R.color.colorPrimary);
        this.loadingDialog.setTitleText("加载中...");
        // Not cancelable, so only the config request callbacks can close it.
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.show();
    }

    /**
     * Bound to a fixed list of view ids; an id without a case below reaches default and does
     * nothing.
     */
    @OnClick({2131690094, 2131690071, 2131690072, 2131690083, 2131690085, 2131690087, 2131690075, 2131690076, 2131690077, 2131690079, 2131690080, 2131690081, 2131690073})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_follow_tv:
                toggleFollowOrBlacklist(false);
                return;
            case R.id.user_pm_tv:
                // Opens the private-message list with request code 2 and the name as currently
                // shown, which is the layout's text if the config has not loaded yet.
                startForResult(PMListFragment.newInstance(this.userId, this.mUserNameTv.getText().toString()), 2);
                return;
            case R.id.user_blacklist_tv:
                toggleFollowOrBlacklist(true);
                return;
            case R.id.user_thread_count_tv:
            case R.id.user_thread_text_tv:
                // List screens are opened by posting a StartFragmentEvent on EventBus rather than
                // by starting them here; ThreadListFragment gets mode 0 from the counter, 1 from
                // the thread row and 2 from the essence row.
                EventBus.getDefault().post(new StartFragmentEvent(ThreadListFragment.newInstance(this.userId, 0)));
                return;
            case R.id.user_follow_count_tv:
            case R.id.user_follow_text_tv:
                // false opens the followed-users list; true, in the next case, opens the fans
                // list.
                EventBus.getDefault().post(new StartFragmentEvent(FansListFragment.newInstance(this.userId, false)));
                return;
            case R.id.user_fans_count_tv:
            case R.id.user_fans_text_tv:
                EventBus.getDefault().post(new StartFragmentEvent(FansListFragment.newInstance(this.userId, true)));
                return;
            case R.id.user_thread_rl:
                EventBus.getDefault().post(new StartFragmentEvent(ThreadListFragment.newInstance(this.userId, 1)));
                return;
            case R.id.user_essence_rl:
                EventBus.getDefault().post(new StartFragmentEvent(ThreadListFragment.newInstance("" + this.userId, 2)));
                return;
            case R.id.user_return_iv:
                mActivity.onBackPressed();
                return;
            default:
                return;
        }
    }

    /**
     * Builds one follow request for either list. The target is "black-" or "uid-" plus the id,
     * e.g. "uid-42", and the action comes from the current label: the blacklist view reading
     * "加入黑名单" or the follow view reading "+关注" sends "follow", and any other text sends
     * "unfollow".
     */
    private void toggleFollowOrBlacklist(boolean blacklist) {
        String target;
        String dos;
        if (blacklist) {
            target = "black-" + this.userId;
            if ("加入黑名单".equals(this.mUserBlacklistTv.getText().toString())) {
                dos = "follow";
            } else {
                dos = "unfollow";
            }
        } else {
            target = "uid-" + this.userId;
            if ("+关注".equals(this.mUserFollowTv.getText().toString())) {
                dos = "follow";
            } else {
                dos = "unfollow";
            }
        }
        addSubscription(ApiService.getInstance().follow(target, dos).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            private FollowSectionBean section;

            @Override
            public void onNext(Object result) {
                setSection((FollowSectionBean) result);
            }

            @Override
            public void onCompleted() {
                // Updates follow the dos and type echoed in the server's reply, not the values
                // that were sent; a completion without a reply changes nothing.
                if (this.section != null) {
                    if ("follow".equals(this.section.getDos())) {
                        if ("black".equals(this.section.getType())) {
                            UserFragment.this.mUserBlacklistTv.setText("解除黑名单");
                            UserFragment.this.mUserBlacklistTv.setTextColor(UserFragment.this.getResources().getColor(R.color.user_pm_text));
                            // The AppConfig list is updated together with the label so later
                            // CommonUtils checks match what the page shows.
                            AppConfig.blackList.add(UserFragment.this.userId);
                            CommonUtils.showToast("拉黑成功");
                            return;
                        }
                        UserFragment.this.mUserFollowTv.setText("已关注");
                        AppConfig.followList.add(UserFragment.this.userId);
                        CommonUtils.showToast("关注成功");
                    } else if ("black".equals(this.section.getType())) {
                        UserFragment.this.mUserBlacklistTv.setText("加入黑名单");
                        UserFragment.this.mUserBlacklistTv.setTextColor(UserFragment.this.getResources().getColor(R.color.home_list_item_title));
                        AppConfig.blackList.remove(UserFragment.this.userId);
                        CommonUtils.showToast("解除成功");
                    } else {
                        UserFragment.this.mUserFollowTv.setText("+关注");
                        AppConfig.followList.remove(UserFragment.this.userId);
                        CommonUtils.showToast("取消关注");
                    }
                }
            }

            // Errors leave the labels and lists as they were.
            @Override
            public void onError(Throwable e) {
            }

            public void setSection(FollowSectionBean section) {
                this.section = section;
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Bundle data) {
        // Only delegates to the base class; the PM list's request code 2 gets no extra handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment whose view was never created; unbind releases the
        // ButterKnife view references.
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
    }
}
