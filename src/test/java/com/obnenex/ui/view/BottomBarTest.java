/*
 * Builds a two-tab BottomBar and logs each listener call as a string, so one comparison checks
 * both which callbacks fired and their order.
 */
package com.obnenex.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;

import com.obnenex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** BottomBar: the first tab starts selected; a tap selects another tab or reselects the current one. */
@RunWith(RobolectricTestRunner.class)
public class BottomBarTest {

    @Test
    public void tapsSelectUnselectAndReselect() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        final List<String> calls = new ArrayList<>();
        BottomBar bar = new BottomBar(context)
                .addItem(new TabView(context, R.drawable.emoji_1, R.drawable.emoji_2, "a"))
                .addItem(new TabView(context, R.drawable.emoji_1, R.drawable.emoji_2, "b"));
        bar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override public void onTabSelected(int position, int prePosition) { calls.add("selected " + position + " " + prePosition); }
            @Override public void onTabUnselected(int position) { calls.add("unselected " + position); }
            @Override public void onTabReselected(int position) { calls.add("reselected " + position); }
        });
        // Tab 0 starts selected without any listener call, as the final list shows.
        assertTrue(bar.getItem(0).isSelected());

        // The first tap moves selection from 0 to 1, reported as selected 1 0 before unselected 0;
        // the second tap, on the current tab, only reports reselected 1.
        bar.getItem(1).performClick();
        bar.getItem(1).performClick();

        assertEquals("[selected 1 0, unselected 0, reselected 1]", calls.toString());
        assertTrue(bar.getItem(1).isSelected());
        assertFalse(bar.getItem(0).isSelected());
    }
}
