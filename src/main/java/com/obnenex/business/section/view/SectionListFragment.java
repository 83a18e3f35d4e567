/*
 * Shows one forum's threads for one tab, paged with a server cursor. onCreate reads the tab name
 * and fid from the arguments. onLazyInitView runs setupViews once; it picks requestUrl from the
 * tab, wires refresh, load-more, click and scroll listeners, then requests the first page. Each
 * response reaches showSectionInfoList, which drops blacklisted authors, appends to dataList,
 * stores the next cursor and asks UserApi.checkVip about the loaded uids so the adapter can mark
 * VIP authors. Pull-to-refresh resets the cursor and replaces the list.
 */
package com.obnenex.business.section.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obnenex.AppConfig;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.adapter.SectionUserAdapter;
import com.obnenex.base.AbstractBaseFragment;
import com.obnenex.business.section.contract.SectionInfoListView;
import com.obnenex.business.section.presenter.SectionInfoPresenter;
import com.obnenex.business.thread.view.NewThreadDetailFragment;
import com.obnenex.business.user.api.UserApi;
import com.obnenex.event.FragmentEvent;
import com.obnenex.net.HttpCallback;
import com.obnenex.service.bean.SectionInfoListBean;
import com.obnenex.service.bean.VipCheckListBean;
import com.obnenex.ui.view.ListDividerDecoration;
import com.obnenex.ui.view.ScrollableViewHelper;
import com.obnenex.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Paged thread list for one forum; tabName chooses the endpoint and nextTime is the paging
 * cursor returned by the server.
 */
public class SectionListFragment extends AbstractBaseFragment<SectionInfoPresenter> implements SectionInfoListView, ScrollableViewHelper.ScrollableViewProvider {

    @BindView(R.id.section_list_rv)
    RecyclerView mSectionListRv;
    @BindView(R.id.section_list_srl)
    SwipeRefreshLayout mSectionListSrl;
    @BindView(R.id.section_listup_iv)
    ImageView mSectionListupIv;

    /**
     * Kept as a field because the scroll listener queries its last visible position.
     */
    private LinearLayoutManager layoutManager;
    private String tabName;
    /**
     * Relative endpoint built from tabName and forumId in setupViews; it is null until then.
     */
    private String requestUrl;
    /**
     * Paging cursor taken from each response's getNexttime. It is 0 before the first load, which
     * requests the first page, and a returned 0 means no further page.
     */
    private int nextTime;
    private int forumId;
    /**
     * The same list instance is passed to the adapter and to setNewData.
     */
    private List<SectionInfoListBean.DataBean> dataList = new ArrayList<>();
    private SectionUserAdapter adapter;
    private SectionInfoPresenter presenter;

    /**
     * setupViews must run once only.
     */
    private boolean firstLoad = true;

    private void setupViews() {
        showLoading();
        mBaseMsv.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading();
                presenter.loadSectionInfo(requestUrl, nextTime);
            }
        });
        mSectionListSrl.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary,
                R.color.colorPrimaryDark, R.color.colorPrimaryDark);
        // tabName must be non-null here, since a switch on a null String throws
        // NullPointerException; newInstance supplies it. For example, "精华" with forumId 12 gives
        // "forum/12/digest". Unknown tabs fall back to the plain forum path.
        switch (tabName) {
            case "全部":
                requestUrl = "forum/" + forumId;
                break;
            case "精华":
                requestUrl = "forum/" + forumId + "/digest";
                break;
            case "发布时间":
                requestUrl = "forum/" + forumId + "/thread_dateline";
                break;
            default:
                requestUrl = "forum/" + forumId;
                break;
        }
        mSectionListSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the cursor to 0 requests the first page; showSectionInfoList then replaces
                // the old data because the refresh spinner is still on.
                nextTime = 0;
                presenter.loadSectionInfo(requestUrl, nextTime);
            }
        });
        layoutManager = new LinearLayoutManager(MainApp.getInstance());
        mSectionListRv.setLayoutManager(layoutManager);
        adapter = new SectionUserAdapter(R.layout.section_list_info_item, dataList);
        mSectionListRv.setAdapter(adapter);
        mSectionListRv.addItemDecoration(new ListDividerDecoration(MainApp.getInstance(),
                LinearLayoutManager.VERTICAL, AppUtils.dpToPx(5.0F), getResources()
                .getColor(R.color.base_divide_color)));
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A cursor of 0 means there is no further page: the list has ended.
                if (nextTime > 0) presenter.loadSectionInfo(requestUrl, nextTime);
                else adapter.loadMoreEnd();
            }
        }, mSectionListRv);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the thread detail for the tapped item's id, with an empty second argument.
                EventBus.getDefault().post(new FragmentEvent(NewThreadDetailFragment.newInstance(SectionListFragment.this.adapter.getItem
                        (position).getId(), "")));
            }
        });
        mSectionListRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The scroll-to-top button shows once the last visible position passes 18, that is
                // index 19 or later, and hides again at 18 or below. The visibility checks avoid
                // repeated setVisibility calls, and the null checks cover the field after unbind
                // has cleared it.
                if (layoutManager.findLastVisibleItemPosition() > 18 && mSectionListupIv != null &&
                        mSectionListupIv.getVisibility() == View.GONE) {
                    mSectionListupIv.setVisibility(View.VISIBLE);
                } else if (layoutManager.findLastVisibleItemPosition() <= 18 && mSectionListupIv
                        != null && mSectionListupIv.getVisibility() == View.VISIBLE) {
                    mSectionListupIv.setVisibility(View.GONE);
                }
            }
        });
        mSectionListupIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSectionListRv.scrollToPosition(0);
            }
        });
        // nextTime is still 0 here, so this requests the first page.
        presenter.loadSectionInfo(requestUrl, nextTime);
    }

    /**
     * The keys "forum_name" and "forum_fid" must match the ones onCreate reads.
     */
    public static SectionListFragment newInstance(String tabName, int fid) {
        Bundle bundle = new Bundle();
        SectionListFragment fragment = new SectionListFragment();
        bundle.putString("forum_name", tabName);
        bundle.putInt("forum_fid", fid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.section_list_fragment;
    }

    @Override
    protected void initViews() {
        hideToolbar();
        // The state view stays hidden until setupViews calls showLoading.
        hideStateView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, tabName stays null and forumId stays 0.
        Bundle arguments = getArguments();
        if (arguments != null) {
            tabName = arguments.getString("forum_name");
            forumId = arguments.getInt("forum_fid");
        }
    }

    @Override
    public View getScrollableView() {
        return mSectionListRv;
    }

    @Override
    protected List<SectionInfoPresenter> createPresenters() {
        List<SectionInfoPresenter> presenters = new ArrayList<>();
        presenter = new SectionInfoPresenter();
        presenters.add(presenter);
        return presenters;
    }

    @Override
    public void showWarning(String message) {
        super.showWarning(message);
        // With nothing loaded yet, the error state shows rather than an empty page.
        if (dataList == null || dataList.size() <= 0) showError();
    }

    @Override
    public void showInfo(String message) {
        super.showInfo(message);
        // Same rule as showWarning: an info message with no threads loaded switches to the error
        // state.
        if (dataList == null || dataList.size() <= 0) showError();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Prevents a second lazy init from adding duplicate listeners and another divider.
        if (firstLoad) {
            firstLoad = false;
            setupViews();
        }
    }

    @Override
    public void showSectionInfoList(SectionInfoListBean data) {
        // Only a pull-to-refresh replaces the data; load-more and retry append to it.
        if (mSectionListSrl.isRefreshing()) {
            dataList.clear();
            mSectionListSrl.setRefreshing(false);
        }
        List<SectionInfoListBean.DataBean> list = data.getData();
        if (list != null && list.size() > 0) {
            filterBlocked(list);
            // Only the new page is reversed, so for this tab the order flips within each page,
            // while pages still follow one another.
            if ("发布时间".equals(tabName)) {
                Collections.reverse(list);
            }
            dataList.addAll(list);
            // uids are taken from all of dataList, not just the new page, so each response
            // rechecks every loaded author. The set removes duplicates before the request.
            HashSet uidSet = new HashSet<>();
            for (int i = 0; i < dataList.size(); i++) {
                uidSet.add(dataList.get(i).getUid());
            }
            // Asynchronous. The list is shown unmarked right away, and the callback sets it again
            // with VIP marks. The page switches to the content state only when this check returns,
            // whether it succeeds or fails.
            UserApi.checkVip(uidSet.toArray(), new HttpCallback<VipCheckListBean>() {
                @Override
                public void onSuccess(VipCheckListBean data) {
                    adapter.addVipUids(data.getData().getVips());
                    adapter.setNewData(dataList);
                    showContent();
                }

                @Override
                public void onError(Throwable e) {
                    adapter.setNewData(dataList);
                    showContent();
                }
            });
            adapter.setNewData(dataList);
        } else if (list == null || list.size() == 0) adapter.loadMoreEnd();
        // The cursor updates even for an empty page, so a server value of 0 stops further loading.
        nextTime = data.getNexttime();
        // The empty state shows only when nothing has accumulated; filtering can make a non-empty
        // page contribute nothing.
        if (dataList.size() == 0) {
            showEmpty();
        }
    }

    /**
     * Works only while AppConfig.shieldBlacklist; removes, in place, entries whose uid is in
     * blackList. The index steps back after each removal so the next element is not skipped.
     */
    private List<SectionInfoListBean.DataBean> filterBlocked(List<SectionInfoListBean.DataBean> list) {
        if (AppConfig.shieldBlacklist) {
            for (int i = 0; i < list.size(); i++) {
                // The uid is turned into a string to match the entries of blackList.
                if (AppConfig.blackList.contains(String.valueOf(list.get(i).getUid()))) {
                    list.remove(i);
                    i--;
                }
            }
        }
        return list;
    }
}
