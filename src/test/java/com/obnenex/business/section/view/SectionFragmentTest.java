/*
 * Robolectric tests of the section list screens against the forum server that StandIn starts. Each
 * test shows a fragment, then runs the main looper until the adapter or the laid-out rows reach an
 * expected size. The rows are flattened to strings, "# " plus the header for a group and the forum
 * name otherwise, so the whole grouping can be compared in one assertion. The tests cover the
 * list-to-grid switch and its stored mode, following and unfollowing a forum from its row, and the
 * two lists of the recommended screen.
 */
package com.obnenex.business.section.view;

import com.obnenex.MainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obnenex.AppConfig;
import com.obnenex.MainApp;
import com.obnenex.MainLooper;
import com.obnenex.R;
import com.obnenex.StandIn;
import com.obnenex.adapter.SectionListAdapter;
import com.obnenex.base.ThemedActivity;
import com.obnenex.service.bean.SectionFragmentEntity;
import com.obnenex.utils.SharedPrefsUtils;

import forumserver.ForumServer;

import org.junit.Test;
import org.junit.runner.RunWith;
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
        SectionFragment fragment = SectionFragment.newInstance();
        ThemedActivity activity = MainScreen.showing(fragment);

        List<String> rows = new ArrayList<>();
        // The view and the adapter may not exist yet; `continue` in a do-while still checks the
        // condition, so the loop keeps polling until 8 rows or 5 s.
        long deadline = System.currentTimeMillis() + 5000;
        do {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            if (fragment.getView() == null) continue;
            RecyclerView list = fragment.getView().findViewById(R.id.section_rv);
            SectionListAdapter adapter = (SectionListAdapter) list.getAdapter();
            // The rows are rebuilt from nothing on each pass so an earlier partial read never adds
            // up with a later one.
            rows.clear();
            if (adapter == null) continue;
            for (SectionFragmentEntity e : adapter.getData()) rows.add(e.isHeader ? "# " + e.header : e.t.getName());
        } while (rows.size() < 8 && System.currentTimeMillis() < deadline);

        // Eight rows: three headers, one recommended forum and four other forums; 火书研究院 appears
        // both as the recommended one and under 未关注.
        assertEquals(List.of("# 推荐位面 1个版块", "火书研究院", "# 已关注 0个版块", "# 未关注版块", "综合讨论", "原创文学", "火书研究院", "站务"), rows);

        // The switch flips list mode to the three-column grid, keeps the rows and remembers the mode.
        RecyclerView list = fragment.getView().findViewById(R.id.section_rv);
        // List mode is what the screen starts in.
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        fragment.getView().findViewById(R.id.section_switch_iv).performClick();
        GridLayoutManager grid = (GridLayoutManager) list.getLayoutManager();
        assertEquals(3, grid.getSpanCount());
        // Switching to the grid keeps all 8 entries.
        assertEquals(8, ((SectionListAdapter) list.getAdapter()).getData().size());
        // A group header takes the whole row, a forum one cell.
        assertEquals(3, grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(1));
        // The grid mode is stored as true under obnenex_sectionstate_key in the user prefs.
        assertTrue(SharedPrefsUtils.getBoolean2(MainApp.getInstance(), AppConfig.xmlUserPrefix, "obnenex_sectionstate_key", false));
    }

    /**
     * Flattens the rows the same way as the loop above; the view and the adapter must already
     * exist.
     */
    private static List<String> rows(SectionFragment fragment) {
        List<String> rows = new ArrayList<>();
        for (SectionFragmentEntity e : ((SectionListAdapter) ((RecyclerView) fragment.getView().findViewById(R.id.section_rv))
                .getAdapter()).getData()) rows.add(e.isHeader ? "# " + e.header : e.t.getName());
        return rows;
    }

    /** alice follows 综合讨论 from its row: it moves under 已关注; unfollowed, it goes back. */
    @Test
    public void followingAForumMovesItUnderFollowed() throws Exception {
        ForumServer server = StandIn.server();
        StandIn.signIn("alice@example.com", "alice123");
        SectionFragment fragment = SectionFragment.newInstance();
        ThemedActivity activity = MainScreen.showing(fragment);
        // Waits until the view exists and all 8 rows are in the adapter.
        MainLooper.idleUntil(() -> fragment.getView() != null && rows(fragment).size() == 8, 5000);
        RecyclerView list = fragment.getView().findViewById(R.id.section_rv);

        // Position 4 is 综合讨论, the first forum under 未关注.
        list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.section_list_follow_tv).performClick();
        // The header at index 2 shows the followed count, so its change marks that the list has
        // regrouped.
        MainLooper.idleUntil(() -> rows(fragment).get(2).equals("# 已关注 1个版块"), 5000);
        assertEquals(List.of("# 推荐位面 1个版块", "火书研究院", "# 已关注 1个版块", "综合讨论", "# 未关注版块", "原创文学", "火书研究院", "站务"), rows(fragment));
        assertTrue(server.follows.get(1).contains("fid-1"));
        // A short idle lets the moved row be bound before its button text is read; 综合讨论 now sits
        // at position 3.
        MainLooper.idleFor(100);
        TextView follow = list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.section_list_follow_tv);
        assertEquals("取消关注", follow.getText().toString());

        follow.performClick();
        MainLooper.idleUntil(() -> rows(fragment).get(2).equals("# 已关注 0个版块"), 5000);
        assertEquals(List.of("# 推荐位面 1个版块", "火书研究院", "# 已关注 0个版块", "# 未关注版块", "综合讨论", "原创文学", "火书研究院", "站务"), rows(fragment));
        assertFalse(server.follows.get(1).contains("fid-1"));
    }

    /** 热门推荐 lists the stand-in's discover groups: its group forums, then the members who wrote most. */
    @Test
    public void recommendedListsTheDiscoverGroups() throws Exception {
        StandIn.server();
        SectionRecommendFragment fragment = SectionRecommendFragment.newInstance();
        ThemedActivity activity = MainScreen.showing(fragment);
        // Waits for 4 laid-out rows in the right-hand list, the last part to fill.
        MainLooper.idleUntil(() -> fragment.getView() != null
                && ((RecyclerView) fragment.getView().findViewById(R.id.rv2)).getChildCount() == 4, 5000);

        List<String> titles = new ArrayList<>();
        RecyclerView left = fragment.getView().findViewById(R.id.rv1);
        for (int i = 0; i < left.getChildCount(); i++) titles.add(((TextView) left.getChildAt(i).findViewById(R.id.recommend_title_tv)).getText().toString());
        List<String> names = new ArrayList<>();
        RecyclerView right = fragment.getView().findViewById(R.id.rv2);
        for (int i = 0; i < right.getChildCount(); i++) names.add(((TextView) right.getChildAt(i).findViewById(R.id.tvName)).getText().toString());
        // The left list holds the two group titles, the right one the group forums and then the
        // members.
        assertEquals(List.of("推荐位面", "活跃用户"), titles);
        assertEquals(List.of("原创文学", "火书研究院", "bob", "alice"), names);
    }
}
