/*
 * Builds three recommended-forum rows from JSON and binds them through a real RecyclerView hosted
 * in an activity. The list is laid out at a fixed size so that every row gets a view holder. The
 * test then checks per row whether the group header is shown and what the last row displays.
 */
package com.obnenex.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obnenex.R;
import com.obnenex.service.bean.SectionRecommendBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** Recommended forums are grouped by title: a group's header shows only on its first row. */
@RunWith(RobolectricTestRunner.class)
public class SectionRecommendAdapterTest {

    /**
     * Gson fills the bean from JSON the way a server answer would. Title and name are pasted into
     * the JSON unescaped, so they must not contain quotes.
     */
    private static SectionRecommendBean.DiscoverBean.ListBean row(String title, String name) {
        return new Gson().fromJson("{\"title\":\"" + title + "\",\"name\":\"" + name + "\",\"type\":\"group\",\"fid\":\"8\"}",
                SectionRecommendBean.DiscoverBean.ListBean.class);
    }

    @Test
    public void headerShowsOnlyWhereTheTitleChanges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        list.setAdapter(new SectionRecommendAdapter(R.layout.item_goods,
                new ArrayList<>(Arrays.asList(row("Books", "a"), row("Books", "b"), row("Games", "c")))));
        // Measuring and laying out explicitly at 1080x1920 makes the list create and bind a holder
        // for all three rows; without it, findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();

        // Titles Books, Books, Games: the header shows on row 0, is gone on row 1 because the
        // title repeats, and shows on row 2 where the title changes.
        int[] expected = {View.VISIBLE, View.GONE, View.VISIBLE};
        for (int i = 0; i < 3; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals("row " + i, expected[i], row.findViewById(R.id.stick_header).getVisibility());
        }
        // The header text comes from the row's title, and the name from its name field.
        View last = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Games", ((TextView) last.findViewById(R.id.tv_header)).getText().toString());
        assertEquals("c", ((TextView) last.findViewById(R.id.tvName)).getText().toString());
    }
}
