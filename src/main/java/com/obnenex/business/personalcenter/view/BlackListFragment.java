/*
 * Lists blacklisted ids and lets the user remove them. Nothing loads in initViews; onLazyInitView
 * asks the presenter for the blacklist, which it returns directly, and wraps it in a new adapter.
 * The adapter's unbind callback forwards an id to the presenter for removal, and refreshList
 * redraws the adapter when the view interface is called.
 */
package com.obnenex.business.personalcenter.view;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.adapter.BlackListAdapter;
import com.obnenex.base.AbstractBaseFragment;
import com.obnenex.business.user.presenter.BlacklistPresenter;
import com.obnenex.business.user.view.BlacklistView;

import java.util.ArrayList;
import java.util.List;

public class BlackListFragment extends AbstractBaseFragment<BlacklistPresenter> implements BlacklistView, BlackListAdapter.OnUnbindListener {

    private BlacklistPresenter presenter;
    @BindView(R.id.black_list_rv)
    RecyclerView mBlackListRv;
    private BlackListAdapter adapter;

    private void loadBlackList() {
        // Returned synchronously, so the adapter is built at once from the result.
        ArrayList<String> blackList = presenter.getBlackList();
        setupAdapter(blackList);
    }

    private void setupAdapter(ArrayList<String> blackList) {
        mBlackListRv.setLayoutManager(new LinearLayoutManager(MainApp.getInstance()));
        // A new layout manager and adapter are made on every call, replacing any earlier ones.
        adapter = new BlackListAdapter(R.layout.black_list_item, blackList);
        adapter.setOnUnbindListener(this);
        adapter.notifyDataSetChanged();
        mBlackListRv.setAdapter(adapter);
    }

    @Override
    protected void initViews() {
        // Only the title is set here; the list waits for onLazyInitView.
        setToolbarTitle("黑名单");
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        loadBlackList();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.black_list_fragment;
    }

    @Override
    protected List createPresenters() {
        ArrayList<BlacklistPresenter> presenters = new ArrayList<>();
        presenter = new BlacklistPresenter();
        presenters.add(presenter);
        return presenters;
    }


    @Override
    public void refreshList() {
        // Guards calls that arrive before onLazyInitView has built the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUnbind(String id) {
        // Only forwards the id; the rows on screen change when refreshList is called.
        presenter.removeFromBlackList(id);
    }
}
