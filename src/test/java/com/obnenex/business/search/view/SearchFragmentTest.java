package com.obnenex.business.search.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnenex.MainLooper;
import com.obnenex.R;
import com.obnenex.StandIn;
import com.obnenex.adapter.SearchAdapter;
import com.obnenex.base.ThemedActivity;
import com.obnenex.net.ApiFactory;

import forumserver.ForumServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * Searching from the search screen: a keyword starting with @ looks for users, offers relevance
 * and fans count as sorts, and lists what the forum stand-in finds (alice, uid 1, for "@ali").
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    @Test
    public void searchingAUserListsTheMatchesAndSwitchesToTheResults() throws Exception {
        StandIn.server();
        ThemedActivity activity = Robolectric.buildActivity(ThemedActivity.class).setup().get();
        SearchFragment fragment = SearchFragment.newInstance();
        activity.loadRootFragment(android.R.id.content, fragment);
        shadowOf(Looper.getMainLooper()).idle();

        View root = fragment.getView();
        EditText box = root.findViewById(R.id.search_content_etp);
        box.setText("@ali");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        SearchAdapter adapter = (SearchAdapter) ((RecyclerView) root.findViewById(R.id.content_view)).getAdapter();
        long deadline = System.currentTimeMillis() + 5000;
        do {
            // Time moves on too, so layout passes (and the spinner's first selection) run.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        } while (adapter.getData().isEmpty() && System.currentTimeMillis() < deadline);

        assertEquals(1, adapter.getData().size());
        assertEquals("1", adapter.getData().get(0).getUid());
        assertEquals(2, ((Spinner) root.findViewById(R.id.search_sp)).getAdapter().getCount());
        assertEquals(View.VISIBLE, root.findViewById(R.id.search_list_msv).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.search_history_rl).getVisibility());
    }

    /** A forum found with "#" is followed, unfollowed and followed again from its row's button. */
    @Test
    public void aFoundForumIsFollowedUnfollowedAndFollowedAgain() throws Exception {
        ForumServer server = StandIn.server();
        Map<String, String> form = new HashMap<>();
        form.put("action", "login");
        form.put("email", "alice@example.com");
        form.put("password", "alice123");
        ApiFactory.lkongApi().login(form).toBlocking().first();
        ThemedActivity activity = Robolectric.buildActivity(ThemedActivity.class).setup().get();
        SearchFragment fragment = SearchFragment.newInstance();
        activity.loadRootFragment(android.R.id.content, fragment);
        shadowOf(Looper.getMainLooper()).idle();
        EditText box = fragment.getView().findViewById(R.id.search_content_etp);
        box.setText("#综合");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = fragment.getView().findViewById(R.id.content_view);
        MainLooper.idleUntil(() -> list.getChildCount() > 0, 5000);

        TextView follow = list.getChildAt(0).findViewById(R.id.search_follow_tv);
        for (String label : new String[]{"已关注", "+关注", "已关注"}) {
            follow.performClick();
            MainLooper.idleUntil(() -> label.equals(follow.getText().toString()), 5000);
            assertEquals(label, follow.getText().toString());
        }
        assertTrue(server.follows.get(1).contains("fid-1"));
    }
}
