/*
 * Profile tab showing the user's avatar, name, counters, currency and daily sign-in state.
 * onCreateView only inflates and binds views. Data arrives later: onLazyLoad calls initView, which
 * hands the fragment to EventBus and requests the user config. When that request completes,
 * bindUserInfo fills the views and saves userId and punchDays. Clicks and the sign-in call read
 * those saved values, so they hold 0 or null until a load has finished. Most clicks wrap a new
 * fragment in a StartFragmentEvent handed to EventBus; one click instead starts a web view
 * activity directly.
 */
package com.obnenex.ui.fragment.user;

import android.content.Intent;
import android.graphics.Color;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.classic.common.MultipleStatusView;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.base.BaseFragment2;
import com.obnenex.base.SignInResult;
import com.obnenex.event.StartFragmentEvent;
import com.obnenex.event.TabSelectedEvent;
import com.obnenex.service.ApiService;
import com.obnenex.service.bean.UserConfigBean;
import com.obnenex.ui.AngentWebViewActivity;
import com.obnenex.ui.view.TextViewPlus;
import com.obnenex.utils.CommonUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyFragment extends BaseFragment2 {
    @BindView(R.id.my_thread_count_tvp)
    TextViewPlus myThreadCountTvp;
    @BindView(R.id.my_essence_count_tvp)
    TextViewPlus myEssenceCountTvp;
    @BindView(R.id.my_collection_count_tvp)
    TextViewPlus myCollectionCountTvp;
    @BindView(R.id.my_feedback_tvp)
    TextViewPlus myFeedbackTvp;
    @BindView(R.id.my_youshuwang_tvp)
    TextViewPlus mMyYoushuwangTvp;

    @BindView(R.id.my_head_civ)
    CircleImageView myHeadCiv;
    @BindView(R.id.my_name_tv)
    TextView myNameTv;
    @BindView(R.id.my_gender_iv)
    ImageView myGenderIv;
    @BindView(R.id.user_sing_tv)
    TextView userSingTv;
    @BindView(R.id.my_money_tv)
    TextView myMoneyTv;
    @BindView(R.id.my_follo_count_tv)
    TextView myFolloCountTv;
    @BindView(R.id.my_follo_text_tv)
    TextView myFolloTextTv;
    @BindView(R.id.my_fans_count_tv)
    TextView myFansCountTv;
    @BindView(R.id.my_fans_text_tv)
    TextView myFansTextTv;
    @BindView(R.id.my_thread_count_tv)
    TextView myThreadCountTv;
    @BindView(R.id.my_thread_text_tv)
    TextView myThreadTextTv;
    @BindView(R.id.my_msv)
    MultipleStatusView myMsv;
    @BindView(R.id.my_count_ll)
    LinearLayout myCountLl;
    @BindView(R.id.my_counttext_ll)
    LinearLayout myCounttextLl;
    @BindView(R.id.my_thread_rl)
    RelativeLayout myThreadRl;
    @BindView(R.id.my_essence_rl)
    RelativeLayout myEssenceRl;
    @BindView(R.id.my_collection_rl)
    RelativeLayout myCollectionRl;

    /**
     * 0 until bindUserInfo runs; every list page opened from onClick gets it as a string.
     */
    private int userId;
    /**
     * Streak count from the last load; signIn displays it plus one rather than re-reading it from
     * the server.
     */
    private int punchDays;
    private Unbinder unbinder;
    /**
     * Written by the load observer's onNext and kept across reloads; also handed to
     * PersonalDataFragment, so it is null if tapped before the first load.
     */
    private UserConfigBean userConfig;
    @BindView(R.id.my_divide)
    View myDivide;
    @BindView(R.id.my_divide2)
    View myDivide2;

    /**
     * Arguments are an empty Bundle; all data comes from the network after lazy loading.
     */
    public static MyFragment newInstance() {
        Bundle args = new Bundle();
        MyFragment fragment = new MyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onLazyLoad(@Nullable Bundle savedInstanceState) {
        super.onLazyLoad(savedInstanceState);
        initView();
    }

    private void initView() {
        // myMsv.showLoading() is called before every load, including retries; onCompleted calls
        // showContent() and onError calls showError().
        myMsv.showLoading();
        myMsv.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myMsv.showLoading();
                loadUserConfig();
            }
        });

        // Paired with EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this);
        loadUserConfig();

    }

    public void loadUserConfig() {
        // The second argument is the current time in milliseconds, so no two calls send the same
        // value.
        addSubscription(ApiService.getInstance().getUserConfig("userconfig", System.currentTimeMillis())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber() {

                @Override
                public void onNext(Object o) {
                    setUserConfig((UserConfigBean) o);
                }

                @Override
                public void onCompleted() {
                    // Views are filled only when onNext delivered a config; otherwise the status
                    // view stays as showLoading() left it.
                    if (null != userConfig) {
                        myMsv.showContent();
                        bindUserInfo(userConfig);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    CommonUtils.showToast(e.toString());
                    myMsv.showError();
                }

                public void setUserConfig(UserConfigBean userConfig) {
                    MyFragment.this.userConfig = userConfig;
                }
            }));
    }

    private void bindUserInfo(UserConfigBean result) {
        // Avatar URL is built from the uid as a string, with a RequestOptions carrying the
        // homeitem_head_small mipmap, and loaded into the circle image.
        Glide.with(MainApp.getContext())
            .load(CommonUtils.avatarUrl(result.getUid() + ""))
            .apply(new RequestOptions().error(R.mipmap.homeitem_head_small))
            .into(myHeadCiv);
        userId = result.getUid();
        myNameTv.setText(result.getUsername());
        myThreadCountTv.setText(result.getPosts() + "");
        myFolloCountTv.setText(result.getFollowuidnum() + "");
        myFansCountTv.setText(result.getFansnum() + "");
        myThreadCountTvp.setText(result.getThreads() + "");
        myEssenceCountTvp.setText(result.getDigestposts() + "");
        punchDays = result.getPunchday();

        // Example: extcredits2 120 and extcredits3 5 give "龙币 120   龙晶5".
        myMoneyTv.setText("龙币 " + result.getExtcredits2() + "   龙晶" + result.getExtcredits3());
        // Only gender 2 picks the women icon; every other value, 0 included, shows the man icon.
        myGenderIv.setImageResource(2 == result.getGender() ? R.mipmap.gender_women : R.mipmap.gender_man);

        // The punch time is passed to isSameDay as a string. A sign-in today passes true, which
        // shows the streak text and disables clicks; an earlier day passes false, which shows the
        // clickable 签到 label.
        if (CommonUtils.isSameDay(result.getPunchtime() + "", System.currentTimeMillis())) {
            updateSignInView(true, result.getPunchday());
        } else {
            updateSignInView(false, result.getPunchday());
        }
    }

    /**
     * The true branch gives a selected, non-clickable 9 sp grey label with the streak count. The
     * false branch gives an unselected, clickable 14 sp label in colorPrimary.
     */
    private void updateSignInView(boolean signedIn, int days) {
        if (signedIn) {
            userSingTv.setSelected(true);
            userSingTv.setClickable(false);
            userSingTv.setTextSize(9);
            userSingTv.setTextColor(Color.parseColor("#666666"));
            userSingTv.setText("已连续签到" + days + "天");
        } else {
            userSingTv.setSelected(false);
            userSingTv.setClickable(true);
            userSingTv.setTextSize(14);
            userSingTv.setTextColor(getResources().getColor(R.color.colorPrimary));
            userSingTv.setText("签到");
        }
    }

    @OnClick({R.id.user_sing_tv, R.id.my_thread_rl, R.id.my_essence_rl, R.id.my_collection_rl,
        R.id.my_settion_tvp, R.id.my_thread_count_tv, R.id.my_thread_text_tv, R.id.my_follo_count_tv,
        R.id.my_follo_text_tv, R.id.my_fans_count_tv, R.id.my_fans_text_tv, R.id.my_youshuwang_tvp,
        R.id.my_ll, R.id.my_feedback_tvp, R.id.browse_history_tvp, R.id.black_list_tvp,
        R.id.my_head_civ
    })

    public void onClick(View view) {
        // Count and caption views share a case, so either half of a pair opens the same page. The
        // thread entries differ only in the int passed to ThreadListFragment: 0, 1 or 2.
        switch (view.getId()) {
            case R.id.my_head_civ:
            case R.id.my_ll:
                EventBus.getDefault().post(new StartFragmentEvent(PersonalDataFragment.newInstance(userConfig)));
                break;
            case R.id.user_sing_tv:
                signIn();
                break;
            case R.id.my_thread_count_tv:
            case R.id.my_thread_text_tv:
                EventBus.getDefault().post(new StartFragmentEvent(ThreadListFragment.newInstance(userId + "", 0)));
                break;
            case R.id.my_follo_count_tv:
            case R.id.my_follo_text_tv:
                // Following and fans both open FansListFragment for userId and differ only in the
                // boolean: false here, true for fans.
                EventBus.getDefault().post(new StartFragmentEvent(FansListFragment.newInstance(userId + "",false)));
                break;
            case R.id.my_fans_count_tv:
            case R.id.my_fans_text_tv:
                EventBus.getDefault().post(new StartFragmentEvent(FansListFragment.newInstance(userId + "",true)));
                break;
            case R.id.my_thread_rl:
                EventBus.getDefault().post(new StartFragmentEvent(ThreadListFragment.newInstance(userId + "", 1)));
                break;
            case R.id.my_essence_rl:
                EventBus.getDefault().post(new StartFragmentEvent(ThreadListFragment.newInstance(userId + "", 2)));
                break;
            case R.id.my_collection_rl:
                EventBus.getDefault().post(new StartFragmentEvent(CollectionListFragment.newInstance()));
                break;
            case R.id.browse_history_tvp:
                EventBus.getDefault().post(new StartFragmentEvent(BrowseHistoryFragment.newInstance()));
                break;
            case R.id.black_list_tvp:
                EventBus.getDefault().post(new StartFragmentEvent(BlackListFragment.newInstance()));
                break;

            case R.id.my_youshuwang_tvp:
                // The only case that starts an activity directly, passing the target address in
                // the WEBVIEW_URL extra.
                startActivity(new Intent(getActivity(), AngentWebViewActivity.class)
                    .putExtra("WEBVIEW_URL", "http://www.yousuu.com/"));
                break;
            case R.id.my_settion_tvp:
                EventBus.getDefault().post(new StartFragmentEvent(SettingFragment.newInstance()));
                break;
            case R.id.my_feedback_tvp:
                EventBus.getDefault().post(new StartFragmentEvent(FeedBackFragment.newInstance()));
                break;

        }
    }

    private void signIn() {
        // The result is kept in the observer's own field, so each sign-in call starts with null,
        // unlike loadUserConfig's shared fragment field.
        addSubscription(ApiService.getInstance().signIn()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber() {

                private SignInResult signInResult;

                @Override
                public void onNext(Object o) {
                    setSignInResult((SignInResult) o);
                }

                @Override
                public void onCompleted() {
                    if (null != signInResult) {
                        // Example: with punchDays 6 loaded earlier, the label becomes "已连续签到7天";
                        // punchDays itself is left at 6.
                        updateSignInView(true, punchDays + 1);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Only a toast on failure; the label keeps its clickable 签到 state.
                    CommonUtils.showToast(e.toString());
                }

                public void setSignInResult(SignInResult signInResult) {
                    this.signInResult = signInResult;
                }
            }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Subscribe
    public void onTabSelectedEvent(TabSelectedEvent event) {
    }
}
