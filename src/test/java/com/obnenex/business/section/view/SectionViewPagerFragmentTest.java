package com.obnenex.business.section.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnenex.R;
import com.obnenex.StandIn;
import com.obnenex.adapter.SectionUserAdapter;
import com.obnenex.base.ThemedActivity;
import com.obnenex.service.bean.SectionInfoListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Opening a section's page shows its thread count and moderators in the header, and its first tab
 * ("全部") lists the section's threads. The stand-in's section 1 has one thread, moderated by alice.
 */
@RunWith(RobolectricTestRunner.class)
public class SectionViewPagerFragmentTest {

    @Test
    public void headerShowsTheSectionAndTheFirstTabItsThreads() throws Exception {
        StandIn.server();
        ThemedActivity activity = Robolectric.buildActivity(ThemedActivity.class).setup().get();
        SectionViewPagerFragment fragment = SectionViewPagerFragment.newInstance("综合讨论", 1);
        activity.loadRootFragment(android.R.id.content, fragment);

        List<String> threads = new ArrayList<>();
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
        assertTrue(describe.getText().toString(), describe.getText().toString().startsWith("主题 1 今日发帖 "));
        assertEquals("版主：alice ", moderators.getText().toString());
        assertEquals(List.of("新人报到"), threads);
    }
}
