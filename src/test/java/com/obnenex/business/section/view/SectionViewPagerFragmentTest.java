/*
 * Robolectric tests of a section's paged screen against the forum server that StandIn starts. The
 * first two tests show SectionViewPagerFragment and poll the main looper until the header, the
 * moderators and a tab's thread list have loaded. One of them first posts two threads through the
 * API and turns on blacklist shielding in AppConfig. The last test builds a ViewPager and a
 * ViewPagerIndicator in code, with no fragment, to check that a tab past the fifth opens its page.
 */
package com.obnenex.business.section.view;

import com.obnenex.MainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obnenex.AppConfig;
import com.obnenex.MainLooper;
import com.obnenex.R;
import com.obnenex.StandIn;
import com.obnenex.adapter.SectionUserAdapter;
import com.obnenex.base.ThemedActivity;
import com.obnenex.net.ApiFactory;
import com.obnenex.service.bean.SectionInfoListBean;
import com.obnenex.ui.view.ViewPagerIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Opening a section's page shows its thread count and moderators in the header, and its first tab
 * ("全部") lists the section's threads. The stand-in's section 1 has one thread, moderated by alice.
 * A tab indicator made in code opens the page of the tab tapped, past the fifth too.
 */
@RunWith(RobolectricTestRunner.class)
public class SectionViewPagerFragmentTest {

    @Test
    public void headerShowsTheSectionAndTheFirstTabItsThreads() throws Exception {
        StandIn.server();
        // Section 1, named 综合讨论, is the one the header checks below expect.
        SectionViewPagerFragment fragment = SectionViewPagerFragment.newInstance("综合讨论", 1);
        ThemedActivity activity = MainScreen.showing(fragment);

        List<String> threads = new ArrayList<>();
        // Stays null until the view exists; the loop condition never reads it while `threads` is
        // empty, and `threads` fills only once the view has been found.
        TextView moderators = null;
        long deadline = System.currentTimeMillis() + 5000;
        do {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            if (fragment.getView() == null) continue;
            moderators = fragment.getView().findViewById(R.id.section_title_moderator_rv);
            threads.clear();
            RecyclerView list = fragment.getView().findViewById(R.id.section_list_rv);
            if (list == null || list.getAdapter() == null) continue;
            for (SectionInfoListBean.DataBean t : ((SectionUserAdapter) list.getAdapter()).getData()) threads.add(t.getSubject());
        } while ((threads.isEmpty() || moderators.length() <= 3) && System.currentTimeMillis() < deadline);

        TextView describe = fragment.getView().findViewById(R.id.section_title_describe_tv);
        // Only the prefix is checked; the text is passed as the message so a failure shows what
        // was there.
        assertTrue(describe.getText().toString(), describe.getText().toString().startsWith("主题 1 今日发帖 "));
        assertEquals("版主：alice ", moderators.getText().toString());
        assertEquals(List.of("新人报到"), threads);
    }

    /**
     * The 发布时间 tab lists a forum's threads newest first and says where the list ends; with
     * 屏蔽黑名单用户的帖子 on, a blacklisted member's threads are left out. In the stand-in's forum
     * 6139 bob opened one thread; alice adds two.
     */
    @Test
    public void byPostingTimeNewestFirstWithoutBlockedMembers() throws Exception {
        StandIn.server();
        StandIn.signIn("alice@example.com", "alice123");
        // Each post is awaited with toBlocking() before the next, so 第二篇 is surely the newer one.
        ApiFactory.lkongApi().sendPost("第一篇", 6139, "0", "先写的", "new").toBlocking().first();
        ApiFactory.lkongApi().sendPost("第二篇", 6139, "0", "后写的", "new").toBlocking().first();
        // Blacklisting uid 2 with shielding on is what keeps bob's thread out of the expected
        // list.
        AppConfig.shieldBlacklist = true;
        AppConfig.blackList.add("2");
        SectionViewPagerFragment fragment = SectionViewPagerFragment.newInstance("火书研究院", 6139);
        ThemedActivity activity = MainScreen.showing(fragment);
        // The idle lets the pager exist before the third tab, index 2, is selected.
        MainLooper.idleFor(300);
        ((ViewPager) fragment.getView().findViewById(R.id.id_stickynavlayout_viewpager)).setCurrentItem(2);

        List<String> threads = new ArrayList<>();
        String footer = "";
        long deadline = System.currentTimeMillis() + 5000;
        do {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The tabs are child fragments told apart by their forum_name argument; only the 发布时间
            // tab, once it has a view, is read.
            for (Fragment tab : fragment.getChildFragmentManager().getFragments()) {
                if (!"发布时间".equals(tab.getArguments().getString("forum_name")) || tab.getView() == null) continue;
                RecyclerView list = tab.getView().findViewById(R.id.section_list_rv);
                SectionUserAdapter adapter = (SectionUserAdapter) list.getAdapter();
                threads.clear();
                for (SectionInfoListBean.DataBean t : adapter.getData()) threads.add(t.getSubject());
                // Scrolling to the last position makes its holder laid out; that last item is the
                // footer when its view is a TextView.
                list.scrollToPosition(adapter.getItemCount() - 1);
                RecyclerView.ViewHolder end = list.findViewHolderForAdapterPosition(adapter.getItemCount() - 1);
                footer = end != null && end.itemView instanceof TextView ? ((TextView) end.itemView).getText().toString() : "";
            }
        } while (!footer.equals("没有更多了") && System.currentTimeMillis() < deadline);

        // Newest first, and bob's thread is absent.
        assertEquals(List.of("第二篇", "第一篇"), threads);
        assertEquals("没有更多了", footer);
    }

    /** An indicator made in code (no colour attributes) over six pages: its sixth tab opens the sixth page. */
    @Test
    public void anIndicatorMadeInCodeOpensTheTappedTabsPage() {
        // A themed context lets the pager and the indicator be built without an activity.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        ViewPager pager = new ViewPager(context);
        // A minimal adapter with six plain views, enough for the pager to accept a current item of
        // 5.
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return 6; }
            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
            @Override public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
            @Override public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
        });
        ViewPagerIndicator indicator = new ViewPagerIndicator(context);
        indicator.setupWithTitles(new String[]{"一", "二", "三", "四", "五", "六"}, pager);

        // Child 5 is taken to be the tab of the sixth title.
        indicator.getChildAt(5).performClick();
        assertEquals(5, pager.getCurrentItem());
    }
}
