/*
 * Shows the blacklist held in AppConfig.blackList in a RecyclerView, using a MultipleStatusView to
 * switch between loading, content and empty states. onCreateView binds the views and shows the
 * loading state. onLazyLoad builds the list, and onDestroy releases the ButterKnife binding.
 */
package com.obnenex.ui.fragment.user;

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
import com.obnenex.AppConfig;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.adapter.BlackListAdapter;
import com.obnenex.base.BaseFragment;
import com.obnenex.ui.view.DividerItemDecoration;
import com.obnenex.utils.CommonUtils;

/**
 * 黑名单
 *
 */

public class BlackListFragment extends BaseFragment {
    /**
     * Kept so onDestroy can release the binding made in onCreateView.
     */
    private Unbinder binder;

    @BindView(R.id.black_list_msv)
    MultipleStatusView mBlackListMsv;
    @BindView(R.id.content_view)
    RecyclerView mContentView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    private BlackListAdapter adapter;

    public static BlackListFragment newInstance() {
        BlackListFragment fragment = new BlackListFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.black_list_fragment, container, false);
        binder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        // Loading stays visible until onLazyLoad fills or empties the view.
        mBlackListMsv.showLoading();
        setToolbar(mToolbar, "黑名单");
    }

    @Override
    public void onLazyLoad(Bundle savedInstanceState) {
        // The list is built here rather than in onCreateView, so the adapter is created only when
        // onLazyLoad runs.
        loadList();
    }

    private void loadList() {
        // A null list and an empty list both lead to the empty view. Otherwise the AppConfig list
        // itself is handed to the adapter.
        if (AppConfig.blackList != null && AppConfig.blackList.size() > 0) {
            mContentView.setLayoutManager(new LinearLayoutManager(MainApp.getContext()));
            adapter = new BlackListAdapter(this, R.layout.black_list_item, AppConfig.blackList);
            mContentView.setAdapter(adapter);
            // Adds a vertical divider 3 dp thick between rows.
            mContentView.addItemDecoration(new DividerItemDecoration(MainApp.getContext(), LinearLayoutManager.VERTICAL,
                    CommonUtils.dpToPx(3), getResources().getColor(R.color.user_fragment_divide_bg)));
            mBlackListMsv.showContent();
        } else {
            mBlackListMsv.showEmpty();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Bundle data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onCreateView never ran, so nothing was bound.
        if (binder != null) {
            binder.unbind();
        }
    }
}
