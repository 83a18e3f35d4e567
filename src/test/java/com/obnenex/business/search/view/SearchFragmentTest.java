/*
 * Robolectric tests that drive the search screen through its text box's search action against the
 * forum server that StandIn starts. Each test starts that server and shows the fragment, either
 * directly or through the main screen opened from the splash. It then types a keyword, fires
 * IME_ACTION_SEARCH and runs the main looper until the result list fills or a 5 s deadline passes.
 * The tests then check the adapter's data, the rows' views, a follow toggle with the server's
 * record of it, and the search history kept in shared preferences.
 */
package com.obnenex.business.search.view;

import com.obnenex.MainScreen;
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

import com.obnenex.MainApp;
import com.obnenex.MainLooper;
import com.obnenex.R;
import com.obnenex.StandIn;
import com.obnenex.adapter.SearchAdapter;
import com.obnenex.base.ThemedActivity;
import com.obnenex.business.MainActivity;
import com.obnenex.business.home.view.HomeViewPagerFragment;
import com.obnenex.business.home.view3.HomeFragment;
import com.obnenex.business.thread.view.NewThreadDetailFragment;
import com.obnenex.utils.SharedPrefsUtils;

import forumserver.ForumServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Searching from the search screen: a keyword starting with @ looks for users, offers relevance
 * and fans count as sorts, and lists what the forum stand-in finds (alice, uid 1, for "@ali").
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    @Test
    public void searchingAUserListsTheMatchesAndSwitchesToTheResults() throws Exception {
        // The server is started before the fragment is shown, so the fragment's first requests
        // already have it to answer them.
        StandIn.server();
        SearchFragment fragment = SearchFragment.newInstance();
        ThemedActivity activity = MainScreen.showing(fragment);
        // Runs pending main-thread work so the fragment's view exists before getView() is used
        // below.
        shadowOf(Looper.getMainLooper()).idle();

        View root = fragment.getView();
        EditText box = root.findViewById(R.id.search_content_etp);
        box.setText("@ali");
        // Firing the search action on the box stands in for the keyboard's search key; the results
        // come back later, which is why the loop below polls.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        SearchAdapter adapter = (SearchAdapter) ((RecyclerView) root.findViewById(R.id.content_view)).getAdapter();
        // The loop stops as soon as the adapter has any data or 5 s of real time have gone; on a
        // timeout the assertions below report the failure instead of the test hanging.
        long deadline = System.currentTimeMillis() + 5000;
        do {
            // Time moves on too, so layout passes (and the spinner's first selection) run.
            Thread.sleep(10);
            // The 10 ms real sleep gives work off the main thread time to finish between looper
            // passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        } while (adapter.getData().isEmpty() && System.currentTimeMillis() < deadline);

        // Exactly one user matches "@ali", and its uid is the string "1".
        assertEquals(1, adapter.getData().size());
        assertEquals("1", adapter.getData().get(0).getUid());
        // A user search offers exactly two sorts in the spinner.
        assertEquals(2, ((Spinner) root.findViewById(R.id.search_sp)).getAdapter().getCount());
        // Once a search has run, the result list is shown and the history panel is hidden.
        assertEquals(View.VISIBLE, root.findViewById(R.id.search_list_msv).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.search_history_rl).getVisibility());
    }

    /** A forum found with "#" is followed, unfollowed and followed again from its row's button. */
    @Test
    public void aFoundForumIsFollowedUnfollowedAndFollowedAgain() throws Exception {
        // The server is kept so its follows map can be read at the end.
        ForumServer server = StandIn.server();
        // Signing in is needed for following; follows are then recorded under alice's uid 1.
        StandIn.signIn("alice@example.com", "alice123");
        SearchFragment fragment = SearchFragment.newInstance();
        ThemedActivity activity = MainScreen.showing(fragment);
        shadowOf(Looper.getMainLooper()).idle();
        EditText box = fragment.getView().findViewById(R.id.search_content_etp);
        box.setText("#综合");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = fragment.getView().findViewById(R.id.content_view);
        // Waits for a laid-out row, not just adapter data, because the follow button is read from
        // the row's view.
        MainLooper.idleUntil(() -> list.getChildCount() > 0, 5000);

        TextView follow = list.getChildAt(0).findViewById(R.id.search_follow_tv);
        // Each click toggles the state, so three clicks give followed, unfollowed, followed; the
        // lambda captures this pass's label.
        for (String label : new String[]{"已关注", "+关注", "已关注"}) {
            follow.performClick();
            MainLooper.idleUntil(() -> label.equals(follow.getText().toString()), 5000);
            assertEquals(label, follow.getText().toString());
        }
        // After the odd number of clicks the server still lists fid-1 among uid 1's follows.
        assertTrue(server.follows.get(1).contains("fid-1"));
    }

    /**
     * From the home tab, a plain keyword lists the threads whose title has it; a row opens its
     * thread. Reopened, the search screen lists the keyword in its history, which 清空 empties.
     */
    @Test
    public void aKeywordFindsThreadsAndIsKeptInTheHistoryUntilCleared() throws Exception {
        StandIn.server();
        // Opens the main screen by the splash path; the 500 ms idle lets the home fragments
        // attach.
        MainActivity main = MainScreen.fromSplash("1");
        MainLooper.idleFor(500);
        // The search button sits in the home view-pager fragment, which HomeFragment's child
        // manager holds under its class name as tag.
        View feed = main.findFragment(HomeFragment.class).getChildFragmentManager()
                .findFragmentByTag(HomeViewPagerFragment.class.getName()).getView();
        feed.findViewById(R.id.home_search_ib).performClick();
        MainLooper.idleFor(500);

        View search = main.findFragment(SearchFragment.class).getView();
        EditText box = search.findViewById(R.id.search_content_etp);
        box.setText("新人");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = search.findViewById(R.id.content_view);
        MainLooper.idleUntil(() -> list.getChildCount() > 0, 5000);
        assertEquals(1, ((SearchAdapter) list.getAdapter()).getData().size());
        // The one thread whose title contains "新人".
        assertEquals("新人报到", ((TextView) list.getChildAt(0).findViewById(R.id.search_name_tv)).getText().toString());
        list.getChildAt(0).findViewById(R.id.search_rl).performClick();
        // A longer idle lets the thread page open and load its header.
        MainLooper.idleFor(1500);
        NewThreadDetailFragment thread = main.findFragment(NewThreadDetailFragment.class);
        assertEquals("新人报到占位", ((TextView) thread.getView().findViewById(R.id.thread_header_title_tv)).getText().toString());

        // The first back leaves the thread page, the second the search screen, so `feed` is on
        // screen again.
        main.onBackPressed();
        MainLooper.idleFor(300);
        main.onBackPressed();
        MainLooper.idleFor(300);
        feed.findViewById(R.id.home_search_ib).performClick();
        MainLooper.idleFor(500);
        // A newly opened search screen reads the stored history.
        RecyclerView history = main.findFragment(SearchFragment.class).getView().findViewById(R.id.search_history_rv);
        assertEquals(1, history.getChildCount());
        assertEquals("新人", ((TextView) history.getChildAt(0).findViewById(R.id.search_history_tvp)).getText().toString());
        main.findFragment(SearchFragment.class).getView().findViewById(R.id.search_history_clear_tvp).performClick();
        MainLooper.idleFor(100);
        assertEquals(0, history.getChildCount());
        // The default "x" tells a missing key apart from one stored as empty, so this proves
        // clearing writes "".
        assertEquals("", SharedPrefsUtils.getString2(MainApp.getInstance(), "obnenex_xml_base", "search_history", "x"));
    }
}
