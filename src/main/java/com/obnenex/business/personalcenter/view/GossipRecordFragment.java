/*
 * Shows a record page as HTML in a WebView. initViews sets the title, shows the loading state and
 * asks the presenter to load the records. The presenter answers through showGossipRecords, which
 * switches the base state view to empty or content. The retry listener repeats the same load. The
 * presenter field is assigned in createPresenters, and initViews depends on that having run first.
 */
package com.obnenex.business.personalcenter.view;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;

import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment;
import com.obnenex.business.user.presenter.GossipPresenter;
import com.obnenex.business.user.view.GossipRecordView;
import com.obnenex.service.bean.GossipRecordBean;

import java.util.ArrayList;
import java.util.List;

public class GossipRecordFragment extends AbstractBaseFragment<GossipPresenter> implements GossipRecordView {

    @BindView(R.id.my_gossip_records_wv)
    WebView mMyGossipRecordsWv;
    private GossipPresenter presenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.gossip_record_fragment;
    }


    @Override
    protected void initViews() {
        setToolbarTitle("禁言记录");
        mBaseMsv.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading();
                presenter.loadGossipRecords();
            }
        });
        showLoading();
        presenter.loadGossipRecords();
    }

    @Override
    protected List createPresenters() {
        ArrayList<GossipPresenter> basePresenters = new ArrayList<>();
        presenter = new GossipPresenter();
        basePresenters.add(presenter);
        return basePresenters;
    }

    @Override
    public void showGossipRecords(GossipRecordBean gossipRecordBean) {
        // A null bean and a null or empty HTML string both go to the empty state, so a blank page
        // is never loaded.
        if (gossipRecordBean ==null || TextUtils.isEmpty(gossipRecordBean.getData())){
            showEmpty();
        }else {
            showContent();
            // With a null base URL the string loads as about:blank, so relative links inside it
            // have no site to resolve against.
            mMyGossipRecordsWv.loadDataWithBaseURL(null, gossipRecordBean.getData(), "text/html", "utf-8", null);
        }
    }

}
