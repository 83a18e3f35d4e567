package com.obnenex.business.message.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.obnenex.R;
import com.obnenex.StandIn;
import com.obnenex.adapter.PmAdapter;
import com.obnenex.base.ThemedActivity;
import com.obnenex.net.ApiFactory;
import com.obnenex.service.bean.PMBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Opening the private-message screen lists the member's conversations, one row per partner. */
@RunWith(RobolectricTestRunner.class)
public class PMListFragmentTest {

    @Test
    public void conversationsAreListedByPartner() throws Exception {
        StandIn.server();
        Map<String, String> form = new HashMap<>();
        form.put("action", "login");
        form.put("email", "alice@example.com");
        form.put("password", "alice123");
        ApiFactory.lkongApi().login(form).toBlocking().first();
        ThemedActivity activity = Robolectric.buildActivity(ThemedActivity.class).setup().get();
        PMListFragment fragment = new PMListFragment();
        activity.loadRootFragment(android.R.id.content, fragment);

        List<String> rows = new ArrayList<>();
        long deadline = System.currentTimeMillis() + 5000;
        do {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            if (fragment.getView() == null) continue;
            RecyclerView list = fragment.getView().findViewById(R.id.pm_rv);
            PmAdapter adapter = (PmAdapter) list.getAdapter();
            rows.clear();
            if (adapter == null) continue;
            for (PMBean.DataBean pm : adapter.getData()) rows.add(pm.getUsername() + ": " + pm.getMessage());
        } while (rows.isEmpty() && System.currentTimeMillis() < deadline);

        assertEquals(List.of("bob: 你好，欢迎来到论坛"), rows);
    }
}
