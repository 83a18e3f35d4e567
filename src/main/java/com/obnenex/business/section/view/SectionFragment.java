/*
 * Shows forum sections as headed groups (recommended, followed, unfollowed) in a list or a
 * three-column grid. presenter.loadSectionList delivers a SectionListBean to showSectionList,
 * which adds its forumlist and sysweimian entries to forumList; rebuildItems then regroups
 * forumList into displayItems and notifies the current adapter. Both layouts build a new adapter
 * over the same displayItems, so switching modes keeps the loaded data without a new request.
 * Follow clicks go to the presenter, which calls back onFollowChanged to regroup. setupViews runs
 * from onLazyInitView and must come before any rebuildItems, because it creates sectionAdapter
 * through applyLayoutMode.
 */
package com.obnenex.business.section.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.obnenex.AppConfig;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.adapter.SectionListAdapter;
import com.obnenex.base.DoubleBackExitFragment;
import com.obnenex.business.section.contract.SectionListView;
import com.obnenex.business.section.presenter.SectionListPresenter;
import com.obnenex.business.user.api.UserApi;
import com.obnenex.event.FragmentEvent;
import com.obnenex.service.bean.SectionFragmentEntity;
import com.obnenex.service.bean.SectionListBean;
import com.obnenex.ui.view.ListDividerDecoration;
import com.obnenex.utils.AppUtils;
import com.obnenex.utils.SharedPrefsUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Forum section list with a switchable list or three-column grid layout; the chosen mode is kept
 * in user prefs under "obnenex_sectionstate_key" (true means grid).
 */
public class SectionFragment extends DoubleBackExitFragment<SectionListPresenter> implements SectionListView, SectionListAdapter.OnFollowClickListener {

    @BindView(R.id.section_switch_iv)
    ImageView mSectionSwitchIv;
    @BindView(R.id.section_recommend_iv)
    ImageView mSectionRecIv;
    @BindView(R.id.section_rv)
    RecyclerView mSectionRv;
    @BindView(R.id.section_srl)
    SwipeRefreshLayout mSectionSrl;

    /**
     * Raw sections gathered from responses; a load appends to it, and only a pull-to-refresh
     * clears it first.
     */
    private ArrayList<SectionListBean.ForumlistBean> forumList = new ArrayList<>();
    /**
     * Header rows and section rows in display order. Whichever adapter is current holds this same
     * list, so rebuildItems changes it in place instead of replacing it.
     */
    private ArrayList<SectionFragmentEntity> displayItems = new ArrayList<>();
    private SectionListAdapter sectionAdapter;
    /**
     * Divider used only in list mode. It is kept so it can be removed before a new one is added;
     * otherwise each switch back to list mode would stack another decoration.
     */
    private ListDividerDecoration itemDecoration;
    private SectionListPresenter presenter;


    @Override
    protected int getLayoutResId() {
        return R.layout.section_fragment;
    }

    /**
     * Vertical list mode: sets the list icon, a new adapter with the section_list_item row layout,
     * and a fresh 1dp transparent divider that replaces the previous one.
     */
    private void showLinearLayout() {
        mSectionSwitchIv.setImageResource(R.mipmap.section_switch_1);
        LinearLayoutManager lm = new LinearLayoutManager(MainApp.getInstance());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        mSectionRv.setLayoutManager(lm);
        sectionAdapter = new SectionListAdapter(R.layout.section_list_item, R.layout.section_list_header, displayItems);
        sectionAdapter.setListener(this);
        mSectionRv.setAdapter(sectionAdapter);
        mSectionRv.removeItemDecoration(itemDecoration);
        itemDecoration = new ListDividerDecoration(MainApp.getInstance(), LinearLayoutManager.VERTICAL, AppUtils.dpToPx(1.0F), getResources().getColor(R.color.transparent));
        mSectionRv.addItemDecoration(itemDecoration);
    }

    /**
     * Grid mode with three columns. GridLayoutManager extends LinearLayoutManager, which is why
     * the variable has that type. It uses the section_list_item2 cell layout and no divider.
     */
    private void showGridLayout() {
        mSectionSwitchIv.setImageResource(R.mipmap.section_switch_2);
        LinearLayoutManager lm = new GridLayoutManager(MainApp.getInstance(), 3);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        mSectionRv.setLayoutManager(lm);
        sectionAdapter = new SectionListAdapter(R.layout.section_list_item2, R.layout.section_list_header, displayItems);
        sectionAdapter.setListener(this);
        mSectionRv.setAdapter(sectionAdapter);
        // The grid can be the first mode shown, before any divider has been created.
        if (itemDecoration != null) {
            mSectionRv.removeItemDecoration(itemDecoration);
        }
    }

    /**
     * Wires all listeners and starts loading; called from onLazyInitView, after the views are bound.
     */
    private void setupViews() {
        // The loading state stays up until showSectionList or onSectionListError replaces it.
        showLoading();
        mSectionRecIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the recommend screen by posting a FragmentEvent, which is handled by
                // whatever subscribes to that event.
                EventBus.getDefault().post(new FragmentEvent(SectionRecommendFragment.newInstance()));
            }
        });
        mSectionSrl.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorPrimaryDark);
        mSectionSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh makes showSectionList clear forumList before appending, because
                // isRefreshing is still true when the result arrives.
                presenter.loadSectionList();
            }
        });
        // Retry repeats the same two requests as the first load, user lists and then sections.
        mBaseMsv.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserApi.loadUserLists();
                showLoading();
                presenter.loadSectionList();
            }
        });
        mSectionSwitchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSectionSwitchIv.setClickable(false);
                // Reads the stored mode, shows the opposite one and saves it. For example, a
                // stored false (list) shows the grid and saves true.
                boolean grid = SharedPrefsUtils.getBoolean2(MainApp.getInstance(), AppConfig.xmlUserPrefix,
                        "obnenex_sectionstate_key", false);
                applyLayoutMode(!grid);
                SharedPrefsUtils.putBoolean(MainApp.getInstance(), AppConfig.xmlUserPrefix, "obnenex_sectionstate_key", !grid);
                mSectionSwitchIv.setClickable(true);
            }
        });
        // Restores the saved mode before the first request, so sectionAdapter exists by the time
        // showSectionList calls rebuildItems.
        boolean grid = SharedPrefsUtils.getBoolean2(MainApp.getInstance(), AppConfig.xmlUserPrefix,
                "obnenex_sectionstate_key", false);
        applyLayoutMode(grid);
        UserApi.loadUserLists();
        presenter.loadSectionList();
    }

    /**
     * Takes no arguments; the bundle is set empty.
     */
    public static SectionFragment newInstance() {
        Bundle bundle = new Bundle();
        SectionFragment fragment = new SectionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The only place that maps the stored flag to a layout: true means grid, false means list.
     */
    private void applyLayoutMode(boolean grid) {
        if (grid) showGridLayout();
        else showLinearLayout();
    }

    @Override
    protected void initViews() {
        hideToolbar();
    }

    /**
     * Regroups forumList into three headed groups: one fixed recommended section, followed
     * sections, then the rest. A section is followed when its fid, as a string, is in
     * AppConfig.followedForums; its follow flag is rewritten here each time.
     */
    public void rebuildItems() {
        // Cleared in place because the adapter holds this exact list.
        displayItems.clear();
        ArrayList<SectionFragmentEntity> followedList = new ArrayList<>();
        ArrayList<SectionFragmentEntity> unfollowedList = new ArrayList<>();
        for (int i = 0; i < forumList.size(); i++) {
            // fid + "" turns the numeric id into a string so it matches the string entries of
            // followedForums.
            if (AppConfig.followedForums.contains(forumList.get(i).getFid() + "")) {
                forumList.get(i).setFollow(true);
                followedList.add(new SectionFragmentEntity(forumList.get(i)));
            } else {
                forumList.get(i).setFollow(false);
                unfollowedList.add(new SectionFragmentEntity(forumList.get(i)));
            }
        }
        // The recommended group holds one fixed section
        ArrayList<SectionFragmentEntity> recList = new ArrayList<>();
        // The fixed entry's follow flag is worked out the same way, from whether "6139" is in
        // followedForums.
        recList.add(new SectionFragmentEntity(new SectionListBean.ForumlistBean(6139, "火书研究院", AppConfig.followedForums.contains("6139"))));
        // Header labels carry counts. The recommended header always reads 1, the followed header
        // gives the size of followedList (for example 2 gives "已关注 2个版块"), and the unfollowed
        // header has no count. Section 6139 is not excluded from forumList, so it can also appear
        // in the followed or unfollowed group.
        displayItems.add(new SectionFragmentEntity(true, "推荐位面 " + recList.size() + "个版块"));
        displayItems.addAll(recList);
        displayItems.add(new SectionFragmentEntity(true, "已关注 " + followedList.size() + "个版块"));
        displayItems.addAll(followedList);
        displayItems.add(new SectionFragmentEntity(true, "未关注版块"));
        displayItems.addAll(unfollowedList);
        // Needs sectionAdapter to exist, which applyLayoutMode guarantees once setupViews has run.
        sectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFollowClick(String followLabel, int fid) {
        // The presenter handles the toggle and reports back through onFollowChanged, which rebuilds
        // the groups.
        presenter.toggleFollow(followLabel, fid);
    }

    @Override
    public void onSectionListError() {
        // Stops the spinner; the error state is shown only when no section has been loaded yet.
        if (mSectionSrl.isRefreshing()) {
            mSectionSrl.setRefreshing(false);
        }
        // A failed refresh leaves the previously loaded list on screen.
        if (forumList.size() == 0) {
            showError();
        }
    }

    @Override
    public void onFollowChanged() {
        rebuildItems();
    }

    /**
     * Regroups every time the fragment becomes visible again, so follow flags match the current
     * AppConfig.followedForums. It is skipped before setupViews has created the adapter.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (sectionAdapter != null) rebuildItems();
    }


    @Override
    protected List<SectionListPresenter> createPresenters() {
        List<SectionListPresenter> presenters = new ArrayList<>();
        // The reference is kept so listeners and callbacks can call the presenter directly.
        presenter = new SectionListPresenter();
        presenters.add(presenter);
        return presenters;
    }

    @Override
    public void onLazyInitView(@Nullable final Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        setupViews();
    }

    @Override
    public void showSectionList(SectionListBean sectionList) {
        // isRefreshing is true only for a pull-to-refresh. The first load and a retry therefore
        // append, and forumList is still empty at those points.
        if (mSectionSrl.isRefreshing()) {
            forumList.clear();
            mSectionSrl.setRefreshing(false);
        }
        List<SectionListBean.ForumlistBean> forums = sectionList.getForumlist();
        List<SectionListBean.ForumlistBean> sysweimianForums = sectionList.getSysweimian();
        if (forums != null) forumList.addAll(forums);
        if (sysweimianForums != null) forumList.addAll(sysweimianForums);
        // The empty state shows when both lists are null or empty.
        if (forumList.size() == 0) {
            showEmpty();
        } else {
            rebuildItems();
            showContent();
        }
    }
}
