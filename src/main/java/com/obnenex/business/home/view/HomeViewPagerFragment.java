/*
 * Hosts the home screen: a three-page ViewPager with one HomeListFragment per title and a title
 * indicator that follows swipes. Setup runs from initViews, which also loads the user lists and,
 * when the auto-sign preference is on, sends a sign request. The search and post buttons open
 * their pages by posting a FragmentEvent rather than navigating directly.
 */
package com.obnenex.business.home.view;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.obnenex.AppConfig;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment;
import com.obnenex.base.DoubleBackExitFragment;
import com.obnenex.business.user.api.UserApi;
import com.obnenex.business.search.view.SearchFragment;
import com.obnenex.business.thread.view.NewPostFragment;
import com.obnenex.event.FragmentEvent;
import com.obnenex.ui.view.ViewPagerIndicator;
import com.obnenex.utils.SharedPrefsUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeViewPagerFragment extends DoubleBackExitFragment {

    @BindView(R.id.home_vpi)
    ViewPagerIndicator homeVpi;
    @BindView(R.id.home_vp)
    ViewPager homeVp;
    @BindView(R.id.home_msv)
    RelativeLayout mHomeMsv;

    /**
     * Each title is also the argument its HomeListFragment switches on, so these strings must
     * match its cases.
     */
    private String[] titles = new String[]{"信息流", "主题", "热精"};
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Sized from titles so that each page index has exactly one fragment.
     */
    private AbstractBaseFragment[] fragments = new AbstractBaseFragment[titles.length];

    private void initPager() {
        // Ties the indicator to the pager before the adapter is set.
        homeVpi.setupWithTitles(titles, homeVp);

        for (int i = 0; i < titles.length; i++) {
            fragments[i] = HomeListFragment.newInstance(titles[i]);
        }

        // Pages are created up front and returned by position; the child fragment manager makes
        // them children of this fragment.
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return titles.length;
            }
        };

        homeVp.setAdapter(pagerAdapter);
        homeVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The indicator moves by position plus a fractional offset; for example, halfway
                // from page 0 to page 1 gives 0 and 0.5.
                homeVpi.moveIndicator(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.home_fragment;
    }

    public static HomeViewPagerFragment newInstance() {
        Bundle args = new Bundle();
        HomeViewPagerFragment fragment = new HomeViewPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        hideToolbar();
        initPager();
        UserApi.loadUserLists();
        checkAutoSign();
    }

    public void checkAutoSign() {
        // Reads the auto-sign flag from the user-prefixed preferences, defaulting to false when it
        // is unset.
        boolean isAutoSign = SharedPrefsUtils.getBoolean2(MainApp.getInstance(), AppConfig.xmlUserPrefix,
                "setting_auto_sign",false);
        if (isAutoSign){
            UserApi.sign(null);
        }
    }

    @Override
    protected List createPresenters() {
        return null;
    }

    @OnClick({R.id.home_search_ib, R.id.home_post_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_search_ib://搜索按钮
                EventBus.getDefault().post(new FragmentEvent(SearchFragment.newInstance()));
                break;
            case R.id.home_post_iv://发帖按钮
                EventBus.getDefault().post(new FragmentEvent(NewPostFragment.newDraftInstance(0)));
                break;
        }
    }

}
