/*
 * Shows the user's favorite threads from the "my/favorite" list request in a paged list with
 * pull-to-refresh, retry and load-more. nextTime is the paging cursor: "0" asks for the first
 * page, and each response replaces it with the bean's next time. threads holds every loaded page
 * and is the list given to the adapter. Setup runs in two steps: onCreateView calls initView to
 * attach the listeners and layout manager, then onLazyLoad calls initAdapter, which makes the
 * first loadData call.
 */
package com.obnenex.ui.fragment.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.classic.common.MultipleStatusView;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.adapter.CollectionAdapter;
import com.obnenex.base.BaseFragment;
import com.obnenex.service.ApiService;
import com.obnenex.service.bean.UserThreadBean;
import com.obnenex.ui.view.DividerItemDecoration;
import com.obnenex.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的收藏
 */

public class CollectionListFragment extends BaseFragment {
    Unbinder binder;
    @BindView(R.id.thread_list_msv)
    MultipleStatusView mThreadListMsv;
    @BindView(R.id.thread_list_rv)
    RecyclerView mThreadListRv;
    @BindView(R.id.content_view)
    SwipeRefreshLayout mContentView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    private CollectionAdapter adapter;

    /**
     * "0" has two meanings. Sent as a request, it asks for the first page. As a stored value, the
     * load-more listener takes it to mean no further page, so paging stops once a response returns
     * "0".
     */
    private String nextTime = "0";
    private ArrayList<UserThreadBean.DataBean> threads = new ArrayList<>();

    public static CollectionListFragment newInstance() {
        CollectionListFragment fragment = new CollectionListFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.thread_list_fragment, container, false);
        binder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        setToolbar(mToolbar, "我的收藏");
        mThreadListMsv.showLoading();
        // The refresh spinner cycles through these four colors.
        mContentView.setColorSchemeResources(R.color.colorPrimary,
                R.color.colorPrimary,
                R.color.colorPrimaryDark,
                R.color.colorPrimaryDark);
        mThreadListRv.setLayoutManager(new LinearLayoutManager(MainApp.getContext()));
        mThreadListMsv.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry keeps the current nextTime, so it re-requests the page that failed.
                mThreadListMsv.showLoading();
                loadData();
            }
        });
        mContentView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the cursor fetches page one again. showData sees the spinner still
                // running and replaces threads instead of appending to it.
                nextTime = "0";
                loadData();
            }
        });
    }

    @Override
    public void onLazyLoad(Bundle savedInstanceState) {
        initAdapter();
    }

    private void initAdapter() {
        adapter = new CollectionAdapter(R.layout.theme_list_item, threads, true);
        mThreadListRv.setAdapter(adapter);
        mThreadListRv.addItemDecoration(new DividerItemDecoration(MainApp.getContext(), LinearLayoutManager.VERTICAL, CommonUtils.dpToPx(5), getResources().getColor(R.color.home_list_item_divide_bg)));
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Skips the request when the cursor says no further page exists.
                if (!"0".equals(nextTime)) {
                    loadData();
                }
            }
        }, mThreadListRv);

        loadData();
    }

    private void loadData() {
        // Sends the endpoint, the cursor and the current time in milliseconds. The request runs on
        // an io thread and its results arrive on the main thread.
        addSubscription(ApiService.getInstance()
                .requestList("my/favorite", nextTime, System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    // Only the last emitted bean is kept. showData runs once, in onCompleted, so a
                    // request that completes without emitting leaves the current view as it is.
                    private UserThreadBean bean;

                    @Override
                    public void onNext(Object object) {
                        setBean((UserThreadBean) object);
                    }

                    @Override
                    public void onCompleted() {
                        if (bean != null) showData(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A running refresh indicator stops. The error view replaces the list only
                        // when nothing is shown yet; otherwise load-more is marked failed.
                        mContentView.setRefreshing(false);
                        CommonUtils.showToast(e.toString());
                        if (threads.size() == 0) {
                            mThreadListMsv.showError();
                        } else {
                            adapter.loadMoreFail();
                        }
                    }

                    public void setBean(UserThreadBean bean) {
                        this.bean = bean;
                    }
                })
        );
    }

    private void showData(UserThreadBean bean) {
        // The spinner state is what separates a refresh from load-more. If 20 rows are shown and a
        // refresh returns 10, threads is cleared first and ends with 10 rows; a load-more
        // returning 10 instead ends with 30.
        if (mContentView.isRefreshing()) {
            threads.clear();
            mContentView.setRefreshing(false);
        }
        mThreadListMsv.showContent();
        List<UserThreadBean.DataBean> newThreads = bean.getData();
        if (newThreads != null && newThreads.size() > 0) {
            // Only the new page is reversed before appending. A page [a, b, c] is added to the end
            // of threads as [c, b, a], and earlier pages keep their order.
            Collections.reverse(newThreads);
            threads.addAll(newThreads);
            adapter.setNewData(threads);
        } else {
            // An empty or missing page marks load-more as finished.
            adapter.loadMoreEnd();
        }
        // The cursor is updated even when the page was empty.
        nextTime = bean.getNexttime();
        // A refresh that leaves threads empty overrides the content view set above with the empty
        // view.
        if (threads.size() == 0) {
            mThreadListMsv.showEmpty();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Bundle data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onCreateView never ran, so nothing was bound.
        if (binder != null) {
            binder.unbind();
        }
    }
}
