/*
 * Starts MainActivity from the splash screen for uid "1" and opens the fifth bottom-bar tab of
 * HomeFragment. It then clicks each my-tab view in a table. After every click, the last fragment
 * in the activity's manager must be the expected class and must have a view. The walk ends by
 * opening SkinFragment from the settings screen.
 */
package com.obnenex.business.personalcenter;

import com.obnenex.MainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.fragment.app.Fragment;

import com.obnenex.MainLooper;
import com.obnenex.R;
import com.obnenex.StandIn;
import com.obnenex.business.MainActivity;
import com.obnenex.business.home.view3.HomeFragment;
import com.obnenex.business.personalcenter.view.BlackListFragment;
import com.obnenex.business.personalcenter.view.BrowseHistoryFragment;
import com.obnenex.business.personalcenter.view.CollectionListFragment;
import com.obnenex.business.personalcenter.view.FansListFragment;
import com.obnenex.business.personalcenter.view.GossipRecordFragment;
import com.obnenex.business.personalcenter.view.MemberFragment;
import com.obnenex.business.personalcenter.view.MyFragment;
import com.obnenex.business.personalcenter.view.PersonalDataFragment;
import com.obnenex.business.personalcenter.view.UserThreadListFragment;
import com.obnenex.business.setting.view.LongBiFragment;
import com.obnenex.business.setting.view.SettingFragment;
import com.obnenex.business.setting.view.SkinFragment;
import com.obnenex.business.setting.view.SpareFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A signed-in user's "my" tab opens each of its screens, on top of the stack, with its view built. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentRoutesTest {

    /**
     * Idles the main looper for the given time so posted work and fragment transactions run.
     */
    private void settle(long millis) throws InterruptedException {
        MainLooper.idleFor(millis);
    }

    /**
     * Takes the last fragment in the activity's own manager as the top screen; child managers are
     * not searched.
     */
    private Fragment top(MainActivity main) {
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    @Test
    public void eachRouteOpensItsScreen() throws Exception {
        StandIn.server();
        MainActivity main = MainScreen.fromSplash("1");
        settle(500);
        HomeFragment home = main.findFragment(HomeFragment.class);
        // Item 4 is the fifth tab. Its MyFragment lives in home's child manager, tagged with its
        // class name.
        home.bottomBar.getItem(4).performClick();
        settle(1500);
        MyFragment my = (MyFragment) home.getChildFragmentManager().findFragmentByTag(MyFragment.class.getName());

        // Each pair is a my-tab view id and the fragment class expected on top after clicking it.
        // Several ids share a class: the fans and follow views both open FansListFragment.
        Object[][] routes = {
                {R.id.my_fans_count_tv, FansListFragment.class}, {R.id.my_follo_text_tv, FansListFragment.class},
                {R.id.my_thread_rl, UserThreadListFragment.class}, {R.id.my_thread_count_tv, UserThreadListFragment.class},
                {R.id.my_essence_rl, UserThreadListFragment.class}, {R.id.my_head_civ, PersonalDataFragment.class},
                {R.id.my_collection_rl, CollectionListFragment.class}, {R.id.my_buylongbi_tvp, LongBiFragment.class},
                {R.id.browse_history_tvp, BrowseHistoryFragment.class}, {R.id.black_list_tvp, BlackListFragment.class},
                {R.id.my_gossip_records_tv, GossipRecordFragment.class}, {R.id.my_ad_tvp, SpareFragment.class},
                {R.id.my_member_tvp, MemberFragment.class}, {R.id.my_settion_tvp, SettingFragment.class}};
        // Screens are not popped between clicks: each click still goes through my's view, and each
        // check reads whichever fragment was added last.
        for (Object[] route : routes) {
            my.getView().findViewById((Integer) route[0]).performClick();
            settle(300);
            assertEquals(route[1], top(main).getClass());
            assertNotNull(top(main).getView());
        }
        // The last route left SettingFragment on top, so its skin view is clicked and must open
        // SkinFragment.
        top(main).getView().findViewById(R.id.setting_skin_tvp).performClick();
        settle(300);
        assertEquals(SkinFragment.class, top(main).getClass());
    }
}
