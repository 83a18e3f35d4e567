/*
 * One page of the home pager. Its title argument picks an endpoint path and one of two list
 * styles. The first style is a paged feed that uses the nextTime cursor, load-more and a
 * jump-to-top button; the second is a hot or digest list that is fetched whole each time. The view
 * is inflated once, cached in rootView and reattached when the fragment's view is recreated, while
 * initData runs only on the first onViewReady. Each request's onNext stores the response in
 * listBean or hotListBean, onCompleted renders that stored response, and item clicks post a
 * StartFragmentEvent to open ThreadDetailFragment.
 */
package com.obnenex.ui.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.classic.common.MultipleStatusView;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.adapter.HomeListAdapter;
import com.obnenex.adapter.HotAndDigestAdapter;
import com.obnenex.base.BaseFragment2;
import com.obnenex.event.StartFragmentEvent;
import com.obnenex.event.TabSelectedEvent;
import com.obnenex.service.ApiService;
import com.obnenex.service.bean.HomeListBean;
import com.obnenex.service.bean.HotAndDigestListBean;
import com.obnenex.ui.view.DividerItemDecoration;
import com.obnenex.utils.CommonUtils;
import com.obnenex.utils.ViewAnimUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeListFragment extends BaseFragment2 {
    @BindView(R.id.home_list_rv)
    RecyclerView homeListRv;
    Unbinder unbinder;
    @BindView(R.id.home_list_msv)
    MultipleStatusView homeListMsv;
    @BindView(R.id.content_view)
    SwipeRefreshLayout contentView;
    @BindView(R.id.home_listup_iv)
    ImageView mHomeListupIv;
    /**
     * Paging cursor sent with the feed request. It is 0 for the first page, reset to 0 by
     * pull-to-refresh and replaced by each response's getNexttime, and load-more only requests
     * while it is above 0.
     */
    private long nextTime;
    private String title;
    private HomeListAdapter homeAdapter;
    private HotAndDigestAdapter hotAdapter;
    /**
     * Backing lists handed to the adapters and changed in place: they are appended on load and
     * cleared on refresh.
     */
    private ArrayList<HomeListBean.DataBean> homeItems = new ArrayList<>();
    private ArrayList<HotAndDigestListBean.ThreadBean> hotItems = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    /**
     * Kept across view recreation so the list and its scroll state are reused rather than rebuilt.
     */
    private View rootView;
    private boolean isFirstLoad = true;
    /**
     * Latest feed response. It is never cleared, so onCompleted always renders whichever response
     * arrived last.
     */
    private HomeListBean listBean;
    private HotAndDigestListBean hotListBean;
    /**
     * Set once in initData from the title and then reused by every load, retry and refresh.
     */
    private String apiPath;

    public static HomeListFragment newInstance(String title) {
        Bundle args = new Bundle();
        HomeListFragment fragment = new HomeListFragment();
        // The title must be one of HomeFragment's four labels, or initData matches no case and
        // nothing is loaded.
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and reads the title; later calls reuse the cached view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.home_list_fragment, container, false);
            if (getArguments() != null) {
                title = getArguments().getString("title");
            }
        }
        // A View can have only one parent, and adding one that still has a parent throws
        // IllegalStateException, so the cached view is detached from its old container first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Bound again on every call so the fields point at the views in the reused root.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    private void initData() {
        EventBus.getDefault().register(this);
        homeListMsv.showLoading();
        contentView.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorPrimaryDark);
        // A switch on a null String throws NullPointerException, so title must be set by now. A
        // title that matches no case leaves apiPath null and the status view showing loading.
        switch (title) {
            case "信息流":
                apiPath = "index/";
                setupHomeList();
                break;
            case "主题":
                apiPath = "index/thread";
                setupHomeList();
                break;
            case "热门":
                apiPath = "hotthread";
                setupHotList();
                break;
            case "精华":
                apiPath = "digest";
                setupHotList();
                break;
        }
    }

    public void setupHomeList() {
        // Retry keeps the current nextTime, so it asks again for the page that failed.
        homeListMsv.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeListMsv.showLoading();
                loadHomeList();
            }
        });
        contentView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the cursor requests the first page. showHomeList then sees the refresh
                // spinner still running and clears the old items before adding the new ones.
                nextTime = 0;
                loadHomeList();
            }
        });
        layoutManager = new LinearLayoutManager(MainApp.getContext());
        homeListRv.setLayoutManager(layoutManager);
        homeAdapter = new HomeListAdapter(R.layout.home_list_item, homeItems);
        homeListRv.setAdapter(homeAdapter);
        homeListRv.addItemDecoration(new DividerItemDecoration(MainApp.getContext(), LinearLayoutManager.VERTICAL, CommonUtils.dpToPx(5f), getResources().getColor(R.color.home_list_item_divide_bg)));
        homeListRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The jump-to-top button shows once the last visible position passes 18 items.
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                // The visibility checks start an animation only on a change of state. For example,
                // last position 19 shows the button and a later position of 18 hides it, while
                // further scrolling on either side does nothing.
                if (lastVisible > 18 && (mHomeListupIv.getVisibility() == View.GONE || mHomeListupIv.getVisibility() == View.INVISIBLE)) {
                    ViewAnimUtils.animateVisibility(mHomeListupIv, true, 3);
                } else if (lastVisible <= 18 && mHomeListupIv.getVisibility() == View.VISIBLE) {
                    ViewAnimUtils.animateVisibility(mHomeListupIv, false, 3);
                }
            }
        });
        mHomeListupIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeListRv.scrollToPosition(0);
            }
        });
        homeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A cursor of 0 means no page has set a next position, so no request is made.
                if (nextTime > 0) {
                    loadHomeList();
                }
            }
        }, homeListRv);
        homeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped item's id opens the thread detail page through the EventBus route.
                EventBus.getDefault().post(new StartFragmentEvent(ThreadDetailFragment.newInstance(homeAdapter.getItem(position).getId(), "")));
            }
        });
        /*请求数据*/
        loadHomeList();
    }

    public void setupHotList() {
        homeListMsv.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeListMsv.showLoading();
                loadHotList();
            }
        });
        contentView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The hot and digest lists have no cursor, so a refresh fetches the whole list
                // again; showHotList replaces the items because the spinner is still running.
                loadHotList();
            }
        });
        // No layoutManager field or scroll listener is set here; the jump-to-top button exists
        // only on the feed list.
        homeListRv.setLayoutManager(new LinearLayoutManager(MainApp.getContext()));
        hotAdapter = new HotAndDigestAdapter(R.layout.hot_digest_list_item, hotItems);
        homeListRv.setAdapter(hotAdapter);
        homeListRv.addItemDecoration(new DividerItemDecoration(MainApp.getContext(), LinearLayoutManager.VERTICAL, CommonUtils.dpToPx(0.5f), getResources().getColor(R.color.translucent)));
        hotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                EventBus.getDefault().post(new StartFragmentEvent(ThreadDetailFragment.newInstance(hotAdapter.getItem(position).getTid(), "")));
            }
        });
        /*请求数据*/
        loadHotList();
    }

    @Override
    public void onViewReady(@Nullable Bundle savedInstanceState) {
        super.onViewReady(savedInstanceState);
        // 如果之前没有加载过
        if (isFirstLoad) {
            isFirstLoad = false;
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            // Unbinding happens in onDestroy rather than onDestroyView, so the bindings live as
            // long as the cached rootView does.
            unbinder.unbind();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public void loadHomeList() {
        // The request sends the current cursor and the current time in milliseconds.
        addSubscription(ApiService.getInstance().getHomeList(apiPath, nextTime, System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {

                    @Override
                    public void onCompleted() {
                        // If onNext has never run, there is nothing to render and only the refresh
                        // spinner is stopped.
                        if (listBean != null) {
                            showHomeList(listBean);
                        } else {
                            contentView.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // contentView becomes null once unbind has released the bindings, so a
                        // late error is ignored then.
                        if (contentView != null) {
                            contentView.setRefreshing(false);
                            CommonUtils.showToast(e.toString());
                            // The full error view appears only when nothing is on screen;
                            // otherwise the existing items stay and only the toast is shown.
                            if (homeItems.size() == 0) {
                                homeListMsv.showError();
                            }
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        cacheListBean((HomeListBean) o);
                    }

                    public void cacheListBean(HomeListBean homeListBean) {
                        // 加入内存缓存
                        HomeListFragment.this.listBean = homeListBean;
                    }
                }));
    }

    public void loadHotList() {
        // No cursor is sent; each call asks for the complete list at the current time.
        addSubscription(ApiService.getInstance().getHotList(apiPath, System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {

                    @Override
                    public void onCompleted() {
                        if (hotListBean != null) {
                            showHotList(hotListBean);
                        } else {
                            contentView.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (contentView != null) {
                            contentView.setRefreshing(false);
                            CommonUtils.showToast(e.toString());
                            if (hotItems.size() == 0) {
                                homeListMsv.showError();
                            }
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        cacheHotListBean((HotAndDigestListBean) o);
                    }

                    public void cacheHotListBean(HotAndDigestListBean hotListBean) {
                        // 加入内存缓存
                        HomeListFragment.this.hotListBean = hotListBean;
                    }
                }));
    }

    private void showHotList(HotAndDigestListBean data) {
        // A running refresh means this response replaces the list: a refresh that returns 20
        // threads leaves exactly those 20. Otherwise the threads are appended.
        if (contentView.isRefreshing()) {
            hotItems.clear();
            contentView.setRefreshing(false);
        }
        homeListMsv.showContent();
        List<HotAndDigestListBean.ThreadBean> threads = data.getThread();
        if (threads != null && threads.size() > 0) {
            hotItems.addAll(threads);
            hotAdapter.notifyDataSetChanged();
        } else {
            // An empty response shows the empty view only when no earlier items are displayed.
            if (hotItems.size() == 0) {
                homeListMsv.showEmpty();
            }
        }
    }

    public void showHomeList(HomeListBean data) {
        // contentView is null after unbind, so rendering is skipped once the bindings are
        // released.
        if (contentView != null) {
            if (contentView.isRefreshing()) {
                homeItems.clear();
                contentView.setRefreshing(false);
            }
            homeListMsv.showContent();
            List<HomeListBean.DataBean> pageItems = data.getData();
            if (pageItems != null && pageItems.size() > 0) {
                // The page order is reversed before appending: a page [a, b, c] is added as c, b,
                // a.
                Collections.reverse(pageItems);
                this.homeItems.addAll(pageItems);
                homeAdapter.setNewData(this.homeItems);
            } else if (pageItems == null || pageItems.size() == 0) {
                // An empty page tells the adapter there is nothing more to load.
                homeAdapter.loadMoreEnd();
            }
            // The cursor is taken from every response, even an empty one, and a value of 0 or less
            // stops later load-more requests.
            nextTime = data.getNexttime();
            if (this.homeItems.size() == 0) {
                homeListMsv.showEmpty();
            }
        }
    }

    @Subscribe
    public void onTabSelectedEvent(TabSelectedEvent event) {
        if (event.tabIndex != 1) {
        }
    }
}
