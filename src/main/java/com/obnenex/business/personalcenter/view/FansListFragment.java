/*
 * Shows either a user's followers or the users they follow, as a paged list with pull-to-refresh
 * and load-more. newInstance stores the user id and a fans flag, onCreate reads them, and
 * initViews turns them into the title and the request path. Paging follows the int cursor
 * nextTime: 0 asks for the first page, showFans stores the cursor from each response, and a
 * returned 0 ends load-more. Tapping a row posts a FragmentEvent that opens that user's page; the
 * follow button goes through the presenter, and updateFollowState redraws the list.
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
import com.obnenex.adapter.FansAdapter;
import com.obnenex.base.AbstractBaseFragment;
import com.obnenex.business.user.presenter.FansPresenter;
import com.obnenex.business.user.view.FansView;
import com.obnenex.event.FragmentEvent;
import com.obnenex.service.bean.FansListBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FansListFragment extends AbstractBaseFragment<FansPresenter> implements FansView, FansAdapter.OnFollowClickListener {

    @BindView(R.id.fans_list_rv)
    RecyclerView mFansListRv;
    @BindView(R.id.fans_list_srl)
    SwipeRefreshLayout mFansListSrl;
    private FansAdapter adapter;

    private ArrayList<FansListBean.DataBean> fansList = new ArrayList<>();
    private FansPresenter presenter;
    /**
     * Starts at 0, is reset to 0 by refresh, and otherwise holds the cursor from the last
     * response.
     */
    private int nextTime;
    private String userId;
    /**
     * Built once in initViews; every load, retry and refresh reuses it.
     */
    private String requestUrl;
    /**
     * Stays false when no arguments were given, which selects the follow list and title.
     */
    private boolean isFans;

    private void initAdapter() {

        // The layout manager was already set in initViews, so only the adapter is attached here.
        adapter = new FansAdapter(R.layout.fans_list_item, fansList);
        adapter.setOnFollowClickListener(this);
        mFansListRv.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A nextTime of 0 from a response means no more pages: the list has ended.
                if (nextTime != 0)
                    presenter.loadFans(requestUrl, nextTime);
                else
                    adapter.loadMoreEnd();
            }
        }, mFansListRv);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The uid is turned into a string by joining it to "": uid 42 becomes "42". The
                // outer field is named in full because the callback parameter is also called
                // adapter.
                EventBus.getDefault().post(new FragmentEvent(UserFragment.newInstance(""
                        + FansListFragment.this.adapter.getItem(position).getUid())));
            }
        });

        // The first request goes out with nextTime still 0.
        presenter.loadFans(requestUrl, nextTime);
    }

    @Override
    protected void initViews() {

        setToolbarTitle(isFans ? "粉丝" : "关注");
        // For example, userId "7" with isFans true gives "user/7/fans".
        requestUrl = isFans ? "user/" + userId + "/fans" : "user/" + userId + "/follow";
        showLoading();
        mFansListSrl.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorPrimaryDark);
        mFansListRv.setLayoutManager(new LinearLayoutManager(MainApp.getInstance()));
        mBaseMsv.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                // Retries with the current cursor, which is still 0 if the first load failed.
                presenter.loadFans(requestUrl, nextTime);
            }
        });

        mFansListSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only the cursor is reset; showFans drops the old rows when it sees the spinner
                // still refreshing.
                nextTime = 0;
                presenter.loadFans(requestUrl, nextTime);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (null != bundle) {
            userId = bundle.getString("USER_ID");
            isFans = bundle.getBoolean("IS_FANS");
        }
    }

    @Override
    protected List<FansPresenter> createPresenters() {
        ArrayList<FansPresenter> presenters = new ArrayList<>();
        presenter = new FansPresenter();
        presenters.add(presenter);
        return presenters;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fans_list_fragment;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        initAdapter();
    }

    public static FansListFragment newInstance(String userId, boolean isFans) {
        FansListFragment fragment = new FansListFragment();

        Bundle bundle = new Bundle();
        bundle.putString("USER_ID", userId);
        bundle.putBoolean("IS_FANS", isFans);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void updateFollowState(int position) {
        // Redraws the whole list, not just the row at position; the null check covers calls that
        // arrive before onLazyInitView has built the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showFans(FansListBean fansListBean) {

        if (mFansListSrl.isRefreshing()) {
            // Only a refresh response drops the old rows; a load-more response appends.
            fansList.clear();
            mFansListSrl.setRefreshing(false);
        }

        List<FansListBean.DataBean> dataList = fansListBean.getData();
        if (dataList != null && dataList.size() > 0) {
            // Each page is reversed before it is appended: a response of [a, b, c] shows as c, b,
            // a after the existing rows.
            Collections.reverse(dataList);
            fansList.addAll(dataList);
            adapter.setNewData(fansList);
        } else {
            adapter.loadMoreEnd();
        }

        // Read even for an empty page, so the next load-more request uses the returned cursor.
        nextTime = fansListBean.getNexttime();
        if (fansList.size() == 0) {
            showEmpty();
            return;
        }
        showContent();
    }

    @Override
    public void onFollowClick(String action, int uid, int position) {
        // Passes the row position along so the change can be tied back to that row.
        presenter.followUser(action, uid, position);
    }

}
