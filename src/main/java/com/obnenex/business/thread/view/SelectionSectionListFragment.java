/*
 * Lets the user pick a forum section and hands the choice back to the screen that opened it. The
 * adapter is created over mSectionList, and after the presenter's loadSectionList the results
 * reach showSectionList, which appends the ordinary and then the special areas to that same list.
 * onSectionSelected forwards the adapter's pick to the presenter, and onSectionAllowed packs the
 * name and fid into an OK result and pops this fragment.
 */
package com.obnenex.business.thread.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.adapter.SelectSectionAdapter;
import com.obnenex.base.AbstractBaseFragment;
import com.obnenex.business.thread.presenter.SectionPresenterImpl;
import com.obnenex.business.thread.view2.SectionView;
import com.obnenex.service.bean.SectionListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择板块
 */
public class SelectionSectionListFragment extends AbstractBaseFragment<SectionPresenterImpl> implements SectionView, SelectSectionAdapter.SectionSelectListener {


  @BindView(R.id.selection_section_rv)
  RecyclerView mSelectionSectionRv;
  private SectionPresenterImpl mPresenter;

  private SelectSectionAdapter mAdapter;
  /**
   * Shared by the adapter and showSectionList; the adapter shows additions made here once
   * notifyDataSetChanged is called.
   */
  private ArrayList<SectionListBean.ForumlistBean> mSectionList = new ArrayList<>();

  private void initAdapter() {
    mAdapter = new SelectSectionAdapter(R.layout.select_section_list_item, mSectionList);
    mAdapter.setListener(this);
    mSelectionSectionRv.setAdapter(mAdapter);
    // Loading starts only after the adapter is set, so the adapter already exists when results are
    // added.
    mPresenter.loadSectionList();
  }

  public static SelectionSectionListFragment newInstance() {
    SelectionSectionListFragment fragment = new SelectionSectionListFragment();
    fragment.setArguments(new Bundle());
    return fragment;
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.select_section_fragment;
  }

  @Override
  protected void initViews() {
    setToolbarTitle("选择版块");
    showLoading();
    mSelectionSectionRv.setLayoutManager(new LinearLayoutManager(MainApp.getInstance()));
    mBaseMsv.setOnRetryClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showLoading();
        // Retry reloads the whole list, and showSectionList appends the results to mSectionList
        // rather than replacing its contents.
        mPresenter.loadSectionList();
      }
    });
  }

  @Override
  public void showSectionList(SectionListBean sectionBeans) {
    List<SectionListBean.ForumlistBean> ordinaryArea = sectionBeans.getForumlist();
    List<SectionListBean.ForumlistBean> specialArea = sectionBeans.getSysweimian();
    // Either area may be null and is then skipped; if both are null or empty, the empty state is
    // shown and the adapter is not notified.
    if (ordinaryArea != null) {
      mSectionList.addAll(ordinaryArea);
    }
    if (specialArea != null) {
      mSectionList.addAll(specialArea);
    }
    if (mSectionList.size() == 0) {
      showEmpty();
      return;
    }
    mAdapter.notifyDataSetChanged();
    showContent();
  }

  @Override
  public void onLazyInitView(Bundle viewCreatedState) {
    initAdapter();
  }

  @Override
  public void onSectionSelected(String sectionName, int sectionFid) {
    mPresenter.selectSection(sectionName, sectionFid);
  }

  @Override
  protected List<SectionPresenterImpl> createPresenters() {
    List<SectionPresenterImpl> presenters = new ArrayList<>();
    mPresenter = new SectionPresenterImpl();
    presenters.add(mPresenter);
    return presenters;
  }

  @Override
  public void onSectionAllowed(String sectionName, int sectionFid) {
    Bundle data = new Bundle();
    data.putString("section_name", sectionName);
    // The result carries section_name and section_fid and is set before popBack, so it is in place
    // when this fragment leaves.
    data.putInt("section_fid", sectionFid);
    setFragmentResult(Activity.RESULT_OK, data);
    popBack();
  }

  @Override
  public void showInfo(String msg) {
    super.showInfo(msg);
    // The extra state change applies only while no sections have been loaded.
    if (mSectionList == null || mSectionList.size() <=0) {
      showError();
    }
  }

  @Override
  public void showWarning(String msg) {
    super.showWarning(msg);
    if (mSectionList == null || mSectionList.size() <=0) {
      showError();
    }
  }
}
