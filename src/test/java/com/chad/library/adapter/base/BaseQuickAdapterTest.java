package com.chad.library.adapter.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.SectionEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The list adapter binds items through convert, asks for the next page at the end of the list, and reports clicks by data index. */
@RunWith(RobolectricTestRunner.class)
public class BaseQuickAdapterTest {

    static class TextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        TextAdapter(List<String> data) {
            super(android.R.layout.simple_list_item_1, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(android.R.id.text1, item);
        }
    }

    static class Row extends SectionEntity<String> {
        Row(boolean isHeader, String header) {
            super(isHeader, header);
        }

        Row(String t) {
            super(t);
        }
    }

    static class RowAdapter extends BaseSectionQuickAdapter<Row, BaseViewHolder> {
        RowAdapter(List<Row> data) {
            super(android.R.layout.simple_list_item_1, android.R.layout.simple_list_item_1, data);
        }

        @Override
        protected void convertHead(BaseViewHolder helper, Row item) {
            helper.setText(android.R.id.text1, "# " + item.header);
        }

        @Override
        protected void convert(BaseViewHolder helper, Row item) {
            helper.setText(android.R.id.text1, item.t);
        }
    }

    private Activity activity;
    private RecyclerView recyclerView;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(recyclerView);
    }

    private void layout() {
        shadowOf(Looper.getMainLooper()).idle();
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String textAt(int position) {
        return ((TextView) recyclerView.findViewHolderForAdapterPosition(position).itemView).getText().toString();
    }

    @Test
    public void loadMoreFiresOncePerPageAndStopsAfterLoadMoreEnd() {
        final TextAdapter adapter = new TextAdapter(new ArrayList<>(Arrays.asList("a", "b")));
        final int[] requests = {0};
        adapter.setOnLoadMoreListener(() -> requests[0]++, recyclerView);
        recyclerView.setAdapter(adapter);

        layout();
        assertEquals("a", textAt(0));
        assertEquals(1, requests[0]);

        // Still waiting for that page: showing the end again asks for nothing.
        adapter.notifyDataSetChanged();
        layout();
        assertEquals(1, requests[0]);

        // The page came: the end of the list asks for the next one.
        adapter.loadMoreComplete();
        layout();
        assertEquals(2, requests[0]);

        // No more pages: the end row says so and nothing is asked for, until new data is set.
        adapter.loadMoreEnd();
        layout();
        adapter.notifyDataSetChanged();
        layout();
        assertEquals(2, requests[0]);
        assertEquals("没有更多了", textAt(2));

        adapter.setNewData(new ArrayList<>(Arrays.asList("a", "b", "c")));
        layout();
        assertEquals(3, requests[0]);
    }

    @Test
    public void clicksReportTheDataIndexBelowTheHeaderAndSectionHeadersUseConvertHead() {
        TextAdapter adapter = new TextAdapter(new ArrayList<>(Arrays.asList("a", "b")));
        final List<String> clicks = new ArrayList<>();
        adapter.setOnItemClickListener((a, view, position) -> clicks.add(position + ":" + a.getItem(position)));
        LinearLayout header = new LinearLayout(activity);
        adapter.addHeaderView(header);
        recyclerView.setAdapter(adapter);
        layout();

        recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(Arrays.asList("1:b"), clicks);

        adapter.removeHeaderView(header);
        layout();
        recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Arrays.asList("1:b", "1:b"), clicks);

        RowAdapter rows = new RowAdapter(Arrays.asList(new Row(true, "Forums"), new Row("one")));
        recyclerView.setAdapter(rows);
        layout();
        assertEquals("# Forums", textAt(0));
        assertEquals("one", textAt(1));
    }
}
