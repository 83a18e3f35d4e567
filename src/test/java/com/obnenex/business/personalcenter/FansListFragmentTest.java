/*
 * Checks that a follow made through the API shows in both directions. The test signs alice in and
 * follows "uid-2" with a blocking call. names() then shows a FansListFragment for the given uid
 * and flag, waits for its list to fill, and asserts the toolbar title. It returns the names of the
 * rows the RecyclerView has laid out.
 */
package com.obnenex.business.personalcenter;

import com.obnenex.MainScreen;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnenex.MainLooper;
import com.obnenex.R;
import com.obnenex.StandIn;
import com.obnenex.base.ThemedActivity;
import com.obnenex.business.personalcenter.view.FansListFragment;
import com.obnenex.net.ApiFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** After alice follows bob, his fans list shows her and her follow list shows him. */
@RunWith(RobolectricTestRunner.class)
public class FansListFragmentTest {

    /**
     * Reads only the rows attached as RecyclerView children, not the whole adapter. The fans flag
     * also picks the expected toolbar title: "粉丝" for true, "关注" for false.
     */
    private List<String> names(String uid, boolean fans) throws InterruptedException {
        FansListFragment fragment = FansListFragment.newInstance(uid, fans);
        ThemedActivity activity = MainScreen.showing(fragment);
        MainLooper.idleUntil(() -> fragment.getView() != null
                && ((RecyclerView) fragment.getView().findViewById(R.id.fans_list_rv)).getChildCount() > 0, 5000);
        // After the first row appears, idles 300 ms more so the other rows are bound before they
        // are counted.
        MainLooper.idleFor(300);
        assertEquals(fans ? "粉丝" : "关注", ((TextView) fragment.getView().findViewById(R.id.toolbar_title_tv)).getText().toString());
        RecyclerView list = fragment.getView().findViewById(R.id.fans_list_rv);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.fans_name_tv);
            // A child without a fans_name_tv view is skipped instead of failing the loop.
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    @Test
    public void aFollowListsHerAmongHisFansAndHimAmongHerFollows() throws Exception {
        StandIn.server();
        StandIn.signIn("alice@example.com", "alice123");
        // toBlocking().first() waits for the follow response, so both lists are loaded only after
        // the follow exists on the server.
        ApiFactory.lkongApi().follow("uid-2", "follow").toBlocking().first();

        // uid "2" with fans=true is bob's fans list; uid "1" with fans=false is alice's follow
        // list.
        assertEquals(List.of("alice"), names("2", true));
        assertEquals(List.of("bob"), names("1", false));
    }
}
