/*
 * Lists rating reminders in pages from RatePresenter, delivered through showRate, and opens the
 * rated post when a row is tapped. initViews sets the title and loading state. onLazyInitView
 * later wires refresh, retry, load-more, a 5 dp divider and item clicks, then asks for the first
 * page. The nextTime field carries the paging cursor between requests and responses: 0 asks for
 * the first page, and after a response a value of 0 or less ends load-more. A refresh resets the
 * cursor, and showRate clears the old rows while the spinner is still showing.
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
import com.obnenex.adapter.ScoreAdapter;
import com.obnenex.base.AbstractBaseFragment;
import com.obnenex.business.contract.RateView;
import com.obnenex.business.message.RatePresenter;
import com.obnenex.business.thread.view.NewThreadDetailFragment;
import com.obnenex.event.FragmentEvent;
import com.obnenex.service.bean.RateBean;
import com.obnenex.ui.view.ListDividerDecoration;
import com.obnenex.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @description: 评分提醒
 */
public class RateFragment extends AbstractBaseFragment<RatePresenter> implements RateView {

    @BindView(R.id.rate_rv)
    RecyclerView mRateRv;
    @BindView(R.id.rate_srl)
    SwipeRefreshLayout mRateSrl;

    private RatePresenter presenter;
    /**
     * Paging cursor copied from the last response's nexttime. 0 requests the first page.
     */
    private int nextTime;

    private ScoreAdapter adapter;
    private ArrayList<RateBean.DataBean> rates;

    @Override
    protected void initViews() {
        setToolbarTitle("评分提醒");
        showLoading();
    }

    @Override
    protected List<RatePresenter> createPresenters() {
        List<RatePresenter> presenters = new ArrayList<>();
        presenter = new RatePresenter();
        presenters.add(presenter);
        return presenters;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        mRateSrl.setColorSchemeResources(R.color.colorPrimary,R.color.colorPrimary,R.color.colorPrimaryDark,R.color.colorPrimaryDark);
        mRateRv.setLayoutManager(new LinearLayoutManager(MainApp.getInstance()));

        mBaseMsv.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                // Retry repeats the request at the current cursor instead of starting over.
                presenter.loadRates(nextTime);
            }
        });

        mRateSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                nextTime = 0;
                presenter.loadRates(nextTime);
            }
        });

        rates = new ArrayList<>();
        adapter = new ScoreAdapter(this, R.layout.message_score_item, rates);
        mRateRv.setAdapter(adapter);
        //item分割线，每个item底部占5dp余量，显示底色
        mRateRv.addItemDecoration(new ListDividerDecoration(MainApp.getInstance(), LinearLayoutManager.VERTICAL, AppUtils.dpToPx(5.0F), getResources().getColor(R.color.base_divide_color)));

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // No request is sent once the cursor is 0 or less; the footer is just shown as
                // ended.
                if (nextTime > 0) {
                    presenter.loadRates(nextTime);
                } else {
                    adapter.loadMoreEnd();
                }
            }
        }, mRateRv);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the thread detail by posting a FragmentEvent with the row's id and its pid
                // prefixed by "post_".
                EventBus.getDefault().post(new FragmentEvent(NewThreadDetailFragment.newInstance(RateFragment.this.adapter.getItem(position).getId(), "post_" + RateFragment.this.adapter.getItem(position).getPid())));
            }
        });

        presenter.loadRates(nextTime);
    }

    @Override
    public void showRate(RateBean rateBean) {
        // A refresh answer is recognised by the spinner still running, so the list is emptied
        // before the fresh page is added.
        if (mRateSrl.isRefreshing()) {
            rates.clear();
            mRateSrl.setRefreshing(false);
        }

        List<RateBean.DataBean> data = rateBean.getData();

        // An empty page only ends load-more, and rows already shown stay.
        if (data == null || data.size() <= 0) {
            adapter.loadMoreEnd();
        }else{
            rates.addAll(data);
            adapter.setNewData(rates);
        }

        nextTime = rateBean.getNexttime();

        // The empty view appears only when nothing has been loaded at all.
        if (rates.size() == 0) {
            showEmpty();
        } else {
            showContent();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.rate_fragment;
    }
}
