/*
 * Shows one user's profile, reading the user id from the fragment arguments and loading that
 * user's data through FollowPresenter when the fragment is first shown. The fragment is also the
 * SettingsView the presenter calls back: showUserConfig fills every view from the returned bean,
 * and the two smaller callbacks update the blacklist label and the follow button after an action.
 * One onClick method handles all bound clicks. It goes back, opens a private message screen for a
 * result, asks the presenter to follow, unfollow or blacklist, or posts a FragmentEvent on
 * EventBus to open a thread, fans or follow list. onLazyInitView needs both the presenter from
 * createPresenters and the userId read in onCreate.
 */
package com.obnenex.business.personalcenter.view;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment;
import com.obnenex.business.message.view.PMContentFragment;
import com.obnenex.business.thread.view.PictureFragment;
import com.obnenex.business.user.presenter.FollowPresenter;
import com.obnenex.business.user.view.SettingsView;
import com.obnenex.event.FragmentEvent;
import com.obnenex.service.bean.UserConfigBean;
import com.obnenex.ui.view.TextViewPlus;
import com.obnenex.utils.AppUtils;
import com.obnenex.utils.DialogUtils;
import com.obnenex.utils.activity.ActivityUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UserFragment extends AbstractBaseFragment<FollowPresenter> implements SettingsView {

    /**
     * Set only in createPresenters, and used directly by the load and click paths.
     */
    private FollowPresenter presenter;

    /**
     * These view fields are filled by UserFragment_ViewBinding and nulled again by its unbind.
     */
    @BindView(R.id.user_head_civ)
    CircleImageView mUserHeadCiv;
    @BindView(R.id.user_name_tv)
    TextView mUserNameTv;
    @BindView(R.id.user_sign_html_tv)
    TextView mUserSignHtmlTv;
    @BindView(R.id.user_thread_count_tv)
    TextView mUserThreadCountTv;
    @BindView(R.id.user_follow_count_tv)
    TextView mUserFolloCountTv;
    @BindView(R.id.user_fans_count_tv)
    TextView mUserFansCountTv;
    @BindView(R.id.user_count_ll)
    LinearLayout mUserCountLl;
    @BindView(R.id.user_counttext_ll)
    LinearLayout mUserCounttextLl;
    @BindView(R.id.user_divide)
    View mUserDivide;
    @BindView(R.id.user_thread_count_tvp)
    TextViewPlus mUserThreadCountTvp;
    @BindView(R.id.user_thread_rl)
    RelativeLayout mUserThreadRl;
    @BindView(R.id.user_essence_count_tvp)
    TextViewPlus mUserEssenceCountTvp;
    @BindView(R.id.user_essence_rl)
    RelativeLayout mUserEssenceRl;
    @BindView(R.id.user_titlebg_rl)
    RelativeLayout mUserTitlebgRl;
    @BindView(R.id.user_title_tv)
    TextView mUserTitleTv;
    @BindView(R.id.user_title_rl)
    RelativeLayout mUserTitleRl;
    @BindView(R.id.user_longjing_count_tv)
    TextView mUserLongjingCountTv;
    @BindView(R.id.user_longjing_rl)
    RelativeLayout mUserLongjingRl;
    @BindView(R.id.user_divide2)
    View mUserDivide2;
    @BindView(R.id.user_register_time_tv)
    TextView mUserRegisterTimeTv;
    @BindView(R.id.user_register_rl)
    RelativeLayout mUserRegisterRl;
    @BindView(R.id.user_blacklist_tv)
    TextViewPlus mUserBlacklistTv;
    @BindView(R.id.user_follow_iv)
    Button mUserFollowIv;
    @BindView(R.id.user_pm_iv)
    Button mUserPmIv;
    @BindView(R.id.user_gender_iv)
    ImageView userGenderIv;

    /**
     * The id is stored under "user_id", the same key that onCreate reads back, and a null id is
     * stored unchanged.
     */
    public static UserFragment newInstance(String userId) {
        UserFragment fragment = new UserFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected List<FollowPresenter> createPresenters() {
        ArrayList<FollowPresenter> presenters = new ArrayList<>();
        // The field keeps the same instance that goes in the list, so onLazyInitView and onClick can
        // call it directly.
        presenter = new FollowPresenter();
        presenters.add(presenter);
        return presenters;
    }

    @Override
    protected void initViews() {
        hideToolbar();
        hideStateView();
        // From API 19 on, the header background reaches up under the status bar. The content
        // padding is removed, the header height becomes 170dp plus the status bar height, and a
        // top padding equal to the status bar keeps its contents below the bar. For example, if
        // dpToPx(170) gives 510 and the status bar is 72 px, the height is 582 and the top padding
        // is 72.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setContentPadding(0, 0, 0, 0);
            ViewGroup.LayoutParams params = mUserTitlebgRl.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = AppUtils.dpToPx(170.0F) + AppUtils.getStatusBarHeight();
            mUserTitlebgRl.setLayoutParams(params);
            mUserTitlebgRl.setPadding(0, AppUtils.getStatusBarHeight(), 0, 0);
        }
    }

    /**
     * This is null when the fragment has no arguments. It is then passed as null to the presenter
     * and to AppUtils.
     */
    private String userId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            userId = b.getString("user_id");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.user_fragment;
    }

    @Override
    public void onLazyInitView(Bundle arguments) {
        // A loading dialog is opened here. showUserConfig dismisses it; if the load never calls
        // back, nothing shown here closes it.
        DialogUtils.showLoadingDialog(ActivityUtils.findActivity(getActivity()), "加载中……");
        presenter.loadUserConfig(userId);
    }

    @Override
    public void showUserConfig(UserConfigBean bean) {
        // Concatenating with "" turns the uid into a String before the avatar URL is built.
        final String avatarUrl = AppUtils.getAvatarMiddleUrl("" + bean.getUid());
        // Glide is given the application context, so this load is tied to the application's
        // lifecycle instead of the fragment's.
        RequestBuilder<Drawable> requestBuilder = Glide.with(MainApp.getInstance()).load(avatarUrl);
        // The placeholder shows while the image loads. The error image replaces it if the load
        // fails.
        requestBuilder.apply(RequestOptions.placeholderOf(R.mipmap.new_pic_loading));
        requestBuilder.apply(new RequestOptions().error(R.mipmap.homeitem_head_small));
        requestBuilder.into(mUserHeadCiv);
        // Each call sets a new listener. Tapping the avatar opens a picture viewer with this one
        // URL at index 0.
        mUserHeadCiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> urls = new ArrayList<>();
                urls.add(avatarUrl);
                EventBus.getDefault().post(new FragmentEvent(PictureFragment.newInstance(urls, 0)));
            }
        });
        mUserNameTv.setText(bean.getUsername());
        // A null or empty signature shows the fallback text instead.
        mUserSignHtmlTv.setText(TextUtils.isEmpty(bean.getSightml()) ? "暂无介绍" : bean.getSightml());
        // Appending "" turns the count into a String, so it is shown as text. If the getter
        // returns an int, setText(int) would otherwise treat it as a resource id.
        mUserThreadCountTv.setText(bean.getPosts() + "");
        mUserFolloCountTv.setText(bean.getFollowuidnum() + "");
        mUserFansCountTv.setText(bean.getFansnum() + "");
        mUserThreadCountTvp.setText(bean.getThreads() + "");
        mUserEssenceCountTvp.setText(bean.getDigestposts() + "");
        mUserTitleTv.setText(bean.getCustomstatus());
        mUserLongjingCountTv.setText(bean.getExtcredits3() + "");
        mUserRegisterTimeTv.setText(bean.getRegdate());
        // The follow state comes from AppUtils, keyed by userId, and not from the bean. This is
        // the same check onClick uses.
        mUserFollowIv.setBackgroundResource(AppUtils.isFollowedUser(userId) ?
                R.drawable.user_unfollow_bg_selector : R.drawable.user_follow_bg_selector);
        // The label changes only when the user is blacklisted. Otherwise the layout's text stays,
        // and onClick compares against that text.
        if (AppUtils.isBlacklisted(userId)) {
            mUserBlacklistTv.setText("解除黑名单");
            mUserBlacklistTv.setTextColor(getResources().getColor(R.color.user_pm_text));
        }

        // A gender of 2 selects the women icon. Any other value, including 0 or an unknown code,
        // selects the man icon.
        userGenderIv.setImageResource(2 == bean.getGender() ? R.mipmap.gender_women : R.mipmap.gender_man);

        // This runs last, so an exception in any step above leaves the loading dialog open.
        DialogUtils.dismissSweetDialog();
    }

    /**
     * The presenter calls this after a blacklist action. The label text set here decides the next
     * action in onClick.
     */
    @Override
    public void showBlacklistLabel(String label, int colorRes) {
        mUserBlacklistTv.setText(label);
        mUserBlacklistTv.setTextColor(getResources().getColor(colorRes));
    }

    @Override
    public void showFollowButton(int buttonRes) {
        mUserFollowIv.setBackgroundResource(buttonRes);
    }

    @OnClick({R.id.user_return_iv, R.id.user_pm_iv, R.id.user_thread_rl, R.id.user_thread_text_tv, R.id.user_thread_count_tv,
            R.id.user_essence_rl, R.id.user_follow_iv, R.id.user_follow_text_tv, R.id.user_follow_count_tv, R.id.user_fans_text_tv,
            R.id.user_fans_count_tv, R.id.user_blacklist_tv, R.id.user_title_rl})
    public void onClick(View view) {
        // Several ids share one branch, so a count and its caption text behave alike.
        switch (view.getId()) {
            case R.id.user_return_iv:
                popBack();
                break;
            case R.id.user_pm_iv:
                // The name is read from the text view, so before the user's data arrives it is
                // whatever the layout shows. The 2 is the request code for the result.
                startForResult(PMContentFragment.newInstance(userId, mUserNameTv.getText().toString()), 2);
                break;
            case R.id.user_blacklist_tv:
                // The blacklist action is chosen by the label. If it reads exactly "加入黑名单" the
                // call is "follow", and any other text gives "unfollow", so the labels passed to
                // showBlacklistLabel must match that string.
                presenter.followUser("black-", userId, "加入黑名单".equals(mUserBlacklistTv.getText().toString()) ?
                        "follow" : "unfollow");
                break;
            case R.id.user_follow_iv:
                // The follow action uses the "uid-" prefix and is chosen from AppUtils state, the
                // opposite of the current state.
                presenter.followUser("uid-", userId, AppUtils.isFollowedUser(userId) ? "unfollow"
                        : "follow");
                break;
            // The thread count and its caption open the list with 0, the thread row with 1 and the
            // essence row with 2.
            case R.id.user_thread_count_tv:
            case R.id.user_thread_text_tv:
                EventBus.getDefault().post(new FragmentEvent(UserThreadListFragment.newInstance(userId, 0)));
                break;
            case R.id.user_thread_rl:
                EventBus.getDefault().post(new FragmentEvent(UserThreadListFragment.newInstance(userId, 1)));
                break;
            case R.id.user_essence_rl:
                EventBus.getDefault().post(new FragmentEvent(UserThreadListFragment.newInstance(userId, 2)));
                break;
            // The fans views pass true and the follow views pass false to the same list fragment.
            case R.id.user_fans_count_tv:
            case R.id.user_fans_text_tv:
                EventBus.getDefault().post(new FragmentEvent(FansListFragment.newInstance(userId, true)));
                break;
            case R.id.user_follow_count_tv:
            case R.id.user_follow_text_tv:
                EventBus.getDefault().post(new FragmentEvent(FansListFragment.newInstance(userId, false)));
                break;
        }
    }
}
