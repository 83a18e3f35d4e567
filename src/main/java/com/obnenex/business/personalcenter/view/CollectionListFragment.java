/*
 * Shows the user's favourite threads as a paged list with pull-to-refresh and load-more. Paging
 * follows the string cursor nextTime: "0" requests the first page, and showThread stores the
 * cursor each response returns. Refresh resets the cursor, and showThread drops the old items only
 * while the refresh spinner is showing, so load-more pages append. A warning or info message
 * arriving with no items switches the view to its error state, whose retry reloads from the
 * current cursor.
 */
package com.obnenex.business.personalcenter.view;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.adapter.UserThreadAdapter;
import com.obnenex.base.AbstractBaseFragment;
import com.obnenex.business.user.presenter.FavoritePresenter;
import com.obnenex.business.user.view.ThreadView;
import com.obnenex.service.bean.UserThreadBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CollectionListFragment extends AbstractBaseFragment<FavoritePresenter> implements ThreadView {

    private FavoritePresenter presenter;
    /**
     * Handed to the adapter and passed back to setNewData after each append.
     */
    private ArrayList<UserThreadBean.DataBean> threads = new ArrayList<>();
    @BindView(R.id.collection_list_srl)
    SwipeRefreshLayout mCollectionListSrl;
    @BindView(R.id.collection_list_rv)
    RecyclerView mCollectionListRv;
    private UserThreadAdapter adapter;

    /**
     * The request that sends the initial "0" asks for the first page.
     */
    private String nextTime = "0";

    private void initAdapter() {
        mCollectionListRv.setLayoutManager(new LinearLayoutManager(MainApp.getInstance()));
        adapter = new UserThreadAdapter(R.layout.theme_list_item, threads, true);
        mCollectionListRv.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // After a response sets nextTime to "0" there are no more pages: the list has ended.
                if (!"0".equals(nextTime))
                    presenter.loadFavorites(nextTime);
                else
                    adapter.loadMoreEnd();
            }
        }, mCollectionListRv);
        // The first request is made only after the adapter exists, because showThread writes to
        // it.
        presenter.loadFavorites(nextTime);
    }

    public static CollectionListFragment newInstance() {
        return new CollectionListFragment();
    }

    @Override
    protected void initViews() {
        showLoading();
        setToolbarTitle("我的收藏");
        mCollectionListSrl.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorPrimaryDark);
        mBaseMsv.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                // Retries with the current cursor, which is still "0" if the first load failed.
                presenter.loadFavorites(nextTime);
            }
        });

        mCollectionListSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                nextTime = "0";
                // Only the cursor is reset here; the old items stay until showThread sees the
                // spinner still refreshing.
                presenter.loadFavorites(nextTime);
            }
        });
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        initAdapter();
    }


    @Override
    protected List<FavoritePresenter> createPresenters() {
        ArrayList<FavoritePresenter> presenters = new ArrayList<>();
        presenter = new FavoritePresenter();
        presenters.add(presenter);
        return presenters;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.thread_list_fragment;
    }

    @Override
    public void showWarning(String s) {
        super.showWarning(s);
        // With nothing shown, a warning switches to the error state instead of leaving a blank
        // list.
        if (threads == null || threads.size() == 0) {
            showError();
        }
    }

    @Override
    public void showInfo(String s) {
        super.showInfo(s);
        if (threads == null || threads.size() == 0) {
            showError();
        }
    }

    @Override
    public void showThread(UserThreadBean data) {
        // Only a refresh response drops the old items; a load-more response falls through and
        // appends.
        if (mCollectionListSrl.isRefreshing()) {
            threads.clear();
            mCollectionListSrl.setRefreshing(false);
        }

        List<UserThreadBean.DataBean> dataList = data.getData();

        if (dataList != null && dataList.size() > 0) {
            // Each page is reversed before it is appended: a response of [a, b, c] shows as c, b,
            // a after the items already listed.
            Collections.reverse(dataList);
            threads.addAll(dataList);
            adapter.setNewData(threads);
        } else {
            // An empty page also ends load-more.
            adapter.loadMoreEnd();
        }
        // Stored even for an empty page, so the next load-more request uses the new cursor.
        nextTime = data.getNexttime();

        // An empty first page shows the empty state; otherwise the content shows as in the other
        // lists.
        if (threads.size() == 0) {
            showEmpty();
            return;
        }

        showContent();
    }


}
