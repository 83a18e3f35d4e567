/*
 * Drives the user's profile page. Setup waits for onLazyInitView, which calls initAll to register
 * on EventBus and request the user config. showUserConfig fills the header, counters, currency
 * line, gender icon and sign-in state, and stores the uid, name, avatar URL, config and streak
 * that the click handler reads later. onClick either posts a FragmentEvent carrying a new page for
 * a host to show, opens the feedback web activity, or calls the sign API. Avatar changes made
 * elsewhere arrive as HeadUpdateEvent.
 */
package com.obnenex.business.personalcenter.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.base.DoubleBackExitFragment;
import com.obnenex.business.user.api.UserApi;
import com.obnenex.business.setting.view.LongBiFragment;
import com.obnenex.business.setting.view.SettingFragment;
import com.obnenex.business.setting.view.SpareFragment;
import com.obnenex.business.user.presenter.UserConfigPresenter;
import com.obnenex.business.user.view.UserConfigView;
import com.obnenex.event.FragmentEvent;
import com.obnenex.event.HeadUpdateEvent;
import com.obnenex.event.TabSelectedEvent;
import com.obnenex.net.HttpCallback;
import com.obnenex.service.bean.SignBean;
import com.obnenex.service.bean.UserConfigBean;
import com.obnenex.ui.AngentWebViewActivity;
import com.obnenex.ui.view.TextViewPlus;
import com.obnenex.utils.AppUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyFragment extends DoubleBackExitFragment<UserConfigPresenter> implements UserConfigView {
    @BindView(R.id.my_head_civ)
    CircleImageView myHeadCiv;
    @BindView(R.id.my_name_tv)
    TextView myNameTv;
    @BindView(R.id.my_gender_iv)
    ImageView myGenderIv;
    @BindView(R.id.my_thread_count_tv)
    TextView myThreadCountTv;
    @BindView(R.id.my_follo_count_tv)
    TextView myFolloCountTv;
    @BindView(R.id.my_fans_count_tv)
    TextView myFansCountTv;
    @BindView(R.id.my_thread_count_tvp)
    TextViewPlus myThreadCountTvp;
    @BindView(R.id.my_essence_count_tvp)
    TextViewPlus myEssenceCountTvp;
    @BindView(R.id.my_money_tv)
    TextView myMoneyTv;
    @BindView(R.id.my_gossip_records_tv)
    TextView mMyGossipRecordsTv;
    @BindView(R.id.user_sing_tv)
    TextView userSingTv;
    private UserConfigPresenter presenter;
    /**
     * These fields are filled by showUserConfig. A click that comes before it passes uid 0 and a
     * null name, URL or config.
     */
    private String headUrl;
    private int uid;
    private UserConfigBean userConfig;
    private String username;
    private int punchDays;

    @Override
    protected int getLayoutResId() {
        return R.layout.my_fragment;
    }

    @Override
    protected void initViews() {}

    private void initAll() {
        showLoading();
        hideToolbar();
        // Registering is what delivers posts to the @Subscribe methods below. EventBus throws if
        // the same subscriber registers twice, so initAll must run only once per registration.
        EventBus.getDefault().register(this);
        mBaseMsv.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading();
                presenter.loadUserConfig();
            }
        });
        presenter.loadUserConfig();
    }

    /**
     * The bundle is empty, since this page takes no arguments.
     */
    public static MyFragment newInstance() {
        Bundle bundle = new Bundle();
        MyFragment fragment = new MyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void showUserConfig(UserConfigBean userConfigBean) {
        userConfig = userConfigBean;
        // The avatar URL is built from the uid, not read from the bean.
        headUrl = AppUtils.getAvatarMiddleUrl(userConfigBean.getUid() + "");
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.homeitem_head_small);
        Glide.with(MainApp.getInstance())
                .load(headUrl)
                .apply(options)
                .into(myHeadCiv);
        uid = userConfigBean.getUid();
        username = userConfigBean.getUsername();
        myNameTv.setText(userConfigBean.getUsername());
        myThreadCountTv.setText(userConfigBean.getPosts() + "");
        myFolloCountTv.setText(userConfigBean.getFollowuidnum() + "");
        myFansCountTv.setText(userConfigBean.getFansnum() + "");
        myThreadCountTvp.setText(userConfigBean.getThreads() + "");
        myEssenceCountTvp.setText(userConfigBean.getDigestposts() + "");

        punchDays = userConfigBean.getPunchday();
        myMoneyTv.setText("龙币 " + userConfigBean.getExtcredits2() + "   龙晶" + userConfigBean.getExtcredits3());
        // A gender value of 2 shows the women icon, and any other value shows the man icon.
        myGenderIv.setImageResource(userConfigBean.getGender() == 2 ? R.mipmap.gender_women : R.mipmap.gender_man);


        // punchtime is passed as a string along with the current millis. If both fall on the same
        // day, the signed state shows the server streak. Otherwise the sign button is enabled.
        if (!AppUtils.isDifferentDay(userConfigBean.getPunchtime()+"",System.currentTimeMillis())) {
            setPunchState(true,userConfigBean.getPunchday());
        }else {
            setPunchState(false,userConfigBean.getPunchday());
        }
        // Stores the uid as a string together with the username through AppUtils.
        AppUtils.saveAccount("" + userConfigBean.getUid(), userConfigBean.getUsername());
        showContent();
    }


    @OnClick({R.id.user_sing_tv, R.id.my_thread_rl, R.id.my_essence_rl, R.id.my_collection_rl, R.id.my_settion_tvp,
            R.id.my_thread_count_tv, R.id.my_thread_text_tv, R.id.my_follo_count_tv, R.id.my_follo_text_tv,
            R.id.my_fans_count_tv, R.id.my_fans_text_tv, R.id.my_gossip_records_tv, R.id.my_head_civ,
            R.id.my_feedback_tvp, R.id.browse_history_tvp, R.id.black_list_tvp, R.id.my_ll, R.id.my_ad_tvp,
            R.id.my_member_tvp, R.id.my_buylongbi_tvp})
    public void onClick(View view) {
        // Several ids share one case by falling through, so a count and its label open the same
        // page.
        switch (view.getId()) {
            case R.id.my_fans_count_tv://我的粉丝 点击事件跳转
            case R.id.my_fans_text_tv:
                // true opens the fans list, and the false in the next case opens the follow list,
                // both for this uid.
                EventBus.getDefault().post(new FragmentEvent(FansListFragment.newInstance(uid + "", true)));
                break;
            case R.id.my_follo_count_tv://点击跳转到关注列表
            case R.id.my_follo_text_tv:
                EventBus.getDefault().post(new FragmentEvent(FansListFragment.newInstance(uid + "", false)));
                break;
            case R.id.my_thread_rl://跳转到我的帖子列表
                // The int differs per entry: 1 for the thread row, 0 for the count and its label,
                // and 2 for the essence row.
                EventBus.getDefault().post(new FragmentEvent(UserThreadListFragment.newInstance(uid + "", 1)));
                break;
            case R.id.my_thread_count_tv:
            case R.id.my_thread_text_tv:
                EventBus.getDefault().post(new FragmentEvent(UserThreadListFragment.newInstance(uid + "", 0)));
                break;
            case R.id.my_head_civ://跳转到个人资料
            case R.id.my_ll:
                EventBus.getDefault().post(new FragmentEvent(PersonalDataFragment.newInstance(userConfig)));
                break;
            case R.id.my_collection_rl://跳转到我的收藏
                EventBus.getDefault().post(new FragmentEvent(CollectionListFragment.newInstance()));
                break;
            case R.id.my_buylongbi_tvp://购买龙币
                EventBus.getDefault().post(new FragmentEvent(LongBiFragment.newInstance()));
                break;
            case R.id.my_feedback_tvp://问题反馈
                // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK.
                // The extras carry the displayed name and the avatar URL.
                MainApp.getInstance().startActivity(new Intent(MainApp.getInstance(), AngentWebViewActivity.class)
                        .putExtra("WEBVIEW_URL", "https://support.qq.com/product/PRODUCT_ID")
                        .putExtra("NICK_NAME", myNameTv.getText().toString())
                        .putExtra("HEAD_IMG_URL", headUrl)
                        .addFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK)
                );
                break;
            case R.id.browse_history_tvp://跳转到浏览历史
                EventBus.getDefault().post(new FragmentEvent(BrowseHistoryFragment.newInstance()));
                break;
            case R.id.my_settion_tvp://跳转到设置页
                EventBus.getDefault().post(new FragmentEvent(SettingFragment.newInstance()));
                break;
            case R.id.black_list_tvp://跳转到黑名单
                EventBus.getDefault().post(new FragmentEvent(new BlackListFragment()));
                break;
            case R.id.my_essence_rl://点击跳转到我的精华
                EventBus.getDefault().post(new FragmentEvent(UserThreadListFragment.newInstance(uid + "", 2)));
                break;
            case R.id.my_gossip_records_tv://点击跳转到禁言记录
                EventBus.getDefault().post(new FragmentEvent(new GossipRecordFragment()));
                break;
            case R.id.my_ad_tvp://跳转到广告页
                EventBus.getDefault().post(new FragmentEvent(SpareFragment.newInstance()));break;
            case R.id.my_member_tvp://充值VIP
                EventBus.getDefault().post(new FragmentEvent(MemberFragment.newInstance(headUrl,uid,username)));
                break;
            case R.id.user_sing_tv://签到
                // On success the streak label shows punchDays+1 without a reload, e.g. 4 shows 5
                // days. On error a toast appears and the button stays clickable.
                UserApi.sign(new HttpCallback<SignBean>() {
                    @Override
                    public void onSuccess(SignBean result) {
                        setPunchState(true,punchDays+1);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("签到失败");
                    }
                });
                break;
        }
    }

    @Override
    protected List<UserConfigPresenter> createPresenters() {
        ArrayList<UserConfigPresenter> basePresenters = new ArrayList<>();
        presenter = new UserConfigPresenter();
        basePresenters.add(presenter);
        return basePresenters;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // super runs first, and initAll then starts the first load on lazy init.
        super.onLazyInitView(savedInstanceState);
        initAll();
    }

    @Subscribe
    public void onHeadUpdateEvent(HeadUpdateEvent headUpdateEvent) {
        // Only a non-null event with updated set reloads the avatar, using the same error
        // placeholder as showUserConfig.
        if (headUpdateEvent != null && headUpdateEvent.updated) {
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.homeitem_head_small);
            Glide.with(MainApp.getInstance())
                    .load(headUpdateEvent.url)
                    .apply(options)
                    .into(myHeadCiv);
        }
    }

    @Subscribe
    public void onTabSelectedEvent(TabSelectedEvent tabSelectedEvent) {

    }
    /**
     * In the signed state the label is selected and unclickable, so its onClick case cannot fire
     * again. It shows the streak at 9sp in grey. The unsigned state restores a clickable 14sp
     * primary-colour sign label.
     */
    private void setPunchState(boolean punchedToday,int days){
        if (punchedToday) {
            userSingTv.setSelected(true);
            userSingTv.setClickable(false);
            userSingTv.setTextSize(9);
            userSingTv.setTextColor(Color.parseColor("#666666"));
            userSingTv.setText("已连续签到" + days + "天");
        }else {
            userSingTv.setSelected(false);
            userSingTv.setClickable(true);
            userSingTv.setTextSize(14);
            userSingTv.setTextColor(getResources().getColor(R.color.colorPrimary));
            userSingTv.setText("签到");
        }
    }

}
