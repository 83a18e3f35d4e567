/*
 * Opens PMContentFragment as alice for partner uid "2" named bob and waits until the chat adapter
 * holds the loaded conversation. It then types into the input and taps send. rows renders each
 * message as its text plus " (own)" when itemType is 0, so order and ownership are checked in one
 * list comparison. The adapter reference is taken before sending, so the second wait only ends if
 * this same adapter's data grows.
 */
package com.obnenex.business.message.view;

import com.obnenex.MainScreen;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.obnenex.MainLooper;
import com.obnenex.R;
import com.obnenex.StandIn;
import com.obnenex.adapter.PmChatAdapter;
import com.obnenex.base.ThemedActivity;
import com.obnenex.service.bean.PMDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A conversation opens with its messages; a message sent from the input is added at the end as the
 * member's own and the input is cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class PMContentFragmentTest {

    private static void settle(BooleanSupplier done) throws InterruptedException {
        MainLooper.idleUntil(done, 5000);
    }

    private static List<String> rows(PmChatAdapter adapter) {
        List<String> rows = new ArrayList<>();
        for (PMDataBean.DataBean pm : adapter.getData()) rows.add(pm.getMessage() + (pm.getItemType() == 0 ? " (own)" : ""));
        return rows;
    }

    @Test
    public void aSentMessageIsAddedAtTheEndAndTheInputCleared() throws Exception {
        StandIn.server();
        StandIn.signIn("alice@example.com", "alice123");
        PMContentFragment fragment = PMContentFragment.newInstance("2", "bob");
        ThemedActivity activity = MainScreen.showing(fragment);
        // The conditions are chained with &&, so each lookup and cast runs only once the earlier
        // ones hold. The view is null before creation, and the adapter is null until it is set.
        settle(() -> fragment.getView() != null && ((RecyclerView) fragment.getView().findViewById(R.id.pm_content_rv)).getAdapter() != null
                && ((PmChatAdapter) ((RecyclerView) fragment.getView().findViewById(R.id.pm_content_rv)).getAdapter()).getData().size() > 0);
        PmChatAdapter adapter = (PmChatAdapter) ((RecyclerView) fragment.getView().findViewById(R.id.pm_content_rv)).getAdapter();
        assertEquals(List.of("你好，欢迎来到论坛"), rows(adapter));

        EditText input = fragment.getView().findViewById(R.id.pm_input_et);
        input.setText("你好bob");
        fragment.getView().findViewById(R.id.pm_send_tv).performClick();
        // Waits for a second row; the sent message is appended after the loaded one.
        settle(() -> adapter.getData().size() > 1);

        assertEquals(List.of("你好，欢迎来到论坛", "你好bob (own)"), rows(adapter));
        // The cleared input shows the send completed.
        assertEquals("", input.getText().toString());
    }
}
