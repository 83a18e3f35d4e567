package com.obnenex.ui.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.classic.common.MultipleStatusView;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.adapter.RateLogAdapter;
import com.obnenex.base.BaseFragment;
import com.obnenex.service.bean.ThreadDetailBean;
import com.obnenex.ui.view.DividerItemDecoration;
import com.obnenex.utils.CommonUtils;

import java.util.ArrayList;

/**
 * Shows a list of rating log entries that arrive as a Parcelable ArrayList under "rate_log".
 * onCreate reads the list, onCreateView binds the views and sets the toolbar and layout manager,
 * and onLazyInitView builds the adapter afterwards. The list therefore has to be read before
 * onLazyInitView runs, and binding has to happen before initAdapter uses mContentView.
 */
public class ScoreListFragment extends BaseFragment {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.content_view)
    RecyclerView mContentView;
    Unbinder unbinder;
    @BindView(R.id.score_list_msv)
    MultipleStatusView mScoreListMsv;
    private ArrayList<ThreadDetailBean.DataBean.RatelogBean> ratelogs;
    private RateLogAdapter rateLogAdapter;

    public static ScoreListFragment newInstance(ArrayList<ThreadDetailBean.DataBean.RatelogBean> ratelog) {
        ScoreListFragment fragment = new ScoreListFragment();
        Bundle args = new Bundle();
        // The list travels in the arguments Bundle, which Android keeps when it recreates the
        // fragment.
        args.putParcelableArrayList("rate_log", ratelog);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // ratelogs is null when the arguments or the key are missing, and that null is handed
            // to RateLogAdapter unchanged.
            ratelogs = arguments.getParcelableArrayList("rate_log");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.score_list_fragment, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initToolbar();
        return rootView;
    }

    private void initToolbar() {
        setupToolbar(mToolbar, "评分");
        mContentView.setLayoutManager(new LinearLayoutManager(MainApp.getContext()));
        mScoreListMsv.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScoreListMsv.showLoading();

            }
        });
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        // The adapter is attached here rather than in onCreateView, after the view has been bound.
        initAdapter();
    }

    private void initAdapter() {
        rateLogAdapter = new RateLogAdapter(R.layout.score_list_item, ratelogs);
        mContentView.setAdapter(rateLogAdapter);
        // Adds a 1dp divider between rows, using the same colour as the home feed divider.
        mContentView.addItemDecoration(new DividerItemDecoration(MainApp.getContext(), LinearLayoutManager.VERTICAL, CommonUtils.dpToPx(1f), getResources().getColor(R.color.home_list_item_divide_bg)));
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            // Unbinding waits until onDestroy, so the bound fields stay set until the fragment
            // itself is destroyed.
            unbinder.unbind();
        }
    }

}
