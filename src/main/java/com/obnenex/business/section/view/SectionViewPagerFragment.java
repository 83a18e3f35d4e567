/*
 * Shows one forum section: a header with avatar, follow and join buttons, thread counts and
 * moderators, above a ViewPager of three SectionListFragment tabs inside a ScrollableLayout.
 * onCreate reads the section title and fid from the arguments. initViews sets the toolbar and
 * indicator, binds the header and asks the presenter for the forum config; the presenter reports
 * back through showSectionInfo, onGroupJoinChanged and setFollowed. onLazyInitView builds the tab
 * pages and keeps the ScrollableLayout pointed at the visible page's list. The class also receives
 * interstitial ad callbacks.
 */
package com.obnenex.business.section.view;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment;
import com.obnenex.business.section.contract.SectionManageView;
import com.obnenex.business.section.presenter.SectionManagePresenter;
import com.obnenex.business.thread.view.NewPostFragment;
import com.obnenex.event.FragmentEvent;
import com.obnenex.service.bean.SectionInfoBean;
import com.obnenex.ui.view.ScrollableLayout;
import com.obnenex.ui.view.ViewPagerIndicator;
import com.obnenex.utils.AppUtils;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.tencent.mmkv.MMKV;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SectionViewPagerFragment extends AbstractBaseFragment<SectionManagePresenter> implements SectionManageView, UnifiedInterstitialADListener {

    /**
     * Tab labels. Each is passed to SectionListFragment.newInstance, and their count sets both the
     * pager size and the length of tabFragments.
     */
    private String[] tabTitles = {"全部", "精华", "发布时间"};
    /**
     * Page fragments indexed like tabTitles, filled by setupViewPager and given both to the pager
     * adapter and to the ScrollableLayout helper.
     */
    private SectionListFragment[] tabFragments = new SectionListFragment[tabTitles.length];
    private FragmentPagerAdapter pagerAdapter;

    private String sectionTitle;
    private int sectionFid;
    private SectionManagePresenter presenter;
    private UnifiedInterstitialAD interstitialAd;

    @BindView(R.id.section_title_civ)
    CircleImageView mSectionTitleCiv;
    @BindView(R.id.section_follow_tv)
    TextView mSectionFollowTv;
    @BindView(R.id.section_join_tv)
    TextView mSectionJoinTv;
    @BindView(R.id.section_title_describe_tv)
    TextView mSectionTitleDescribeTv;
    @BindView(R.id.section_title_moderator_rv)
    TextView mSectionTitleModeratorTv;
    @BindView(R.id.id_stickynavlayout_indicator)
    ViewPagerIndicator mIdStickynavlayoutIndicator;
    @BindView(R.id.id_stickynavlayout_viewpager)
    ViewPager mIdStickynavlayoutViewpager;
    @BindView(R.id.sl_root)
    ScrollableLayout mSlRoot;

    public static SectionViewPagerFragment newInstance(String sectionTitle, int sectionFid) {
        SectionViewPagerFragment sectionViewPagerFragment = new SectionViewPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("section_title", sectionTitle);
        bundle.putInt("section_fid", sectionFid);
        sectionViewPagerFragment.setArguments(bundle);
        return sectionViewPagerFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.section_viewpager_fragment;
    }

    @Override
    protected void initViews() {
        initActions();
    }

    private void initActions() {
        setToolbarTitle(sectionTitle);
        // The toolbar icon opens a new-post page for this section, passing 0 as the first
        // argument.
        showToolbarMoreIcon(R.mipmap.post_write_img, (view) ->
                EventBus.getDefault().post(new FragmentEvent(NewPostFragment.newSectionInstance(0, sectionFid, sectionTitle))));
        mIdStickynavlayoutIndicator.setupWithTitles(tabTitles, mIdStickynavlayoutViewpager);
        bindSectionHeader();
    }

    /**
     * 绑定社区Header数据
     */
    private void bindSectionHeader() {
        // The fid is turned into a string for AppUtils; the avatar loads with the application
        // context and falls back to a bundled image on error.
        RequestBuilder<Drawable> requestBuilder = Glide.with(MainApp.getInstance()).load(AppUtils.getForumAvatarUrl("" + sectionFid));
        requestBuilder.apply(new RequestOptions().error(R.mipmap.homeitem_head_small));
        requestBuilder.into(mSectionTitleCiv);
        // The setFollowed call right after sets the same label and also the matching background.
        mSectionFollowTv.setText(AppUtils.isFollowedForum("" + sectionFid) ? "已关注" : "+关注");
        setFollowed(AppUtils.isFollowedForum("" + sectionFid));
        // Sends the label's current text, as last set by setFollowed, together with the fid.
        mSectionFollowTv.setOnClickListener(view -> presenter.followSection(mSectionFollowTv.getText().toString(), sectionFid));
        // The label decides direction: "加入位面" joins, any other text exits. showSectionInfo and
        // onGroupJoinChanged set it.
        mSectionJoinTv.setOnClickListener(view -> presenter.joinOrExitGroup("加入位面".equals(mSectionJoinTv.getText().toString()), sectionFid));
        presenter.loadForumConfig(sectionFid);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the title stays null and the fid stays 0.
        Bundle arguments = getArguments();
        if (arguments != null) {
            sectionTitle = arguments.getString("section_title");
            sectionFid = arguments.getInt("section_fid");
        }
    }

    @Override
    protected List<SectionManagePresenter> createPresenters() {
        List<SectionManagePresenter> list = new ArrayList<>();
        presenter = new SectionManagePresenter();
        list.add(presenter);
        return list;
    }

    @Override
    public void showSectionInfo(SectionInfoBean infoBean) {
        StringBuilder builder = new StringBuilder();
        // Counts go through parseIntOrZero, so a missing or non-numeric value counts as 0 before
        // formatting.
        builder.append("主题 ").append(AppUtils.formatCount(AppUtils.parseIntOrZero(infoBean.getThreads()), 1)).append(" 今日发帖 ").append(AppUtils.formatCount(AppUtils.parseIntOrZero(infoBean.getTodayposts()), 1));
        String desc = builder.toString();
        // Deleting desc.length() characters empties the builder, since desc is its whole content,
        // so the builder can be reused for the moderator line.
        builder.delete(0, desc.length());
        builder.append("版主：");
        List<String> moderators = infoBean.getModerators();
        if (moderators != null) {
            // Each name is followed by a space, so moderators X and Y give the prefix then "X Y "
            // with a trailing space; a null list leaves only the prefix.
            for (String s : moderators) {
                builder.append(s).append(" ");
            }
        }
        // The join button appears only for sections of type "sub"; ismem equal to 1 selects the
        // exit label, and any other value selects the join label.
        mSectionJoinTv.setVisibility("sub".equals(infoBean.getType()) ? View.VISIBLE : View.GONE);
        mSectionJoinTv.setText(infoBean.getIsmem() == 1 ? "退出位面" : "加入位面");
        mSectionTitleDescribeTv.setText(desc);
        mSectionTitleModeratorTv.setText(builder.toString());
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        setupViewPager();
    }

    private void setupViewPager() {
        // Pages are created up front, not in getItem, so the same instances can also be given to
        // the ScrollableLayout helper.
        for (int i = 0; i < tabTitles.length; i++) {
            tabFragments[i] = SectionListFragment.newInstance(tabTitles[i], sectionFid);
        }
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public Fragment getItem(int position) {
                // Returns the instance built earlier; FragmentPagerAdapter calls getItem only when
                // it has no fragment for that position yet.
                return tabFragments[position];
            }
        };
        mIdStickynavlayoutViewpager.setAdapter(pagerAdapter);
        mIdStickynavlayoutViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mIdStickynavlayoutIndicator != null) {
                    // positionOffset is the fraction of the way to the next page, e.g. position 0
                    // with 0.5 puts the indicator halfway to the second tab.
                    mIdStickynavlayoutIndicator.moveIndicator(position, positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Tells ScrollableLayout which page's list now takes part in header scrolling.
                mSlRoot.getHelper().setCurrentScrollableContainer(tabFragments[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Sets the first page's list here, because the pager does not call onPageSelected for its
        // first page.
        mSlRoot.getHelper().setCurrentScrollableContainer(tabFragments[0]);
    }

    @Override
    public void onGroupJoinChanged(boolean joined) {
        // Flips the label so the next tap on the join button goes the other way.
        mSectionJoinTv.setText(joined ? "退出位面" : "加入位面");
        AppUtils.showToast(joined ? "成功加入位面" : "成功退出位面");
    }

    @Override
    public void setFollowed(boolean followed) {
        if (followed) {
            mSectionFollowTv.setText("已关注");
            mSectionFollowTv.setBackgroundResource(R.drawable.section_list_followed_bg_select);
        } else {
            mSectionFollowTv.setText("+关注");
            mSectionFollowTv.setBackgroundResource(R.drawable.section_list_unfollow_bg_select);
        }
    }

    @Override
    public void onNoAD(AdError adError) {

    }

    @Override
    public void onADReceive() {
        interstitialAd.show();
    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADClicked() {
        // Stores the click time in milliseconds in the default MMKV store under a fixed key.
        MMKV.defaultMMKV().encode("9041315385891447", System.currentTimeMillis());
    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADOpened() {

    }

    @Override
    public void onADClosed() {

    }
}
