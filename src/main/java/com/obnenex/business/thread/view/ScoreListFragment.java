/*
 * Lists a thread's rating log entries in a vertical list with dividers. The entries arrive as a
 * parcelable list argument, are read in onCreate and handed straight to the adapter, so the list
 * shown is fixed at creation and no presenter or network load is involved.
 */
package com.obnenex.business.thread.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.adapter.RateLogAdapter;
import com.obnenex.base.AbstractBaseFragment;
import com.obnenex.base.Presenter;
import com.obnenex.service.bean.ThreadDetailBean;
import com.obnenex.ui.view.ListDividerDecoration;
import com.obnenex.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子评分显示界面的Fragment
 */
public class ScoreListFragment extends AbstractBaseFragment<Presenter> {

  @BindView(R.id.score_list_rv)
  RecyclerView mScoreListRv;

  private RateLogAdapter mAdapter;
  /**
   * Stays null if the fragment was created without arguments; it is filled only from the rate_log
   * argument.
   */
  private ArrayList<ThreadDetailBean.DataBean.RatelogBean> mRateLogs;

  private void initAdapter() {
    // The adapter gets the same list instance read from the arguments, and nothing refills it
    // later.
    mAdapter = new RateLogAdapter(R.layout.score_list_item, mRateLogs);
    // A divider follows, sized with AppUtils.dpToPx(1.0F) and coloured with base_divide_color.
    mScoreListRv.setAdapter(mAdapter);
    // 添加分割线
    mScoreListRv.addItemDecoration(new ListDividerDecoration(
        MainApp.getInstance(),
        LinearLayoutManager.VERTICAL,
        AppUtils.dpToPx(1.0F),
        getResources().getColor(R.color.base_divide_color)
    ));
  }

  public static ScoreListFragment newInstance(ArrayList<ThreadDetailBean.DataBean.RatelogBean> rateLogs) {
    ScoreListFragment scoreListFragment = new ScoreListFragment();
    Bundle args = new Bundle();
    // This key must match the one read in onCreate.
    args.putParcelableArrayList("rate_log", rateLogs);
    scoreListFragment.setArguments(args);
    return scoreListFragment;
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.score_list_fragment;
  }

  @Override
  protected void initViews() {
    setToolbarTitle("评分");
    mScoreListRv.setLayoutManager(new LinearLayoutManager(MainApp.getInstance()));
    mBaseMsv.setOnRetryClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Retry only shows the content again; no data is reloaded here because the entries come from
        // the arguments.
        mBaseMsv.showContent();
      }
    });
  }

  @Override
  public void onLazyInitView(Bundle saveInstanceState) {
    initAdapter();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    if (bundle != null) {
      mRateLogs = bundle.getParcelableArrayList("rate_log");
    }
  }

  @Override
  protected List<Presenter> createPresenters() {
    // No presenter is created, since this screen only renders the argument data.
    return null;
  }
}
