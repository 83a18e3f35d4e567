/*
 * Shows PMListFragment as alice, polls until PmAdapter holds data, and expects exactly one
 * conversation row, with bob. It then calls the list's first item decoration with a Canvas
 * subclass that records each drawRect call instead of painting. The first recorded rectangle must
 * match the strip under the first child: horizontally from the left padding to the width minus the
 * right padding, vertically from the row's bottom down one dp.
 */
package com.obnenex.business.message.view;

import com.obnenex.MainScreen;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obnenex.R;
import com.obnenex.StandIn;
import com.obnenex.adapter.PmAdapter;
import com.obnenex.base.ThemedActivity;
import com.obnenex.service.bean.PMBean;
import com.obnenex.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Opening the private-message screen lists the member's conversations, one row per partner, with a
 * divider strip under each row.
 */
@RunWith(RobolectricTestRunner.class)
public class PMListFragmentTest {

    @Test
    public void conversationsAreListedByPartner() throws Exception {
        StandIn.server();
        StandIn.signIn("alice@example.com", "alice123");
        PMListFragment fragment = new PMListFragment();
        ThemedActivity activity = MainScreen.showing(fragment);

        List<String> rows = new ArrayList<>();
        long deadline = System.currentTimeMillis() + 5000;
        do {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            if (fragment.getView() == null) continue;
            RecyclerView list = fragment.getView().findViewById(R.id.pm_rv);
            PmAdapter adapter = (PmAdapter) list.getAdapter();
            // Clearing on every pass means a pass that finds no adapter leaves rows empty, so the
            // loop keeps waiting.
            rows.clear();
            if (adapter == null) continue;
            for (PMBean.DataBean pm : adapter.getData()) rows.add(pm.getUsername() + ": " + pm.getMessage());
        } while (rows.isEmpty() && System.currentTimeMillis() < deadline);

        assertEquals(List.of("bob: 你好，欢迎来到论坛"), rows);

        RecyclerView list = fragment.getView().findViewById(R.id.pm_rv);
        View row = list.getChildAt(0);
        List<RectF> strips = new ArrayList<>();
        // The overridden drawRect only records its bounds, so nothing is painted and no bitmap is
        // needed.
        list.getItemDecorationAt(0).onDraw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                strips.add(new RectF(left, top, right, bottom));
            }
        }, list, new RecyclerView.State());
        // For example, with padding 0, width 1080, a row bottom of 200 and dpToPx(1.0F) equal to
        // 3, the expected strip is RectF(0, 200, 1080, 203).
        assertEquals(new RectF(list.getPaddingLeft(), row.getBottom(), list.getWidth() - list.getPaddingRight(),
                row.getBottom() + AppUtils.dpToPx(1.0F)), strips.get(0));
    }
}
