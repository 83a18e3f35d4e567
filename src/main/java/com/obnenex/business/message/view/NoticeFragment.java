/*
 * Shows a paged list of notices that NoticeListPresenter fills through the showNotice callback.
 * initViews only sets the title and shows the loading state. onLazyInitView wires pull-to-refresh,
 * the retry button and load-more, then asks for the first page. The nextTime field is the paging
 * cursor shared by requests and responses: 0 asks for the first page, each response replaces it,
 * and a value of 0 or less stops load-more.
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
import com.obnenex.adapter.NoticeAdapter;
import com.obnenex.base.AbstractBaseFragment;
import com.obnenex.business.contract.NoticeView;
import com.obnenex.business.message.NoticeListPresenter;
import com.obnenex.service.bean.NoticeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 通知
 */
public class NoticeFragment extends AbstractBaseFragment<NoticeListPresenter> implements NoticeView {

    @BindView(R.id.notice_rv)
    RecyclerView mNoticeRv;
    @BindView(R.id.notice_srl)
    SwipeRefreshLayout mNoticeSrl;

    private NoticeListPresenter presenter;
    /**
     * Paging cursor copied from the last response's nexttime. It starts at 0, which asks for the
     * first page.
     */
    private int nextTime;

    private NoticeAdapter adapter;
    private ArrayList<NoticeBean.DataBean> notices;

    @Override
    protected void initViews() {
        setToolbarTitle("通知");
        showLoading();
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        mNoticeSrl.setColorSchemeResources(R.color.colorPrimary,R.color.colorPrimary,R.color.colorPrimaryDark,R.color.colorPrimaryDark);
        mNoticeRv.setLayoutManager(new LinearLayoutManager(MainApp.getInstance()));

        mBaseMsv.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                // Retry reuses the current cursor, so a failed later page is asked for again
                // instead of restarting from the first.
                presenter.loadNotices(nextTime);
            }
        });

        mNoticeSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the cursor makes this request fetch the first page. The old rows are
                // cleared later in showNotice, while the spinner is still running.
                nextTime = 0;
                presenter.loadNotices(nextTime);
            }
        });

        notices = new ArrayList<>();
        adapter = new NoticeAdapter(R.layout.message_notice_item, notices);
        mNoticeRv.setAdapter(adapter);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A cursor of 0 or less means no further page was reported, so the footer is
                // marked finished and no request is sent.
                if(nextTime>0) {
                    presenter.loadNotices(nextTime);
                } else {
                    adapter.loadMoreEnd();
                }
            }
        }, mNoticeRv);


        presenter.loadNotices(nextTime);

    }

    @Override
    protected List<NoticeListPresenter> createPresenters() {
        List<NoticeListPresenter> presenters = new ArrayList<>();
        presenter = new NoticeListPresenter();
        presenters.add(presenter);
        return presenters;
    }

    @Override
    public void showNotice(NoticeBean noticeBean) {
        // A running refresh spinner marks this response as the answer to a pull-to-refresh, so the
        // old rows are dropped before the new page is added.
        if (mNoticeSrl.isRefreshing()) {
            notices.clear();
            mNoticeSrl.setRefreshing(false);
        }

        List<NoticeBean.DataBean> data = noticeBean.getData();

        if (data == null || data.size() <= 0) {
            adapter.loadMoreEnd();
        }else{
            notices.addAll(data);
            adapter.setNewData(notices);
        }

        nextTime = noticeBean.getNexttime();
        // The empty view depends on the whole accumulated list, not on this page, so an empty
        // later page keeps the rows already shown.
        if(notices.size()==0){
            showEmpty();
        }else{
            showContent();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.notice_fragment;
    }
}
