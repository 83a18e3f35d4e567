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
import com.obnenex.adapter.AboutMeAdapter;
import com.obnenex.base.AbstractBaseFragment;
import com.obnenex.business.contract.AboutMeView;
import com.obnenex.business.message.AboutMePresenter;
import com.obnenex.business.thread.view.NewThreadDetailFragment;
import com.obnenex.event.FragmentEvent;
import com.obnenex.service.bean.AboutMeBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AboutMeFragment extends AbstractBaseFragment<AboutMePresenter> implements AboutMeView {
    @BindView(R.id.aboutme_rv)
    RecyclerView mAboutmeRv;
    @BindView(R.id.aboutme_srl)
    SwipeRefreshLayout mAboutmeSrl;

    private AboutMeAdapter aboutMeAdapter;
    private ArrayList<AboutMeBean.DataBean> dataList;
    private int nextTime;
    private AboutMePresenter aboutMePresenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.aboutme_fragment;
    }

    @Override
    protected void initViews() {
        setToolbarTitle("与我相关");
        showLoading();
    }

    @Override
    protected List<AboutMePresenter> createPresenters() {
        List<AboutMePresenter> presenters = new ArrayList<>();
        aboutMePresenter = new AboutMePresenter();
        presenters.add(aboutMePresenter);
        return presenters;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        mAboutmeSrl.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorPrimaryDark);
        mAboutmeRv.setLayoutManager(new LinearLayoutManager(MainApp.getInstance()));
        mBaseMsv.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                aboutMePresenter.loadAboutMe(nextTime);
            }
        });
        mAboutmeSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                nextTime = 0;
                aboutMePresenter.loadAboutMe(nextTime);
            }
        });

        dataList = new ArrayList<>();
        aboutMeAdapter = new AboutMeAdapter(R.layout.message_aboutme_item, dataList);
        mAboutmeRv.setAdapter(aboutMeAdapter);
        aboutMeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (nextTime > 0)
                    aboutMePresenter.loadAboutMe(nextTime);
                else
                    aboutMeAdapter.loadMoreEnd();
            }
        }, mAboutmeRv);
        aboutMeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                EventBus.getDefault().post(
                        new FragmentEvent(NewThreadDetailFragment.newInstance(
                                aboutMeAdapter.getItem(position).getTid(),
                                aboutMeAdapter.getItem(position).getId())));
            }
        });

        aboutMePresenter.loadAboutMe(nextTime);
    }

    @Override
    public void showAboutMe(AboutMeBean aboutMeBean) {
        if (mAboutmeSrl.isRefreshing()) {
            dataList.clear();
            mAboutmeSrl.setRefreshing(false);
        }

        List<AboutMeBean.DataBean> newData = aboutMeBean.getData();
        if (newData != null && newData.size() > 0) {
            Collections.reverse(newData); // 颠倒排序。
            dataList.addAll(newData);
            aboutMeAdapter.setNewData(dataList);
        } else {
            aboutMeAdapter.loadMoreEnd();
        }

        nextTime = aboutMeBean.getNexttime(); // 下一页时间戳
        if (dataList.size() == 0) {
            showEmpty();
        } else {
            showContent();
        }
    }
}
