/*
 * Shows the browsing history as a list and lets the user clear it. initViews shows the loading
 * state and adds a toolbar clear icon; onLazyInitView asks the presenter for the history, and
 * showBrowseHistory installs an adapter over the result and shows the content. Clearing asks for
 * confirmation, then turns the same dialog into a success message while the cache, the stored
 * history key and the in-memory list are wiped and the empty state is shown.
 */
package com.obnenex.business.personalcenter.view;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.adapter.BrowseHistoryAdapter;
import com.obnenex.base.AbstractBaseFragment;
import com.obnenex.business.user.presenter.BrowseHistoryPresenter;
import com.obnenex.business.user.view.FollowedNamesView;
import com.obnenex.callback.ConfirmCallback;
import com.obnenex.ui.sweetdialog.SweetDialog;
import com.obnenex.utils.activity.ActivityUtils;
import com.obnenex.utils.AppUtils;
import com.obnenex.utils.DialogUtils;
import com.obnenex.utils.SharedPrefsUtils;

import java.util.ArrayList;
import java.util.List;

public class BrowseHistoryFragment extends AbstractBaseFragment<BrowseHistoryPresenter> implements FollowedNamesView {

    private BrowseHistoryPresenter presenter;

    @BindView(R.id.browse_history_rv)
    RecyclerView mBrowseHistoryRv;

    private BrowseHistoryAdapter adapter;
    /**
     * Holds the same list that was given to the adapter, so a clear can empty it in place.
     */
    private ArrayList<String> histories;

    public static BrowseHistoryFragment newInstance() {
        return new BrowseHistoryFragment();
    }

    @Override
    protected void initViews() {
        // Stays in the loading state until showBrowseHistory calls showContent.
        showLoading();
        setToolbarTitle("浏览历史");
        showToolbarMoreIcon(R.mipmap.history_clear, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmClearHistory();
            }
        });
    }

    public void confirmClearHistory() {
        DialogUtils.showConfirmDialog(ActivityUtils.getActivityContext(getActivity()), "确认要清除历史记录吗", new ConfirmCallback() {
            @Override
            public void onConfirm(SweetDialog sweetDialog) {
                AppUtils.clearCache(getActivity());
                sweetDialog.setTitleText("成功清除!");
                sweetDialog.setConfirmText("OK");
                sweetDialog.showCancelButton(false);
                // Removing the confirm listener keeps a second press of OK from running this clear
                // again.
                sweetDialog.setConfirmClickListener((SweetDialog.OnSweetClickListener) null);
                sweetDialog.changeAlertType(SweetDialog.SUCCESS_TYPE);
                // Removes the stored history key as well as the cache.
                SharedPrefsUtils.remove(MainApp.getInstance(), "obnenex_xml_base", "new_browse_history");
                // histories and adapter stay null until the first showBrowseHistory (none when
                // there is no history), so clearing before that skips this step.
                if (histories != null) {
                    histories.clear();
                    adapter.notifyDataSetChanged();
                }
                // Runs whether or not a list was ever shown, so the screen leaves the loading
                // state either way.
                showEmpty();
            }
        });
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        // Loading starts only when the fragment is first shown; the result comes back through
        // showBrowseHistory.
        presenter.loadBrowseHistory();
    }

    @Override
    protected List<BrowseHistoryPresenter> createPresenters() {
        ArrayList<BrowseHistoryPresenter> presenters = new ArrayList<>();
        presenter = new BrowseHistoryPresenter();
        presenters.add(presenter);
        return presenters;
    }

    @Override
    public void showBrowseHistory(ArrayList<String> browseHistories) {
        histories = browseHistories;
        // A new layout manager and adapter are made on each call, replacing any earlier ones.
        mBrowseHistoryRv.setLayoutManager(new LinearLayoutManager(MainApp.getInstance()));
        adapter = new BrowseHistoryAdapter(R.layout.browse_history_list_item, browseHistories);
        mBrowseHistoryRv.setAdapter(adapter);
        showContent();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.browse_history_fragment;
    }

}
