/*
 * Hosts the home screen: a pager of four HomeListFragment pages whose labels come from titles,
 * with an indicator that follows the swipe. onCreateView binds the views first, because
 * initViewPager uses the bound fields, and then builds the pager, fetches the follow and black
 * lists, and checks the auto sign-in setting. The list fetch scans the raw response text for four
 * JSON array keys and adds the ids it finds to shared collections on AppConfig. The search and
 * post buttons do not open anything themselves; they post a StartFragmentEvent on the default
 * EventBus for its subscriber to handle.
 */
package com.obnenex.ui.fragment.home;

import okhttp3.ResponseBody;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obnenex.AppConfig;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.base.BaseFragment2;
import com.obnenex.base.SignInResult;
import com.obnenex.event.StartFragmentEvent;
import com.obnenex.service.ApiService;
import com.obnenex.ui.fragment.user.PostFragment;
import com.obnenex.ui.fragment.user.SearchFragment;
import com.obnenex.ui.view.TextViewPlus;
import com.obnenex.ui.view.ViewPagerIndicator;
import com.obnenex.utils.CommonUtils;
import com.obnenex.utils.PrefsUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeFragment extends BaseFragment2 {
    @BindView(R.id.home_vp)
    ViewPager homeVp;
    @BindView(R.id.home_vpi)
    ViewPagerIndicator homeVpi;
    @BindView(R.id.home_post_iv)
    ImageView mHomePostIv;
    @BindView(R.id.home_search_tvp)
    TextViewPlus mHomeSearchTvp;
    Unbinder unbinder;
    @BindView(R.id.home_msv)
    RelativeLayout homeMsv;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * These labels set the page count and the indicator text, and each one is passed to its page
     * as the title argument. HomeListFragment.initData switches on these exact strings to pick its
     * endpoint, so a changed label must be changed there too.
     */
    private String[] titles = {"信息流", "主题", "热门", "精华"};
    /**
     * Sized from titles so each pager position has exactly one slot; initViewPager fills the
     * slots.
     */
    private HomeListFragment[] listFragments = new HomeListFragment[titles.length];

    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home_fragment, container, false);
        // Must run before initViewPager and the other setup calls, since they use homeVp and
        // homeVpi.
        unbinder = ButterKnife.bind(this, rootView);
        initViewPager();
        // Runs on every view creation, and each run adds its parsed ids to the AppConfig
        // collections.
        loadUserLists();
        checkAutoSign();
        return rootView;
    }

    private void initViewPager() {
        homeVpi.setupWithTitles(titles, homeVp);
        for (int i = 0; i < titles.length; i++) {
            // FragmentPagerAdapter calls getItem only when the child manager has no fragment for
            // that position yet, so these instances are used only on first attach.
            listFragments[i] = HomeListFragment.newInstance(titles[i]);
        }
        // The child fragment manager nests the pages under this fragment instead of the activity.
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return listFragments[position];
            }

            @Override
            public int getCount() {
                // The count matches the array length, so getItem never indexes past listFragments.
                return titles.length;
            }

        };
        homeVp.setAdapter(pagerAdapter);
        homeVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // A partial swipe is passed on as position plus a fraction; halfway from page 1 to
                // page 2 gives position 1 and offset 0.5.
                homeVpi.updateScroll(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void loadUserLists() {
        // Retrofit's enqueue runs the request off the main thread. onResponse is also called for
        // non-2xx replies. onFailure does nothing, so on a network error the AppConfig collections
        // stay as they were.
        ApiService.getInstance().getUserLists().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A null body or a missing ']' throws inside this try, and the catch drops
                    // every array not yet read: a failure on "fid" also skips "tid" and "black".
                    String body = new String(response.body().bytes());
                    // 共关注的用户们
                    String uidKey = "\"uid\":[";
                    // A key absent from the body is skipped, so no text outside its array is read
                    // as ids.
                    if (body.contains(uidKey)) {
                        // Only the first match of the key is used. For a body such as
                        // {"uid":[3,7],"fid":[]}, afterUidKey starts at "3,7]" and the text before
                        // the first ']' is "3,7".
                        String afterUidKey = body.substring(body.indexOf(uidKey) + uidKey.length(), body.length());
                        String uids = afterUidKey.substring(0, afterUidKey.indexOf("]"));
                        AppConfig.followedUsers.addAll(CommonUtils.parseIds(uids));
                    }
                    // 共关注的版块们
                    String fidKey = "\"fid\":[";
                    if (body.contains(fidKey)) {
                        String afterFidKey = body.substring(body.indexOf(fidKey) + fidKey.length(), body.length());
                        String fids = afterFidKey.substring(0, afterFidKey.indexOf("]"));
                        // Unlike the black list below, an empty array here still passes an empty
                        // string to parseIds.
                        AppConfig.followedForums.addAll(CommonUtils.parseIds(fids));
                    }
                    // 共关注的主题们
                    String tidKey = "\"tid\":[";
                    if (body.contains(tidKey)) {
                        String afterTidKey = body.substring(body.indexOf(tidKey) + tidKey.length(), body.length());
                        String tids = afterTidKey.substring(0, afterTidKey.indexOf("]"));
                        AppConfig.followedThreads.addAll(CommonUtils.parseIds(tids));
                    }
                    // 黑名单用户们
                    String blackKey = "\"black\":[";
                    if (body.contains(blackKey)) {
                        String afterBlackKey = body.substring(body.indexOf(blackKey) + blackKey.length(), body.length());
                        String blackUids = afterBlackKey.substring(0, afterBlackKey.indexOf("]"));
                        // Only the black list skips parseIds when the text between the brackets is
                        // empty.
                        if (CommonUtils.isNotEmpty(blackUids)) {
                            AppConfig.blackList.addAll(CommonUtils.parseIds(blackUids));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    @OnClick({R.id.home_search_tvp, R.id.home_post_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_search_tvp:
                EventBus.getDefault().post(new StartFragmentEvent(SearchFragment.newInstance()));
                break;
            case R.id.home_post_iv:
                // The post button opens PostFragment through the same event route as search.
                EventBus.getDefault().post(new StartFragmentEvent(PostFragment.newPostInstance(0)));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null if onCreateView never ran, so unbind is skipped then.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


    /*自动签到*/
    public void checkAutoSign() {
        // A missing preference counts as false, so sign-in is only attempted after the setting has
        // been turned on.
        boolean autoSign = PrefsUtils.getBoolean(MainApp.getContext(), "obnenex_xml_name", "setting_auto_sign", false);
        if (autoSign) {
            signIn();
        }
    }

    private void signIn() {
        // The request runs on the io scheduler and its result is delivered on the main thread.
        // Errors reach onError, which does nothing, so a failed sign-in is not shown to the user.
        addSubscription(ApiService.getInstance().signIn()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // The Subscriber is raw, so the emitted object is cast here; any other
                        // type would throw ClassCastException.
                        onSignInResult((SignInResult) o);
                    }

                    public void onSignInResult(SignInResult signInResult) {

                    }
                }));
    }
}
