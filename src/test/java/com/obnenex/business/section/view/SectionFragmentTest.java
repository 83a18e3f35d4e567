package com.obnenex.business.section.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obnenex.AppConfig;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.StandIn;
import com.obnenex.adapter.SectionListAdapter;
import com.obnenex.base.ThemedActivity;
import com.obnenex.service.bean.SectionFragmentEntity;
import com.obnenex.utils.SharedPrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Opening the section screen lists the stand-in's forums (three plain, one system) in three groups:
 * the fixed recommended section, the followed ones (none for a guest), then the rest; the switch
 * turns the list into a grid.
 */
@RunWith(RobolectricTestRunner.class)
public class SectionFragmentTest {

    @Test
    public void forumsAreGroupedAndTheSwitchMakesAGrid() throws Exception {
        StandIn.server();
        ThemedActivity activity = Robolectric.buildActivity(ThemedActivity.class).setup().get();
        SectionFragment fragment = SectionFragment.newInstance();
        activity.loadRootFragment(android.R.id.content, fragment);

        List<String> rows = new ArrayList<>();
        long deadline = System.currentTimeMillis() + 5000;
        do {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            if (fragment.getView() == null) continue;
            RecyclerView list = fragment.getView().findViewById(R.id.section_rv);
            SectionListAdapter adapter = (SectionListAdapter) list.getAdapter();
            rows.clear();
            if (adapter == null) continue;
            for (SectionFragmentEntity e : adapter.getData()) rows.add(e.isHeader ? "# " + e.header : e.t.getName());
        } while (rows.size() < 8 && System.currentTimeMillis() < deadline);

        assertEquals(List.of("# 推荐位面 1个版块", "火书研究院", "# 已关注 0个版块", "# 未关注版块", "综合讨论", "原创文学", "火书研究院", "站务"), rows);

        // The switch flips list mode to the three-column grid, keeps the rows and remembers the mode.
        RecyclerView list = fragment.getView().findViewById(R.id.section_rv);
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        fragment.getView().findViewById(R.id.section_switch_iv).performClick();
        GridLayoutManager grid = (GridLayoutManager) list.getLayoutManager();
        assertEquals(3, grid.getSpanCount());
        assertEquals(8, ((SectionListAdapter) list.getAdapter()).getData().size());
        // A group header takes the whole row, a forum one cell.
        assertEquals(3, grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(1));
        assertTrue(SharedPrefsUtils.getBoolean2(MainApp.getInstance(), AppConfig.xmlUserPrefix, "obnenex_sectionstate_key", false));
    }
}
