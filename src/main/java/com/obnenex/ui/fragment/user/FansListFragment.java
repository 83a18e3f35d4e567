/*
 * One fragment serves both a user's fans list and their following list, chosen by the IS_FANS
 * argument. That flag decides the toolbar title and the request path, either "user/<id>/fans" or
 * "user/<id>/follow". Paging uses an int cursor that starts at 0; each response replaces it with
 * the bean's next time, and load-more runs only while the cursor is non-zero. fans holds every
 * loaded page and is the adapter's list. Tapping a row opens a UserFragment for that row's uid.
 * Setup order matches the other list screens: onCreateView calls initView, then onLazyLoad calls
 * initAdapter, which makes the first loadData call.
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
import com.obnenex.adapter.FansListAdapter;
import com.obnenex.base.BaseFragment;
import com.obnenex.event.StartFragmentEvent;
import com.obnenex.service.ApiService;
import com.obnenex.service.bean.FansListBean;
import com.obnenex.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 关注、粉丝列表
 */

public class FansListFragment extends BaseFragment {
    Unbinder binder;

    @BindView(R.id.fans_list_msv)
    MultipleStatusView fansListMsv;
    @BindView(R.id.fans_list_rv)
    RecyclerView fansListRv;
    @BindView(R.id.content_view)
    SwipeRefreshLayout mContentView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    private FansListAdapter adapter;

    /**
     * 0 requests the first page. When stored from a response, 0 means no further page.
     */
    private int pageCursor;
    private ArrayList<FansListBean.DataBean> fans = new ArrayList<>();

    private String userId;
    private boolean isFans;//打开的是粉丝列表还是关注列表
    private String requestUrl;//请求列表的地址

    /**
     * The user id and the list type travel as arguments, so they are available again when onCreate
     * runs.
     */
    public static FansListFragment newInstance(String userId, boolean isFans) {
        FansListFragment fansListFragment = new FansListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("USER_ID", userId);
        bundle.putBoolean("IS_FANS", isFans);
        fansListFragment.setArguments(bundle);
        return fansListFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userId = getArguments().getString("USER_ID");
            // If there are no arguments, userId stays null and isFans stays false, which selects
            // the following list.
            isFans = getArguments().getBoolean("IS_FANS", false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fans_list_fragment, container, false);
        binder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        setToolbar(mToolbar, isFans ? "粉丝" : "关注");
        // Built here, after onCreate has read the arguments, and before any loadData call can use
        // it. For userId "42" with isFans true, the path is "user/42/fans".
        requestUrl = isFans ? "user/" + userId + "/fans" : "user/" + userId + "/follow";
        fansListMsv.showLoading();
        mContentView.setColorSchemeResources(R.color.colorPrimary,
                R.color.colorPrimary,
                R.color.colorPrimaryDark,
                R.color.colorPrimaryDark);
        fansListRv.setLayoutManager(new LinearLayoutManager(MainApp.getContext()));
        fansListMsv.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry keeps pageCursor, so it re-requests the page that failed.
                fansListMsv.showLoading();
                loadData();
            }
        });
        mContentView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the cursor fetches page one again. showData sees the spinner still
                // running and replaces fans instead of appending to it.
                pageCursor = 0;
                loadData();
            }
        });
    }

    @Override
    public void onLazyLoad(Bundle savedInstanceState) {
        initAdapter();
    }

    private void initAdapter() {
        // The adapter receives this fragment along with the fans list it displays.
        adapter = new FansListAdapter(this, R.layout.fans_list_item, fans);
        fansListRv.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Skips the request once the cursor shows no further page.
                if (pageCursor != 0) {
                    loadData();
                }
            }
        }, fansListRv);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //跳转到用户详情页
                EventBus.getDefault().post(new StartFragmentEvent(UserFragment.newInstance(""
                        + ((FansListBean.DataBean) FansListFragment.this.adapter.getItem(position)).getUid())));
            }
        });
        loadData();
    }

    private void loadData() {
        // Sends the path chosen in initView, the int cursor and the current time in milliseconds.
        // The request runs on an io thread and its results arrive on the main thread.
        addSubscription(ApiService.getInstance()
                .requestUserList(requestUrl, pageCursor, System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    // Only the last emitted bean is kept. showData runs once, in onCompleted, so a
                    // request that completes without emitting changes nothing on screen.
                    private FansListBean bean;

                    @Override
                    public void onNext(Object object) {
                        setBean((FansListBean) object);
                    }

                    @Override
                    public void onCompleted() {
                        if (bean != null) showData(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A pull-to-refresh spinner in progress stops. The error view replaces the
                        // list only when nothing is shown yet; otherwise load-more is marked failed.
                        mContentView.setRefreshing(false);
                        CommonUtils.showToast(e.toString());
                        if (fans.size() == 0) {
                            fansListMsv.showError();
                        } else {
                            adapter.loadMoreFail();
                        }
                    }

                    public void setBean(FansListBean bean) {
                        this.bean = bean;
                    }
                })
        );
    }

    private void showData(FansListBean bean) {
        // A running refresh spinner means this response replaces the list; otherwise the new page
        // is appended.
        if (mContentView.isRefreshing()) {
            fans.clear();
            mContentView.setRefreshing(false);
        }
        fansListMsv.showContent();
        List<FansListBean.DataBean> newFans = bean.getData();
        if (newFans != null && newFans.size() > 0) {
            // Only the new page is reversed before appending. A page [x, y] is added to the end of
            // fans as [y, x].
            Collections.reverse(newFans);
            fans.addAll(newFans);
            adapter.setNewData(fans);
        } else {
            // An empty or missing page marks load-more as finished.
            adapter.loadMoreEnd();
        }
        // The cursor is updated even when the page was empty. A returned 0 stops further load-more
        // requests.
        pageCursor = bean.getNexttime();
        // A refresh that leaves fans empty overrides the content view set above with the empty
        // view.
        if (fans.size() == 0) {
            fansListMsv.showEmpty();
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
