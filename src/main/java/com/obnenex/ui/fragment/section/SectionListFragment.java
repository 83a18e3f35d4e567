/*
 * Shows one page-by-page list of threads for a forum, chosen by a tab label and a forum id passed
 * in as arguments. The view is inflated once and reused. The first lazy init wires up the list,
 * swipe refresh, load-more, item clicks and the back-to-top button, then calls loadData. loadData
 * fetches the page named by forumPath and nextTime and keeps the emitted bean in pendingBean. On
 * completion it hands that bean to showData, which clears or appends items and stores the next
 * cursor. onCreate must read the arguments before initViews builds forumPath from them.
 */
package com.obnenex.ui.fragment.section;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.classic.common.MultipleStatusView;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.adapter.SectionListAdapter;
import com.obnenex.base.BaseFragment3;
import com.obnenex.event.StartFragmentEvent;
import com.obnenex.service.ApiService;
import com.obnenex.service.bean.SectionInfoListBean;
import com.obnenex.ui.fragment.home.ThreadDetailFragment;
import com.obnenex.ui.view.DividerItemDecoration;
import com.obnenex.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SectionListFragment extends BaseFragment3 {

    @BindView(R.id.section_list_msv)
    MultipleStatusView mSectionListMsv;
    @BindView(R.id.section_list_rv)
    RecyclerView mSectionListRv;
    @BindView(R.id.content_view)
    SwipeRefreshLayout mContentView;
    @BindView(R.id.section_listup_iv)
    ImageView mSectionListupIv;

    private String forumName;//论坛名称：全部、精华、发布时间
    private int forumFid;//论坛id

    /**
     * Built once in initViews from the label and id. For example, fid 12 with the "精华" label gives
     * "forum/12/digest". loadData relies on it being set.
     */
    private String forumPath;

    private SectionListAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * 下一页时间，下拉刷新为0，加载更多使用接口返回的值
     */
    private int nextTime = 0;

    /**
     * Kept across onCreateView calls, so a recreated view shows the same hierarchy and the same
     * list state.
     */
    private View rootView;
    private Unbinder unbinder;

    /**
     * The one list behind the adapter. showData appends each page to it and clears it only during
     * a pull-to-refresh.
     */
    private List<SectionInfoListBean.DataBean> dataList = new ArrayList<>();

    /**
     * Holds the last response emitted by loadData until onCompleted decides whether to show it.
     */
    private SectionInfoListBean pendingBean;

    /**
     * The argument keys here must match the ones onCreate reads back.
     */
    public static SectionListFragment newInstance(String forumName, int fid) {
        Bundle bundle = new Bundle();
        SectionListFragment instance = new SectionListFragment();
        bundle.putString("forum_name", forumName);
        bundle.putInt("forum_fid", fid);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            forumName = bundle.getString("forum_name");
            forumFid = bundle.getInt("forum_fid");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.section_list_fragment, container, false);
        }
        // A reused rootView may still be attached to the previous container. A view can have only
        // one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Ensures the setup runs once. Running it again would add a second divider decoration and
     * scroll listener, and would start another first-page load.
     */
    private boolean firstLoad = true;

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        if (firstLoad) {
            firstLoad = false;
            initViews();
        }
    }

    private void initViews() {
        mSectionListMsv.showLoading();

        // Retry keeps the current nextTime, so it repeats whichever page failed.
        mSectionListMsv.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSectionListMsv.showLoading();
                loadData();
            }
        });

        mContentView.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimaryDark
                , R.color.colorPrimaryDark);

        // 根据分类拼接请求路径
        switch (forumName) {
            // Each label maps to its own path suffix. A label that matches no case, such as "全部",
            // falls through to the bare forum path.
            case "精华":
                forumPath = "forum/" + forumFid + "/digest";
                break;
            case "发布时间":
                forumPath = "forum/" + forumFid + "/thread_dateline";
                break;
            case "全部":
            default:
                forumPath = "forum/" + forumFid;
                break;
        }

        mContentView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With the cursor back at 0, the next response is treated as page one. showData
                // clears the old items because the refresh indicator is still showing.
                nextTime = 0;//下拉刷新
                loadData();
            }
        });

        layoutManager = new LinearLayoutManager(MainApp.getContext());
        mSectionListRv.setLayoutManager(layoutManager);
        // 创建适配器
        adapter = new SectionListAdapter(R.layout.section_list_info_item, dataList);
        // 装载适配器
        mSectionListRv.setAdapter(adapter);
        // 添加分割线
        mSectionListRv.addItemDecoration(new DividerItemDecoration(MainApp.getContext(), LinearLayoutManager.VERTICAL
                , CommonUtils.dp2px(5.0F), getResources().getColor(R.color.home_list_item_divide_bg)));
        // 设置上拉加载的监听器
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Another page is requested only after a response has set a positive cursor. With
                // 0, loadData would fetch the first page again, and since no refresh is running,
                // showData would append it as duplicates.
                if (nextTime > 0) {
                    loadData();// 分页加载更多
                }
            }
        }, mSectionListRv);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 打开帖子详情
                EventBus.getDefault().post(new StartFragmentEvent(ThreadDetailFragment.newInstance(SectionListFragment.this.adapter.getItem(position).getId(), "")));
            }
        });

        mSectionListRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The last visible row decides the back-to-top button. At position 19 it appears,
                // and at 18 or below it hides. The visibility checks skip redundant updates on
                // every scroll callback, and the null checks cover views that have been unbound.
                int itemPosition = layoutManager.findLastVisibleItemPosition();

                // 最后可见位置大于18时显示返回置顶按钮
                if (itemPosition > 18 && mSectionListupIv != null && mSectionListupIv.getVisibility() == View.GONE) {
                    mSectionListupIv.setVisibility(View.VISIBLE);
                } else if (itemPosition <= 18 && mSectionListupIv != null && mSectionListupIv.getVisibility() == View.VISIBLE) {
                    mSectionListupIv.setVisibility(View.GONE);
                }
            }
        });

        mSectionListupIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSectionListRv.scrollToPosition(0);
            }
        });

        // The first request goes out with nextTime 0 while the loading view is shown.
        loadData();
    }

    /**
     * 加载论坛数据
     */
    public void loadData() {
        // The request runs on the io scheduler and its callbacks run on the main thread, so the
        // views can be touched in onNext, onCompleted and onError. The subscription is registered
        // through addSubscription.
        addSubscription(ApiService.getInstance().getForumThreadList(forumPath, nextTime, System.currentTimeMillis()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {

                    @Override
                    public void onNext(Object o) {
                        cacheBean((SectionInfoListBean) o);
                    }

                    @Override
                    public void onCompleted() {
                        // If nothing has been cached, the refresh indicator is simply stopped and
                        // the list is left as it was.
                        if (pendingBean != null) {
                            showData(pendingBean);
                        } else {
                            mContentView.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mContentView.setRefreshing(false);
                        CommonUtils.showToast(e.toString());
                        // The error view replaces the list only when nothing is shown yet;
                        // otherwise existing items stay and load-more is marked failed.
                        if (dataList.size() == 0) {
                            mSectionListMsv.showError();
                        } else {
                            adapter.loadMoreFail();
                        }
                    }

                    public void cacheBean(SectionInfoListBean listBean) {
                        pendingBean = listBean;
                    }
                }));
    }

    /**
     * Merges one response into the list. For example, a refresh returning 20 items clears the list
     * and leaves 20. A later load-more of 20 brings it to 40. An empty page ends load-more.
     * nextTime is always taken from the response, even when the page is empty. The empty view
     * appears only when the whole list is still empty.
     */
    private void showData(SectionInfoListBean listBean) {
        // A showing refresh indicator marks a pull-to-refresh, as opposed to the first load, a
        // retry or a load-more. Only in that case are the old items dropped.
        if (mContentView.isRefreshing()) {
            dataList.clear();
            mContentView.setRefreshing(false);
        }
        mSectionListMsv.showContent();

        List<SectionInfoListBean.DataBean> beans = listBean.getData();
        if (beans != null && beans.size() > 0) {
            if ("发布时间".equals(forumName)) {
                // For the "发布时间" tab, each page's items are reversed in place before they are
                // appended. Only the order inside that page changes.
                Collections.reverse(beans);
            }
            dataList.addAll(beans);
            // Hands the shared list back to the adapter so it redraws with the appended items.
            adapter.setNewData(dataList);
        } else if (beans == null || beans.size() == 0) {
            adapter.loadMoreEnd();
        }
        nextTime = listBean.getNexttime();
        if (dataList.size() == 0) {
            mSectionListMsv.showEmpty();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public View getScrollableView() {
        return mSectionListRv;
    }
}
