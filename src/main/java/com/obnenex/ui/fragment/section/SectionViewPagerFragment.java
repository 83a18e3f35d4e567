/*
 * Shows a forum section screen. It has a toolbar with a new-post action, a header with the icon, a
 * follow toggle, thread and moderator stats, and a pager with one SectionListFragment tab per
 * label. onCreateView binds the views and then runs initToolbar, which calls initHeader (icon,
 * follow label, loadSectionInfo) and then initViewPager. The follow TextView's text doubles as the
 * follow state: toggleFollow reads it to pick the action and rewrites it from the response, also
 * updating AppConfig.followedForums. Selecting a page tells the ScrollableLayout helper which
 * tab's list is the current scroll container.
 */
package com.obnenex.ui.fragment.section;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obnenex.AppConfig;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.base.BaseFragment;
import com.obnenex.event.StartFragmentEvent;
import com.obnenex.service.ApiService;
import com.obnenex.service.bean.FollowSectionBean;
import com.obnenex.service.bean.SectionInfoBean;
import com.obnenex.ui.fragment.user.PostFragment;
import com.obnenex.ui.view.ScrollableLayout;
import com.obnenex.ui.view.ViewPagerIndicator;
import com.obnenex.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;

import de.hdodenhof.circleimageview.CircleImageView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SectionViewPagerFragment extends BaseFragment {

    private Unbinder unbinder;

    private String sectionTitle;
    private int sectionFid;

    @BindView(R.id.toolbar_more_iv)
    ImageView mToolbarMoreIv;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.sl_root)
    ScrollableLayout mSlRoot;
    @BindView(R.id.id_stickynavlayout_indicator)
    ViewPagerIndicator mSectionListInfoVpi;
    @BindView(R.id.id_stickynavlayout_viewpager)
    ViewPager mSectionListInfoVp;
    @BindView(R.id.section_title_civ)
    CircleImageView mSectionTitleCiv;
    @BindView(R.id.section_follow_tv)
    TextView mSectionFollowTv;
    @BindView(R.id.section_title_describe_tv)
    TextView mSectionTitleDescribeTv;
    @BindView(R.id.section_title_moderator_rv)
    TextView mSectionTitleModeratorRv;

    /**
     * These labels are also the forumName given to each list, and SectionListFragment maps them to
     * request paths. Changing a label therefore changes what that tab loads.
     */
    private String[] tabTitles = new String[]{"全部", "精华", "发布时间"};
    /**
     * Holds the tab fragments so the pager adapter and the scroll helper refer to the same
     * instances.
     */
    private SectionListFragment[] fragments = new SectionListFragment[tabTitles.length];
    private FragmentPagerAdapter pagerAdapter;

    public static SectionViewPagerFragment newInstance(String sectionTitle, int sectionFid) {
        SectionViewPagerFragment fragment = new SectionViewPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("section_title", sectionTitle);
        bundle.putInt("section_fid", sectionFid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            sectionTitle = bundle.getString("section_title");
            sectionFid = bundle.getInt("section_fid");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.section_viewpager_fragment, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initToolbar();
        return rootView;
    }

    private void initToolbar() {
        setupToolbar(mToolbar, sectionTitle);
        setToolbarRightIcon(mToolbar, R.mipmap.post_write_img);

        mToolbarMoreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the post editor for this section, passing the section id and title.
                EventBus.getDefault().post(new StartFragmentEvent(PostFragment.newSectionInstance(0, sectionFid, sectionTitle)));
            }
        });
        initHeader();
        initViewPager();
    }

    private void initHeader() {
        // 请求头像
        Glide.with(MainApp.getContext()).load(CommonUtils.getForumIconUrl("" + sectionFid))
                .apply(new RequestOptions().error(R.mipmap.homeitem_head_small)).into(mSectionTitleCiv);
        // The initial follow label comes from the locally known followed state, keyed by the id as
        // a string.
        mSectionFollowTv.setText(CommonUtils.isForumFollowed("" + sectionFid) ? "已关注" : "+关注");

        mSectionFollowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFollow();
            }
        });

        loadSectionInfo();
    }

    private void initViewPager() {
        mSectionListInfoVpi.setTabs(tabTitles, mSectionListInfoVp);
        for (int i = 0; i < tabTitles.length; i++) {
            // Each tab gets its own list fragment for the same section id, and its label selects
            // the list's path.
            fragments[i] = SectionListFragment.newInstance(tabTitles[i], sectionFid);
        }

        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }
        };

        // 设置适配器
        mSectionListInfoVp.setAdapter(pagerAdapter);
        mSectionListInfoVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves the indicator along with the pager's scroll offset.
                mSectionListInfoVpi.scroll(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // The scroll helper is updated whenever a page is selected.
                mSlRoot.getHelper().setCurrentScrollableContainer(fragments[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // onPageSelected does not fire for the initial page, so the first tab is set as the scroll
        // container directly.
        mSlRoot.getHelper().setCurrentScrollableContainer(fragments[0]);
    }

    public void loadSectionInfo() {
        // Fetches the section config keyed "forumconfig_" plus the id. The last emitted
        // SectionInfoBean is cached and used in onCompleted.
        addSubscription(ApiService.getInstance().getForumConfig("forumconfig_" + sectionFid, System.currentTimeMillis()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {

                    private SectionInfoBean sectionInfo;

                    @Override
                    public void onNext(Object o) {
                        cacheInfo((SectionInfoBean) o);
                    }

                    @Override
                    public void onCompleted() {
                        // If no info was emitted, the header text is left as it is. Otherwise the
                        // thread count and today's post count are formatted into one line, and the
                        // moderators into another.
                        if (sectionInfo != null) {
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("主题 ");
                            stringBuilder.append(CommonUtils.formatNumber(CommonUtils.toNumber(sectionInfo.getThreads()), 1));
                            stringBuilder.append(" 今日发帖 ");
                            stringBuilder.append(CommonUtils.formatNumber(CommonUtils.toNumber(sectionInfo.getTodayposts()), 1));
                            mSectionTitleDescribeTv.setText(stringBuilder.toString());

                            // The builder is emptied and reused for the moderator line. Each name
                            // is followed by a space, so the text ends with a trailing space.
                            stringBuilder.delete(0, stringBuilder.length());
                            stringBuilder.append("版主：");
                            for (String moderator : sectionInfo.getModerators()) {
                                stringBuilder.append(moderator).append(" ");
                            }
                            mSectionTitleModeratorRv.setText(stringBuilder.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.showToast(e.toString());
                    }

                    public void cacheInfo(SectionInfoBean sectionInfo) {
                        this.sectionInfo = sectionInfo;
                    }
                }));
    }

    private void toggleFollow() {
        // The action is chosen from the current label: "+关注" sends "follow", and any other text
        // sends "unfollow".
        addSubscription(ApiService.getInstance().followForum("uid-" + sectionFid
                , "+关注".equals(mSectionFollowTv.getText().toString()) ?
                        "follow" : "unfollow").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {

                    private FollowSectionBean followBean;

                    @Override
                    public void onNext(Object o) {
                        cacheBean((FollowSectionBean) o);
                    }

                    @Override
                    public void onCompleted() {
                        if (followBean != null) {
                            // The response's dos value, not the requested action, decides the new
                            // label and whether the id string is added to or removed from the
                            // followed set.
                            if ("follow".equals(followBean.getDos())) {
                                mSectionFollowTv.setText("已关注");
                                AppConfig.followedForums.add(sectionFid + "");
                                CommonUtils.showToast("关注成功");
                            } else {
                                mSectionFollowTv.setText("+关注");
                                AppConfig.followedForums.remove(sectionFid + "");
                                CommonUtils.showToast("取消关注");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    public void cacheBean(FollowSectionBean followBean) {
                        this.followBean = followBean;
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        // Views are bound anew in every onCreateView, so the binding is released with each view.
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
