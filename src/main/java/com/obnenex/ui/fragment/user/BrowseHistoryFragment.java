/*
 * Lists browsing history stored through PrefsUtils under file name "obnenex_xml_name" and key
 * "browse_history". The history is a JSON-encoded SparseArray whose integer keys are thread ids.
 * On lazy load the JSON is parsed, its values fill history in key order, and each row click opens
 * a ThreadDetailFragment for the key at that row. The toolbar's more icon becomes a clear button;
 * after confirmation it clears the cache, blanks the stored JSON, empties history and shows the
 * empty view. adapter exists only if loadHistory found data, which is why the clear path checks
 * it.
 */
package com.obnenex.ui.fragment.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.classic.common.MultipleStatusView;
import com.google.gson.Gson;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.adapter.BrowseHistoryAdapter;
import com.obnenex.base.BaseFragment;
import com.obnenex.event.StartFragmentEvent;
import com.obnenex.ui.fragment.home.ThreadDetailFragment;
import com.obnenex.ui.view.DividerItemDecoration;
import com.obnenex.utils.CommonUtils;
import com.obnenex.utils.PrefsUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 浏览历史
 *
 */

public class BrowseHistoryFragment extends BaseFragment {
    private Unbinder binder;

    @BindView(R.id.browse_history_msv)
    MultipleStatusView mBrowseHistoryMsv;
    @BindView(R.id.content_view)
    RecyclerView mContentView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_more_iv)
    ImageView mToolbarMoreIv;

    private BrowseHistoryAdapter adapter;

    /**
     * Starts empty so the clear handler works before anything loads. loadHistory replaces it with
     * a new list and hands that list to the adapter, and the clear handler empties this same
     * object.
     */
    private ArrayList<String> history = new ArrayList<>();

    public static BrowseHistoryFragment newInstance() {
        BrowseHistoryFragment fragment = new BrowseHistoryFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.browse_history_fragment, container, false);
        binder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        mBrowseHistoryMsv.showLoading();
        setToolbar(mToolbar, "浏览历史");
        // The shared toolbar icon is made visible and reused as the "clear history" button.
        mToolbarMoreIv.setVisibility(View.VISIBLE);
        mToolbarMoreIv.setImageResource(R.mipmap.history_clear);
        mToolbarMoreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearDialog();
            }
        });
    }

    /**
     * Cancel only dismisses the dialog. Confirm does the clearing and then turns the same dialog
     * into a success message with a single OK button.
     */
    public void showClearDialog() {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText("确认要清除历史记录吗?")
                .setCancelText("取消")
                .setConfirmText("确认清除")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        CommonUtils.clearCache(getActivity());
                        sweetAlertDialog
                                .setTitleText("成功清除!")
                                .setConfirmText("OK")
                                .showCancelButton(false)
                                .setConfirmClickListener(null)
                                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        // Writes "", the same default loadHistory passes to PrefsUtils.get, so the
                        // stored history is replaced by the value used when nothing is saved.
                        PrefsUtils.put(getActivity(), "obnenex_xml_name", "browse_history", "");
                        history.clear();
                        // the adapter only exists when history was loaded
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // The empty view is shown whether or not any rows were displayed before.
                        mBrowseHistoryMsv.showEmpty();
                    }
                }).show();
    }

    @Override
    public void onLazyLoad(Bundle savedInstanceState) {
        loadHistory();
    }

    private void loadHistory() {
        // Reads the same file and key that the clear handler overwrites.
        final String json = PrefsUtils.get(getActivity(), "obnenex_xml_name", "browse_history", "");
        if (CommonUtils.isNotEmpty(json)) {
            // sparseArray is final because the click listener reads it later to map a row position
            // back to its key.
            final SparseArray<String> sparseArray = new Gson().fromJson(json, SparseArray.class);
            // Row order follows SparseArray index order, which is ascending key order. With keys
            // 12 and 40, row 0 holds the value for 12 and row 1 the value for 40.
            history = parseHistory(sparseArray);
            mContentView.setLayoutManager(new LinearLayoutManager(MainApp.getContext()));
            adapter = new BrowseHistoryAdapter(R.layout.browse_history_list_item, history);
            mContentView.setAdapter(adapter);
            // Adds a vertical divider 5 dp thick between rows.
            mContentView.addItemDecoration(new DividerItemDecoration(MainApp.getContext(), LinearLayoutManager.VERTICAL,
                    CommonUtils.dpToPx(5), getResources().getColor(R.color.home_list_item_divide_bg)));
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The integer key at the clicked position is turned into a String thread id.
                    // Clicking row 1 in the example above opens thread "40", with an empty second
                    // argument.
                    EventBus.getDefault().post(new StartFragmentEvent(ThreadDetailFragment.newInstance("" + sparseArray.keyAt(position), "")));
                }
            });
            mBrowseHistoryMsv.showContent();
        } else {
            // No stored JSON leaves adapter null and shows the empty state.
            mBrowseHistoryMsv.showEmpty();
        }
    }

    private ArrayList<String> parseHistory(SparseArray<String> sparseArray) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < sparseArray.size(); i++) {
            list.add(sparseArray.valueAt(i));
        }
        return list;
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
