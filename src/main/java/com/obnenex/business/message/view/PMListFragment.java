/*
 * Lists private-message conversations in pages from PrivateMessageDetailPresenter, delivered
 * through showPm. initViews sets the title and loading state. onLazyInitView wires refresh, retry,
 * load-more, a 1 dp divider and item clicks, then requests the first page. nextTime is the shared
 * paging cursor: 0 asks for the first page, and a value of 0 or less after a response ends
 * load-more. Tapping a row posts a FragmentEvent that carries a new PMContentFragment for that
 * user.
 */
package com.obnenex.business.message.view;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.adapter.PmAdapter;
import com.obnenex.base.AbstractBaseFragment;
import com.obnenex.business.contract.PmView;
import com.obnenex.business.message.PrivateMessageDetailPresenter;
import com.obnenex.event.FragmentEvent;
import com.obnenex.service.bean.PMBean;
import com.obnenex.ui.view.ListDividerDecoration;
import com.obnenex.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @description: 私信
 */
public class PMListFragment extends AbstractBaseFragment<PrivateMessageDetailPresenter> implements PmView {

    @BindView(R.id.pm_rv)
    RecyclerView mPMRv;
    @BindView(R.id.pm_srl)
    SwipeRefreshLayout mPMSrl;

    private PrivateMessageDetailPresenter presenter;
    /**
     * Paging cursor copied from the last response. 0 requests the first page.
     */
    private int nextTime;

    private PmAdapter adapter;
    private ArrayList<PMBean.DataBean> conversations;

    @Override
    protected void initViews() {
        setToolbarTitle("私信");
        showLoading();
    }

    @Override
    protected List<PrivateMessageDetailPresenter> createPresenters() {
        List<PrivateMessageDetailPresenter> presenters = new ArrayList<>();
        presenter = new PrivateMessageDetailPresenter();
        presenters.add(presenter);
        return presenters;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        mPMSrl.setColorSchemeResources(R.color.colorPrimary,R.color.colorPrimary,R.color.colorPrimaryDark,R.color.colorPrimaryDark);
        mPMRv.setLayoutManager(new LinearLayoutManager(MainApp.getInstance()));

        mBaseMsv.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                presenter.loadPmList(nextTime);
            }
        });

        mPMSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from the first page. showPm clears the old rows when it sees
                // the spinner still running.
                nextTime = 0;
                presenter.loadPmList(nextTime);
            }
        });

        conversations = new ArrayList<>();
        adapter = new PmAdapter(R.layout.message_pm_item, conversations);
        mPMRv.setAdapter(adapter);
        //item分割线，每个item底部占1dp余量，显示底色
        mPMRv.addItemDecoration(new ListDividerDecoration(MainApp.getInstance(), LinearLayoutManager.VERTICAL, AppUtils.dpToPx(1.0F), getResources().getColor(R.color.base_divide_color)));

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A cursor of 0 or less ends load-more without sending a request.
                if (nextTime > 0) {
                    presenter.loadPmList(nextTime);
                } else {
                    adapter.loadMoreEnd();
                }
            }
        }, mPMRv);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The uid is joined into a String because newInstance takes a String, and the
                // row's username becomes the chat page's title.
                EventBus.getDefault().post(new FragmentEvent(PMContentFragment.newInstance("" + PMListFragment.this.adapter.getItem(position).getUid(), PMListFragment.this.adapter.getItem(position).getUsername())));
            }
        });

        presenter.loadPmList(nextTime);
    }

    @Override
    public void showPm(PMBean pmBean) {
        // A running refresh spinner marks this page as a refresh answer, so the old conversations
        // are cleared first.
        if (mPMSrl.isRefreshing()) {
            conversations.clear();
            mPMSrl.setRefreshing(false);
        }

        List<PMBean.DataBean> data = pmBean.getData();

        if (data == null || data.size() <= 0) {
            adapter.loadMoreEnd();
        }else{
            conversations.addAll(data);
            adapter.setNewData(conversations);
        }

        nextTime = pmBean.getNexttime();

        // The empty view depends on the accumulated list, so an empty later page leaves earlier
        // rows visible.
        if (conversations.size() == 0) {
            showEmpty();
        } else {
            showContent();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pm_fragment;
    }
}
