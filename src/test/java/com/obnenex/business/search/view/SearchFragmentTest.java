package com.obnenex.business.search.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.obnenex.R;
import com.obnenex.StandIn;
import com.obnenex.adapter.SearchAdapter;
import com.obnenex.base.ThemedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
}
