/*
 * Shows one of three home-feed tabs, chosen by the title argument: either a paged thread list
 * fetched from one of two request paths, or a sectioned hot/digest list built from two separate
 * loads. Setup runs once, on the first lazy init: it registers for EventBus, binds the
 * swipe-refresh and retry actions, and asks the HomePresenter for data, which comes back through
 * the HomeView callbacks. A refresh is signalled by the swipe layout's refreshing flag, and a
 * callback that sees it set clears the old rows before adding new ones. The thread list pages by a
 * nextTime cursor taken from each response, and an optional header of ad links is built from the
 * advertise load.
 */
package com.obnenex.business.home.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obnenex.AppConfig;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.adapter.HomeListAdapter;
import com.obnenex.adapter.HotDigestAdapter;
import com.obnenex.base.AbstractBaseFragment;
import com.obnenex.business.user.api.UserApi;
import com.obnenex.business.home.view2.HomeView;
import com.obnenex.business.home.presenter.HomePresenter;
import com.obnenex.business.thread.view.NewThreadDetailFragment;
import com.obnenex.event.ADShowEvent;
import com.obnenex.event.FragmentEvent;
import com.obnenex.event.TabSelectedEvent;
import com.obnenex.net.HttpCallback;
import com.obnenex.net.RetrofitClient;
import com.obnenex.service.bean.AdvertiseBean;
import com.obnenex.service.bean.HomeListBean;
import com.obnenex.service.bean.HotAndDigestFragmentEntity;
import com.obnenex.service.bean.HotAndDigestListBean;
import com.obnenex.service.bean.VipCheckListBean;
import com.obnenex.ui.AngentWebViewActivity;
import com.obnenex.ui.view.ListDividerDecoration;
import com.obnenex.ui.view.TextViewPlus;
import com.obnenex.utils.AppUtils;
import com.obnenex.utils.ViewAnimationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 主页列表fragment
 */

public class HomeListFragment extends AbstractBaseFragment<HomePresenter> implements HomeView {

    /**
     * Tab title read from the arguments in onCreate; initData switches on it, so it must be set
     * first, since a switch on a null String throws NullPointerException.
     */
    private String title;
    @BindView(R.id.home_list_rv)
    RecyclerView mHomeListRv;
    @BindView(R.id.home_list_srl)
    SwipeRefreshLayout mHomeListSrl;
    @BindView(R.id.home_listup_iv)
    ImageView mHomeListupIv;

    /**
     * Request path for the thread list; set only for the two list tabs and left null on the
     * hot/digest tab.
     */
    private String requestPath;
    /**
     * Paging cursor sent with each list load; 0 asks for the first page, and each response
     * replaces it with its nexttime value.
     */
    private long nextTime;
    private HomeListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private HotDigestAdapter hotDigestAdapter;
    /**
     * The same instance returned from createPresenters, kept so the setup code and listeners can
     * call it directly.
     */
    private HomePresenter presenter;

    /**
     * Backing list shared with the adapter; each page appends to it, and it is cleared only when a
     * swipe refresh is in progress.
     */
    private ArrayList<HomeListBean.DataBean> threadList = new ArrayList<>();
    /**
     * Sectioned rows for the hot/digest tab: each load adds one header entity followed by its
     * threads.
     */
    private ArrayList<HotAndDigestFragmentEntity> hotDigestList = new ArrayList<>();
    /**
     * Ad header container; it stays null until the first non-empty ad list arrives, and
     * onADShowEvent checks it before toggling.
     */
    private LinearLayout headerLayout;
    /**
     * Guards initData so that setup and EventBus registration run only once per fragment instance.
     */
    private boolean firstLoad = true;

    /**
     * Registers for events before the null check. It then sets the refresh colours and picks the
     * tab setup from title. If the refresh layout is not bound, the lists are never configured and
     * the loading state stays shown.
     */
    private void initData() {
        EventBus.getDefault().register(this);
        showLoading();
        if (mHomeListSrl == null) {
            return;
        }
        mHomeListSrl.setColorSchemeResources(R.color.colorPrimary,
                R.color.colorPrimary,
                R.color.colorPrimaryDark,
                R.color.colorPrimaryDark);

        // A title that matches none of the cases leaves both adapters unset.
        switch (title) {
            case "信息流":
                requestPath = "index/";
                initListView();
                break;
            case "主题":
                requestPath = "index/thread";
                initListView();
                break;
            case "热精":
                initHotDigestList();
                break;
        }
    }

    /**
     * Stores the tab title under the "title" key, which onCreate reads back.
     */
    public static HomeListFragment newInstance(String title) {
        Bundle args = new Bundle();
        HomeListFragment fragment = new HomeListFragment();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.home_list_fragment;
    }

    /**
     * Hides the base toolbar and state view and removes content padding; data setup waits for
     * onLazyInitView.
     */
    @Override
    protected void initViews() {
        hideToolbar();
        setContentPadding(0, 0, 0, 0);
        hideStateView();
    }

    /**
     * Loads the two sections as separate requests, "hotthread" and "digest". Each reply reaches
     * showHotAndDigest and appends its own section, so the sections appear in the order the
     * replies arrive.
     */
    public void initHotDigestList() {
        mBaseMsv.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                presenter.loadHotAndDigest("hotthread");
                presenter.loadHotAndDigest("digest");
            }
        });
        // A refresh issues both loads again. The first reply sees the refreshing flag, clears the
        // list and stops the spinner, so the second reply appends without clearing.
        mHomeListSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadHotAndDigest("hotthread");
                presenter.loadHotAndDigest("digest");
            }
        });
        mHomeListRv.setLayoutManager(new LinearLayoutManager(MainApp.getInstance()));
        // The adapter gets an item layout and a section-header layout over the shared
        // hotDigestList.
        hotDigestAdapter = new HotDigestAdapter(R.layout.hot_digest_list_item,
                R.layout.section_list_header, hotDigestList);
        mHomeListRv.setAdapter(hotDigestAdapter);
        mHomeListRv.addItemDecoration(new ListDividerDecoration(MainApp.getInstance()
                , LinearLayoutManager.VERTICAL, AppUtils.dpToPx(0.5f),getResources().getColor(R.color.transparent)));

        presenter.loadHotAndDigest("hotthread");
        presenter.loadHotAndDigest("digest");
    }

    /**
     * Wires retry, refresh, back-to-top and load-more around one adapter, then requests the first
     * page and the ads.
     */
    public void initListView() {
        mBaseMsv.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                presenter.loadHomeList(requestPath, nextTime);
            }
        });
        mHomeListSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the cursor to 0 fetches the first page; showHomeList then clears
                // threadList because the refreshing flag is set.
                nextTime = 0;
                presenter.loadHomeList(requestPath, nextTime);
            }
        });
        layoutManager = new LinearLayoutManager(MainApp.getInstance());
        mHomeListRv.setLayoutManager(layoutManager);
        adapter = new HomeListAdapter(R.layout.home_list_item, threadList);
        mHomeListRv.setAdapter(adapter);
        mHomeListRv.addItemDecoration(new ListDividerDecoration(MainApp.getInstance()
                , LinearLayoutManager.VERTICAL, AppUtils.dpToPx(5f),getResources().getColor(R.color.transparent)));
        mHomeListRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // For example, a last visible position of 19 slides the button in and 18 slides it
                // out; the visibility checks keep each animation from restarting on every scroll
                // event.
                int index = layoutManager.findLastVisibleItemPosition();
                //超过18项时显示回到顶部按钮
                if (index > 18 && (mHomeListupIv.getVisibility() == View.GONE || mHomeListupIv.getVisibility() == View.INVISIBLE)) {
                    ViewAnimationUtils.animateSlide(mHomeListupIv, true, 3);
                } else if (index <= 18 && mHomeListupIv.getVisibility() == View.VISIBLE) {
                    ViewAnimationUtils.animateSlide(mHomeListupIv, false, 3);
                }
            }
        });
        mHomeListupIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHomeListRv.scrollToPosition(0);
            }
        });
        // Load-more is attached to mHomeListRv and reuses the cursor left by the last response.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A cursor of 0 after the first page means no further page: the list has ended.
                if (nextTime > 0) {
                    presenter.loadHomeList(requestPath, nextTime);
                } else {
                    adapter.loadMoreEnd();
                }
            }
        }, mHomeListRv);
        // The initial load uses the field's default cursor of 0.
        presenter.loadHomeList(requestPath, nextTime);
        presenter.loadAdvertise();
    }

    @Override
    protected List<HomePresenter> createPresenters() {
        List<HomePresenter> presenters = new ArrayList<>();
        presenter = new HomePresenter();
        presenters.add(presenter);
        return presenters;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        if (firstLoad) {
            firstLoad = false;
            initData();
        }
    }

    @Override
    public void onHomeListError() {
        // Stops the spinner. The error state is shown only when nothing has been loaded yet, so
        // rows already on screen stay visible.
        if (mHomeListSrl.isRefreshing()) {
            mHomeListSrl.setRefreshing(false);
        }
        if (threadList.size() == 0) {
            showError();
        }
    }

    @Override
    public void showHotAndDigest(HotAndDigestListBean listBean, String action) {
        if (mHomeListSrl.isRefreshing()) {
            hotDigestList.clear();
            mHomeListSrl.setRefreshing(false);
        }
        ArrayList<HotAndDigestFragmentEntity> list = new ArrayList<>();
        List<HotAndDigestListBean.ThreadBean> thread = listBean.getThread();
        if (null != thread) {
            for (int i = 0; i < thread.size(); i++) {
                list.add(new HotAndDigestFragmentEntity(thread.get(i)));
            }
            hotDigestList.add(new HotAndDigestFragmentEntity(true, "hotthread".equals(action) ? "热门" : "精华"));
            hotDigestList.addAll(list);
            hotDigestAdapter.notifyDataSetChanged();
        }
        // An empty list shows the empty state, otherwise the content.
        if (hotDigestList.size() == 0) {
            showEmpty();
        } else {
            showContent();
        }
    }

    @Override
    public void showAdvertise(ArrayList<AdvertiseBean.DataBean> list) {
        if (null == list || list.size() <= 0) {
            return;
        }
        adapter.removeAllHeaderView();

        headerLayout = new LinearLayout(MainApp.getInstance());
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        // The header is attached only when AppConfig.showAdHeader is set. ADShowEvent can toggle
        // it later.
        if (AppConfig.showAdHeader) {
            adapter.addHeaderView(headerLayout);
        } else {
            adapter.removeHeaderView(headerLayout);
        }

        // Passing i lets addAdItem fetch the child just inflated at that position and tag its
        // analytics event with it.
        for (int i = 0; i < list.size(); i++) {
            addAdItem(list.get(i), i);
        }
    }

    /**
     * Inflates one top_textview into headerLayout. With a root given, inflate returns the root
     * itself, so the new text view is the child at index. A click logs an analytics event named
     * "home_list_ad_" plus the index, then routes by URL: thread links open the thread detail page
     * via FragmentEvent, market links open an app store, and anything else opens the in-app web
     * view.
     */
    private void addAdItem(final AdvertiseBean.DataBean item, final int index) {
        headerLayout = (LinearLayout) LinearLayout.inflate(MainApp.getInstance(), R.layout.top_textview, headerLayout);
        TextViewPlus textview = (TextViewPlus) headerLayout.getChildAt(index);
        textview.setText(item.getTitle());
        textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CountEvent ce = new CountEvent("home_list_ad_" + index);
                JAnalyticsInterface.onEvent(MainApp.getInstance(), ce);
                String url = item.getUrl();
                if (url.contains(RetrofitClient.baseUrl("http://forum.example") + "/thread/")) {
                    // The thread id is everything after "thread/" (7 characters); for example, a
                    // URL ending in "/thread/12345" gives "12345".
                    String tid = url.substring(url.indexOf("thread/") + 7);
                    EventBus.getDefault().post(new FragmentEvent(NewThreadDetailFragment.newInstance
                            (tid, "")));
                } else if (url.contains("market://details?id=")) {
                    try {
                        // The id is everything after the first "id=", and the market URI is
                        // rebuilt from it. If no activity can handle it, startActivity throws and
                        // a toast is shown instead.
                        String appid = url.substring(url.indexOf("id=") + 3);
                        String uriString = "market://details?id=" + appid;
                        Uri uri = Uri.parse(uriString);
                        Intent gotoMarket = new Intent(Intent.ACTION_VIEW, uri);
                        gotoMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(gotoMarket);
                    } catch (Exception e) {
                        AppUtils.showToast("您的手机没有安装Android应用市场");
                        e.printStackTrace();
                    }

                } else {
                    // Starts the web view from the application context, which needs
                    // FLAG_ACTIVITY_NEW_TASK to launch an activity.
                    MainApp.getInstance().startActivity(new Intent(MainApp.getInstance(), AngentWebViewActivity.class).putExtra("WEBVIEW_URL", url)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        });
    }

    @Override
    public void showHomeList(HomeListBean bean) {
        if (mHomeListSrl.isRefreshing()) {
            threadList.clear();
            mHomeListSrl.setRefreshing(false);
        }
        final List<HomeListBean.DataBean> data = bean.getData();
        if (null != data && data.size() > 0) {

            filterBlockedUsers(data);
            // Uids are parsed as integers and gathered in a set, so a poster with several threads
            // is sent once; a non-numeric uid throws NumberFormatException.
            HashSet<Integer> uidList = new HashSet<>();
            for (int i = 0; i < data.size(); i++) {
                uidList.add(Integer.parseInt(data.get(i).getUid()));
            }
            UserApi.checkVip(uidList.toArray(),new HttpCallback<VipCheckListBean>() {
                @Override
                public void onSuccess(VipCheckListBean vipCheckListBean) {
                    adapter.addVipUids(vipCheckListBean.getData().getVips());

                    // Reverses the page in place before appending, so its rows show in the
                    // opposite order to the response.
                    Collections.reverse(data);
                    threadList.addAll(data);
                    adapter.setNewData(threadList);
                }

                @Override
                public void onError(Throwable e) {
                    Collections.reverse(data);
                    threadList.addAll(data);
                    adapter.setNewData(threadList);
                }
            });

        } else if (null == data || data.size() == 0) {
            adapter.loadMoreEnd();
        }
        // Cursor for the next load-more; a value of 0 makes onLoadMoreRequested end the list.
        nextTime = bean.getNexttime();
        if (threadList.size() == 0) {
            showEmpty();
        }
        showContent();
    }

    /**
     * While AppConfig.shieldBlacklist is set, removes entries whose uid is in blackList. The i--
     * step re-checks the item that shifts into the freed slot.
     */
    private List<HomeListBean.DataBean> filterBlockedUsers(List<HomeListBean.DataBean> list) {

        // Filters in place, so the list passed in is the one changed and returned; for example,
        // [a, blocked, blocked, b] becomes [a, b].
        if (AppConfig.shieldBlacklist) {
            for (int i = 0; i < list.size(); i++) {
                if (AppConfig.blackList.contains(list.get(i).getUid())) {
                    list.remove(i);
                    i--;
                }
            }
        }

        return list;
    }

    @Override
    public void onHotAndDigestError() {
        if (mHomeListSrl.isRefreshing()) {
            mHomeListSrl.setRefreshing(false);
        }
        if (hotDigestList.size() == 0) {
            showError();
        }
    }

    @Subscribe
    public void onADShowEvent(ADShowEvent event) {
        if (event != null && adapter != null && headerLayout != null) {
            if (event.show) {
                adapter.addHeaderView(headerLayout);
            } else {
                adapter.removeHeaderView(headerLayout);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("title");
        }
    }

    @Subscribe
    public void onTabSelectedEvent(TabSelectedEvent event) {
        if (event.position != 1) {
        }
    }
}
