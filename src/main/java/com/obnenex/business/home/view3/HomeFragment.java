package com.obnenex.business.home.view3;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.obnenex.AppConfig;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.base.Presenter;
import com.obnenex.base.PresenterFragment;
import com.obnenex.business.notice.view.NoticeView;
import com.obnenex.business.home.presenter2.HomePresenter;
import com.obnenex.business.find.view.FindFragment;
import com.obnenex.business.home.view.HomeViewPagerFragment;
import com.obnenex.business.message.view.MessageFragment;
import com.obnenex.business.personalcenter.view.MyFragment;
import com.obnenex.business.section.view.SectionFragment;
import com.obnenex.business.setting.view.SpareFragment;
import com.obnenex.business.setting.view.WechatFragment;
import com.obnenex.business.thread.view.NewThreadDetailFragment;
import com.obnenex.event.FragmentEvent;
import com.obnenex.event.TabSelectedEvent;
import com.obnenex.service.bean.AdvertiseBean;
import com.obnenex.service.bean.NoticeDataBean;
import com.obnenex.ui.view.BottomBar;
import com.obnenex.ui.view.TabView;
import com.obnenex.utils.DialogUtils;
import com.obnenex.utils.SharedPrefsUtils;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeFragment extends PresenterFragment<HomePresenter> implements NoticeView {

    private SupportFragment[] tabFragments = new SupportFragment[5];
    public BottomBar bottomBar;
    private HomePresenter presenter;
    private String threadId;
    private String other;
    private static String THREAD_ID_KEY = "thread_id";
    private static String OTHER_KEY = "other";

    private void initViews(View view) {
        EventBus.getDefault().register(this);
        bottomBar = view.findViewById(R.id.bottomBar);
        bottomBar.addItem(new TabView(_mActivity, R.mipmap.main_fragment_home, R.mipmap.main_fragment_home_un, "首页"))
                .addItem(new TabView(_mActivity, R.mipmap.main_fragment_section, R.mipmap.main_fragment_section_un, "版块"))
                .addItem(new TabView(_mActivity, R.mipmap.main_fragment_find, R.mipmap.main_fragment_find_un, "发现"))
                .addItem(new TabView(_mActivity, R.mipmap.main_fragment_message, R.mipmap.main_fragment_message_un, "消息"))
                .addItem(new TabView(_mActivity, R.mipmap.main_fragment_my, R.mipmap.main_fragment_my_un, "我的"));
        bottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {

            @Override
            public void onTabSelected(int position, int prePosition) {
                showHideFragment(tabFragments[position], tabFragments[prePosition]);
                presenter.loadNotice(position);

                CountEvent countEvent = new CountEvent("home_tab_" + position);
                JAnalyticsInterface.onEvent(MainApp.getInstance(), countEvent);
            }

            @Override
            public void onTabUnselected(int position) {
            }

            @Override
            public void onTabReselected(int position) {
                EventBus.getDefault().post(new TabSelectedEvent(position));
            }
        });
        presenter.loadNotice(0);

        CountEvent countEvent = new CountEvent("home_tab_" + 0);
        JAnalyticsInterface.onEvent(MainApp.getInstance(), countEvent);

        if (!TextUtils.isEmpty(threadId)){
            EventBus.getDefault().post(new FragmentEvent(NewThreadDetailFragment.newInstance(threadId,"")));
        }else if ("spare".equals(other)){
            EventBus.getDefault().post(new FragmentEvent(SpareFragment.newInstance()));
        }else if ("wechat".equals(other)){
            EventBus.getDefault().post(new FragmentEvent(WechatFragment.newInstance()));
        }else {
            long currentTime = System.currentTimeMillis();
            //广告显示周期为一天
            long cycleTime = 24 * 60 * 60 * 1000;
            long lastAdTime = SharedPrefsUtils.getLong2(MainApp.getInstance(), AppConfig.xmlUserPrefix, "advertise_history", 0);
            if (currentTime - lastAdTime > cycleTime) {
                //加载网络广告
                presenter.loadAdvertise();
            }
        }
    }

    public static HomeFragment newInstance(String threadId, String other) {
        Bundle bundle = new Bundle();
        bundle.putString(THREAD_ID_KEY, threadId);
        bundle.putString(OTHER_KEY, other);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        HomeViewPagerFragment firstFragment = findChildFragment(HomeViewPagerFragment.class);
        if (firstFragment == null) {
            tabFragments[0] = HomeViewPagerFragment.newInstance();
            tabFragments[1] = SectionFragment.newInstance();
            tabFragments[2] = FindFragment.newInstance();
            tabFragments[3] = MessageFragment.newInstance();
            tabFragments[4] = MyFragment.newInstance();
            loadMultipleRootFragment(R.id.fl_tab_container, 0, tabFragments[0], tabFragments[1], tabFragments[2], tabFragments[3], tabFragments[4]);
        } else {
            tabFragments[0] = firstFragment;
            tabFragments[1] = findChildFragment(SectionFragment.class);
            tabFragments[2] = findChildFragment(FindFragment.class);
            tabFragments[3] = findChildFragment(MessageFragment.class);
            tabFragments[4] = findChildFragment(MyFragment.class);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            threadId = bundle.getString(THREAD_ID_KEY);
            other = bundle.getString(OTHER_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void startBrother(FragmentEvent event) {
        start(event.fragment);
    }

    @Override
    protected List createPresenters() {
        List<Presenter> presenters = new ArrayList<>();
        presenter = new HomePresenter();
        presenters.add(presenter);
        return presenters;
    }

    @Override
    public void showWarning(String errorMessage) {

    }

    @Override
    public void showInfo(String message) {

    }

    @Override
    public void showDialog(String message) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showContent() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void showNotice(NoticeDataBean bean, int tabPosition) {
        if (bean != null) {

            int count = bean.getAtme() + bean.getRate() + bean.getNotice() + bean.getPm();

            bottomBar.getItem(3).setUnreadCount(count);
        }
    }

    @Override
    public void showAdvertise(ArrayList<AdvertiseBean.DataBean> advertiseList) {
        if (advertiseList != null && advertiseList.size() > 0) {
            SharedPrefsUtils.putLong(MainApp.getInstance(), AppConfig.xmlUserPrefix, "advertise_history", System.currentTimeMillis());
            AdvertiseBean.DataBean ad = advertiseList.get(0);
            //显示广告对话框
            DialogUtils.showAdvertDialog(getActivity(), ad.getImg(), ad.getUrl());
        }
    }
}
