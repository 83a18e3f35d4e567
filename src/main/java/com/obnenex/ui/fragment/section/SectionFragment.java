/*
 * Shows the forum sections either as an infinite cycle pager or as a three-column grid, and lets
 * the user switch between them. The pager view shows the selected forum's name, its stats and a
 * follow button. After the view is ready, loadSections fetches the section list, and
 * handleSectionList merges its two lists into the forums list that both adapters share. initPager
 * and toggleViewMode then set up the pager and the starting mode from AppConfig.sectionMode.
 * Selecting a page loads that forum's stats through loadSectionInfo and rebinds the follow button
 * to its index. toggleFollow picks follow or unfollow from the button's current text and, on a
 * response, updates the forum's follow flag, the button text and AppConfig.followedForums.
 */
package com.obnenex.ui.fragment.section;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.classic.common.MultipleStatusView;
import com.gigamole.infinitecycleviewpager.HorizontalInfiniteCycleViewPager;
import com.gigamole.infinitecycleviewpager.OnInfiniteCyclePageTransformListener;
import com.obnenex.AppConfig;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.adapter.SectionListAdapter;
import com.obnenex.adapter.SectionPagerAdapter;
import com.obnenex.base.BaseFragment2;
import com.obnenex.service.ApiService;
import com.obnenex.service.bean.FollowSectionBean;
import com.obnenex.service.bean.SectionInfoBean;
import com.obnenex.service.bean.SectionListBean;
import com.obnenex.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 版块
 */
public class SectionFragment extends BaseFragment2 {

    Unbinder unbinder;
    @BindView(R.id.section_name_tv)
    TextView mSectionNameTv;
    @BindView(R.id.section_into_tv)
    TextView mSectionIntoTv;
    @BindView(R.id.section_info_tv)
    TextView mSectionInfoTv;
    @BindView(R.id.section_switch_iv)
    ImageView mSectionSwitchIv;
    @BindView(R.id.section_msv)
    MultipleStatusView sectionMsv;
    @BindView(R.id.section_rv)
    RecyclerView mSectionRv;
    @BindView(R.id.content_view)
    HorizontalInfiniteCycleViewPager contentView;
    /**
     * Shared by the grid adapter and the pager adapter; handleSectionList appends forumlist
     * entries first, then sysweimian entries.
     */
    private ArrayList<SectionListBean.ForumlistBean> forums = new ArrayList<>();
    private SectionListAdapter forumAdapter;
    /**
     * Fragment fields rather than subscriber fields, so each keeps the last value received across
     * requests.
     */
    private SectionInfoBean sectionInfo;
    private SectionListBean sectionList;
    /**
     * True while the grid is shown, false while the pager is shown.
     */
    private boolean listMode = false;


    public SectionFragment() {
    }

    public static SectionFragment newInstance() {
        Bundle args = new Bundle();
        SectionFragment fragment = new SectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.section_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewReady(@Nullable Bundle savedInstanceState) {
        super.onViewReady(savedInstanceState);
        initView();
    }

    private void initView() {
        sectionMsv.showLoading();
        sectionMsv.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sectionMsv.showLoading();
                loadSections();
            }
        });

        // Three columns, scrolling vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(MainApp.getContext(), 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mSectionRv.setLayoutManager(layoutManager);
        // The adapter gets the same forums instance, so notifyDataSetChanged reflects later
        // additions and follow-flag changes.
        forumAdapter = new SectionListAdapter(SectionFragment.this, R.layout.section_list_item2, forums);
        mSectionRv.setAdapter(forumAdapter);

        loadSections();
    }

    public void loadSections() {
        // onNext keeps the emitted list and onCompleted acts on it. An error switches to the error
        // state, whose retry calls this method again.
        addSubscription(ApiService.getInstance().getSectionList(System.currentTimeMillis())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {

                    @Override
                    public void onNext(Object bean) {
                        sectionList = (SectionListBean) bean;
                    }

                    @Override
                    public void onCompleted() {
                        if (sectionList != null) {
                            // Content is shown before the list is handled; handleSectionList may
                            // still switch to the empty state.
                            sectionMsv.showContent();
                            handleSectionList(sectionList);

                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        CommonUtils.showToast(throwable.toString());
                        sectionMsv.showError();
                    }
                }));
    }

    public void handleSectionList(SectionListBean sectionList) {
        List<SectionListBean.ForumlistBean> forumlist = sectionList.getForumlist();
        List<SectionListBean.ForumlistBean> sysweimian = sectionList.getSysweimian();
        // A null list is skipped; if both lists are null or empty, forums stays empty and the
        // empty state is shown.
        if (forumlist != null)
            forums.addAll(forumlist);
        if (sysweimian != null)
            forums.addAll(sysweimian);
        if (forums.size() == 0) {
            sectionMsv.showEmpty();
        } else {
            CommonUtils.prepareForumList(forums);
            // These labels are made visible here, but toggleViewMode right after sets their final
            // visibility for the chosen mode.
            mSectionIntoTv.setVisibility(View.VISIBLE);
            mSectionInfoTv.setVisibility(View.VISIBLE);
            mSectionNameTv.setVisibility(View.VISIBLE);

            // The pager is set up before the mode is applied, so either mode finds its adapter in
            // place.
            initPager();
            toggleViewMode(AppConfig.sectionMode);
        }

    }

    private void initPager() {
        SectionPagerAdapter pagerAdapter = new SectionPagerAdapter(getActivity(), forums);
        contentView.setAdapter(pagerAdapter);

        // The first forum is shown without waiting for a page-selected event: its name, stats and
        // follow state, with the follow button bound to index 0.
        mSectionNameTv.setText(forums.get(0).getName());
        loadSectionInfo(forums.get(0).getFid());
        updateFollowButton(0);
        mSectionIntoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFollow(0);
            }
        });

        contentView.setOnInfiniteCyclePageTransformListener(new OnInfiniteCyclePageTransformListener() {
            @Override
            public void a(View page, float position) {
            }

            @Override
            public void b(View page, float position) {
            }
        });

        contentView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                // Pager positions map to a forum by modulo: with 5 forums, position 7 selects
                // index 2.
                final int index = position % forums.size();
                mSectionNameTv.setText(forums.get(index).getName());
                updateFollowButton(index);
                // The click listener is replaced on each selection, so a click acts on the forum
                // currently shown rather than on the one captured at setup.
                mSectionIntoTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toggleFollow(index);
                    }
                });
                loadSectionInfo(forums.get(index).getFid());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        mSectionSwitchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing the negation of listMode flips whichever mode is currently shown.
                toggleViewMode(!listMode);
            }
        });
    }

    // true shows the grid list, false the cycle pager; listMode ends up equal to showList
    private void toggleViewMode(boolean showList) {
        // Trace for showList true: listMode becomes false, the else branch hides the pager and its
        // labels and shows the grid, and the last line then sets listMode to true.
        listMode = !showList;
        if (listMode) {
            mSectionSwitchIv.setImageResource(R.mipmap.section_switch_1);
            contentView.setVisibility(View.VISIBLE);
            mSectionNameTv.setVisibility(View.VISIBLE);
            mSectionInfoTv.setVisibility(View.VISIBLE);
            mSectionIntoTv.setVisibility(View.VISIBLE);
            mSectionRv.setVisibility(View.GONE);
        } else {
            mSectionSwitchIv.setImageResource(R.mipmap.section_switch_2);
            contentView.setVisibility(View.GONE);
            mSectionNameTv.setVisibility(View.GONE);
            mSectionInfoTv.setVisibility(View.GONE);
            mSectionIntoTv.setVisibility(View.GONE);
            mSectionRv.setVisibility(View.VISIBLE);
            // The grid is refreshed each time it is shown, so it displays the current contents of
            // forums.
            forumAdapter.notifyDataSetChanged();
        }
        listMode = !listMode;
    }

    public void loadSectionInfo(int fid) {
        // The forum is requested as "forumconfig_" plus its fid, so fid 2 gives "forumconfig_2".
        addSubscription(ApiService.getInstance().getSectionInfo("forumconfig_" + fid, System.currentTimeMillis())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {

                    @Override
                    public void onNext(Object info) {
                        sectionInfo = (SectionInfoBean) info;
                    }

                    @Override
                    public void onCompleted() {
                        if (sectionInfo != null) {
                            // The fans count is formatted directly, while the thread and
                            // today-post counts go through parseNumber first; the text ends with "
                            // >>".
                            StringBuilder builder = new StringBuilder()
                                    .append("粉丝 ")
                                    .append(CommonUtils.formatNumber(sectionInfo.getFansnum(), 1))
                                    .append(" 主题 ")
                                    .append(CommonUtils.formatNumber(CommonUtils.parseNumber(sectionInfo.getThreads()), 1))
                                    .append(" 今日发帖 ")
                                    .append(CommonUtils.formatNumber(CommonUtils.parseNumber(sectionInfo.getTodayposts()), 1))
                                    .append(" >>");
                            mSectionInfoTv.setText(builder);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors only show a toast, and the previous stats text stays.
                        CommonUtils.showToast(throwable.toString());
                    }
                }));
    }

    public void toggleFollow(final int index) {
        // The action comes from the button's current text: "关注" sends follow, and any other text,
        // including "已关注", sends unfollow. The forum is addressed as "fid-" plus its fid.
        addSubscription(ApiService.getInstance().followSection("fid-" + forums.get(index).getFid(), "关注".equals(mSectionIntoTv.getText().toString()) ? "follow" : "unfollow")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    FollowSectionBean followResult;

                    @Override
                    public void onNext(Object bean) {
                        followResult = (FollowSectionBean) bean;
                    }

                    @Override
                    public void onCompleted() {
                        if (followResult != null) {
                            // The local state follows the dos value the server returns, not the
                            // action requested; any value other than follow is treated as
                            // unfollowed.
                            if ("follow".equals(followResult.getDos())) {
                                forums.get(index).setFollow(true);
                                mSectionIntoTv.setText("已关注");
                                // followedForums stores fids as strings, so fid 12 becomes "12".
                                AppConfig.followedForums.add(forums.get(index).getFid() + "");
                                CommonUtils.showToast("关注成功");
                            } else {
                                forums.get(index).setFollow(false);
                                mSectionIntoTv.setText("关注");
                                AppConfig.followedForums.remove(forums.get(index).getFid() + "");
                                CommonUtils.showToast("取消关注");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On failure the follow flag and the button text stay unchanged.
                        CommonUtils.showToast("操作失败");
                    }
                }));
    }

    /**
     * position must be a valid index into forums; the label comes from that forum's follow flag.
     */
    public void updateFollowButton(int position) {
        if (forums.get(position).isFollow()) {
            mSectionIntoTv.setText("已关注");
        } else {
            mSectionIntoTv.setText("关注");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set only in onCreateView, hence the null check.
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }

    }

}
