/*
 * Shows one user's posts, themes or digest entries in a paged list, chosen by the "is_theme"
 * argument. onCreate reads the arguments and onCreateView sets up the status and refresh views,
 * but the adapter and request path are created only in onLazyInit, which also starts the first
 * load. Pull-to-refresh, retry and load-more all go through loadThreads, which uses the shared
 * nextTime cursor. Its result reaches handleThreads on the main thread, and handleThreads merges
 * the page into the shared threads list.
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

public class ThreadListFragment extends BaseFragment {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.content_view)
    SwipeRefreshLayout mContentView;
    @BindView(R.id.thread_list_rv)
    RecyclerView mThreadListRv;
    @BindView(R.id.thread_list_msv)
    MultipleStatusView mThreadListMsv;

    Unbinder unbinder;
    private String userId;
    /**
     * Paging cursor sent with each request. "0" asks for the first page and also stops load-more
     * from firing; each response replaces it.
     */
    private String nextTime = "0";
    private CollectionAdapter adapter;
    /**
     * Selects the list kind in setupByType: 0 is posts, 1 is themes, 2 is digest. Only type 1
     * keeps the server's item order.
     */
    private int threadType;

    /**
     * Packs the user id and list type into arguments, so they are restored with the fragment and
     * read again in onCreate.
     */
    public static ThreadListFragment newInstance(String userId, int type) {
        ThreadListFragment fragment = new ThreadListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("USER_ID", userId);
        bundle.putInt("is_theme", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, userId stays null and threadType keeps its default of 0.
        Bundle arguments = getArguments();
        if (arguments != null) {
            userId = arguments.getString("USER_ID");
            threadType = arguments.getInt("is_theme");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.thread_list_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    /**
     * The list starts in the loading state until the first result or error arrives. Retry shows
     * loading again and reloads with the current cursor.
     */
    private void initViews() {
        mThreadListMsv.showLoading();
        mContentView.setColorSchemeResources(R.color.colorPrimary,
                R.color.colorPrimary,
                R.color.colorPrimaryDark,
                R.color.colorPrimaryDark);
        mThreadListRv.setLayoutManager(new LinearLayoutManager(MainApp.getContext()));
        mThreadListMsv.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mThreadListMsv.showLoading();
                loadThreads();
            }
        });
        mContentView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the cursor requests the first page again. Because the refresh spinner
                // is active, handleThreads clears the old items before adding the new ones.
                nextTime = "0";
                loadThreads();
            }
        });
    }

    @Override
    public void onLazyInit(Bundle savedInstanceState) {
        setupByType();
    }

    /**
     * The same list instance is given to the adapter and later passed to setNewData, so every page
     * is appended to it.
     */
    private ArrayList<UserThreadBean.DataBean> threads = new ArrayList<>();
    private String requestUrl;

    /**
     * Sets the title, item layout and request path from threadType. For example, type 2 with user
     * id "42" requests "user/42/digest". It then attaches the adapter and starts the first load.
     */
    private void setupByType() {
        switch (threadType) {
            case 0:
                initToolbar(mToolbar, "帖子");
                adapter = new CollectionAdapter(R.layout.message_aboutme_item, threads, false);
                requestUrl = "user/" + userId;
                break;
            case 1:
                initToolbar(mToolbar, "主题");
                adapter = new CollectionAdapter(R.layout.theme_list_item, threads, true);
                requestUrl = "user/" + userId + "/thread";
                break;
            case 2:
                initToolbar(mToolbar, "精华");
                adapter = new CollectionAdapter(R.layout.theme_list_item, threads, true);
                requestUrl = "user/" + userId + "/digest";
                break;
        }
        mThreadListRv.setAdapter(adapter);
        // Adds a 5 dp divider between items. This runs on every call to setupByType.
        mThreadListRv.addItemDecoration(new DividerItemDecoration(MainApp.getContext(), LinearLayoutManager.VERTICAL, CommonUtils.dp2px(5.0F), getResources().getColor(R.color.home_list_item_divide_bg)));
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more asks for another page only when the cursor is not "0", so a response
                // whose cursor is "0" ends paging.
                if (!"0".equals(nextTime)) {
                    loadThreads();
                }
            }
        }, mThreadListRv);
        loadThreads();
    }

    /**
     * Requests the page for requestUrl and nextTime on the IO scheduler, passing the current time
     * in milliseconds as the third argument, and delivers the result on the main thread. The
     * subscription is handed to addSubscription.
     */
    private void loadThreads() {
        addSubscription(ApiService.getInstance().getUserThreads(requestUrl, nextTime, System.currentTimeMillis()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    // Holds the last bean emitted by onNext; onCompleted handles it only if one
                    // arrived.
                    private UserThreadBean result;

                    @Override
                    public void onNext(Object userThreadBean) {
                        setResult((UserThreadBean) userThreadBean);
                    }

                    @Override
                    public void onCompleted() {
                        if (result != null) {
                            handleThreads(result);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The spinner is stopped and the error text shown whatever the state of
                        // the list.
                        mContentView.setRefreshing(false);
                        CommonUtils.showToast(throwable.toString());
                        // The error view replaces the list only when nothing is shown yet;
                        // otherwise the items stay and load-more is marked failed.
                        if (threads.size() == 0) {
                            mThreadListMsv.showError();
                        } else {
                            adapter.loadMoreFail();
                        }
                    }


                    public void setResult(UserThreadBean result) {
                        this.result = result;
                    }
                }));
    }

    /**
     * The refresh spinner doubles as a flag: when it is active, the page replaces the list instead
     * of extending it.
     */
    private void handleThreads(UserThreadBean userThreadBean) {
        if (mContentView.isRefreshing()) {
            threads.clear();
            mContentView.setRefreshing(false);
        }
        mThreadListMsv.showContent();
        List<UserThreadBean.DataBean> data = userThreadBean.getData();
        if (data != null && data.size() > 0) {
            // Pages for types 0 and 2 are reversed before appending; for example, [a, b, c] is
            // added as [c, b, a]. Type 1 keeps the server's order.
            if (threadType != 1) {
                Collections.reverse(data);
            }
            threads.addAll(data);
            adapter.setNewData(threads);
        } else {
            // An empty or missing page marks load-more as finished.
            adapter.loadMoreEnd();
        }
        // The cursor is stored even when the page is empty, so the server's cursor value alone
        // decides whether load-more fires again.
        nextTime = userThreadBean.getNexttime();
        // The empty view is shown only when the merged list holds no items. A first empty response
        // therefore shows it, while an empty later page leaves the existing items in place.
        if (threads.size() == 0) {
            mThreadListMsv.showEmpty();
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
    }

    /**
     * The null check covers a destroy that happens before onCreateView has bound the views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
