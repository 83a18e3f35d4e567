/*
 * Lists a user's threads in one of three modes chosen by an int argument, loading them page by
 * page through UserThreadPresenter into a RecyclerView with swipe-to-refresh. newInstance stores
 * userId and the mode in the arguments, and onCreate reads them back. createPresenters supplies
 * the presenter, and onLazyInitView then calls setupList, which picks the title, row layout and
 * request path and fires the first load. Each response reaches showThreadList, which appends it to
 * the shared threads list and keeps nextTime as the cursor for the next page. A cursor of "0" both
 * asks for the first page and, when a response returns it, ends paging.
 */
package com.obnenex.business.personalcenter.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.adapter.UserThreadAdapter;
import com.obnenex.base.AbstractBaseFragment;
import com.obnenex.business.user.presenter.UserThreadPresenter;
import com.obnenex.business.user.view.ThreadListView;
import com.obnenex.service.bean.UserThreadBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserThreadListFragment extends AbstractBaseFragment<UserThreadPresenter> implements ThreadListView {

    /**
     * Paging cursor sent with each request and replaced by the value in each response; "0" asks
     * for the first page, and once a response returns "0" load-more stops.
     */
    private String nextTime = "0";
    private String userId;
    private UserThreadAdapter threadAdapter;
    /**
     * Backing list shared with threadAdapter; pages are appended here, and a refresh clears it
     * before its first page is added.
     */
    private ArrayList<UserThreadBean.DataBean> threads = new ArrayList<>();
    private String requestUrl;
    /**
     * Mode read from the "is_theme" argument: 0 posts, 1 topics, 2 digest. It picks the title, row
     * layout and URL, and whether each page is reversed.
     */
    private int listType;
    private UserThreadPresenter presenter;
    @BindView(R.id.collection_list_rv)
    RecyclerView mUserThreadListRv;
    @BindView(R.id.collection_list_srl)
    SwipeRefreshLayout mUserThreadListSrl;

    /**
     * Needs userId, listType and presenter already set, so it runs from onLazyInitView after
     * onCreate and createPresenters. For example, userId "42" with listType 2 gives the path
     * "user/42/digest" with theme_list_item rows.
     */
    private void setupList() {
        switch (listType) {
            case 0:
                setToolbarTitle("帖子");
                threadAdapter = new UserThreadAdapter(R.layout.message_aboutme_item, threads, false);
                requestUrl = "user/" + userId;
                break;
            case 1:
                setToolbarTitle("主题");
                threadAdapter = new UserThreadAdapter(R.layout.theme_list_item, threads, true);
                requestUrl = "user/" + userId + "/thread";
                break;
            case 2:
                setToolbarTitle("精华");
                threadAdapter = new UserThreadAdapter(R.layout.theme_list_item, threads, true);
                requestUrl = "user/" + userId + "/digest";
                break;
        }
        mUserThreadListRv.setLayoutManager(new LinearLayoutManager(MainApp.getInstance()));
        mUserThreadListRv.setAdapter(threadAdapter);
        threadAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Only a nonzero cursor requests another page, since sending "0" would ask for the
                // first page again.
                if (!"0".equals(nextTime)) {
                    presenter.loadUserThreads(requestUrl, nextTime);
                } else {
                    threadAdapter.loadMoreEnd();
                }
            }
        }, mUserThreadListRv);
        // First load, sent while nextTime is still "0".
        presenter.loadUserThreads(requestUrl, nextTime);
    }

    /**
     * listType is stored under "is_theme" and read back in onCreate; the value range follows the
     * listType field.
     */
    public static UserThreadListFragment newInstance(String userId, int listType) {
        UserThreadListFragment fragment = new UserThreadListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("USER_ID", userId);
        bundle.putInt("is_theme", listType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews() {
        showLoading();
        mUserThreadListSrl.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorPrimaryDark);
        // Retry reuses the current cursor, so after a failed first load it asks for the first page
        // again.
        mBaseMsv.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading();
                presenter.loadUserThreads(requestUrl, nextTime);
            }
        });
        mUserThreadListSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to "0" fetches the first page; showThreadList sees the refresh still
                // running and drops the old rows before adding it.
                nextTime = "0";
                presenter.loadUserThreads(requestUrl, nextTime);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString("USER_ID");
            listType = bundle.getInt("is_theme");
        }
    }

    @Override
    protected List<UserThreadPresenter> createPresenters() {
        List<UserThreadPresenter> presenterList = new ArrayList<>();
        presenter = new UserThreadPresenter();
        presenterList.add(presenter);
        return presenterList;
    }

    @Override
    public void showThreadList(UserThreadBean threadBean) {
        // The refreshing flag is what tells a refresh response from a load-more page; only a
        // refresh clears the old rows before the new page is appended.
        if (mUserThreadListSrl.isRefreshing()) {
            threads.clear();
            mUserThreadListSrl.setRefreshing(false);
        }
        List<UserThreadBean.DataBean> data = threadBean.getData();
        if (data != null && data.size() > 0) {
            // Modes 0 and 2 reverse each page on its own, so pages are not re-sorted against each
            // other; mode 1 keeps the server order.
            if (listType != 1) {
                Collections.reverse(data);
            }
            threads.addAll(data);
            threadAdapter.setNewData(threads);
        } else {
            // An empty or null page ends load-more but keeps the rows already shown.
            threadAdapter.loadMoreEnd();
        }
        // Stored even for an empty page, so a "0" here stops further load-more requests.
        nextTime = threadBean.getNexttime();
        if (threads.size() == 0) {
            showEmpty();
        } else {
            showContent();
        }
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        setupList();
    }

    @Override
    public void showInfo(String msg) {
        super.showInfo(msg);
        // Shows the error state after a message only when nothing is listed yet, so rows already
        // shown are not hidden by an error.
        if (threads == null || threads.size() == 0) {
            showError();
        }
    }

    @Override
    public void showWarning(String msg) {
        // Same rule as showInfo: the error state replaces only an empty list.
        super.showWarning(msg);
        if (threads == null || threads.size() == 0) {
            showError();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.thread_list_fragment;
    }
}
