package com.obnenex.business.thread.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obnenex.MainApp;
import com.obnenex.MainLooper;
import com.obnenex.R;
import com.obnenex.StandIn;
import com.obnenex.base.ThemedActivity;
import com.obnenex.business.MainActivity;
import com.obnenex.business.home.view.HomeViewPagerFragment;
import com.obnenex.business.home.view3.HomeFragment;
import com.obnenex.net.ApiFactory;
import com.obnenex.utils.SharedPrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Signed in as alice, the home write icon opens the editor; a thread sent from it opens on top of the stack.
 * The editor's picture button opens the picker once per tap.
 */
@RunWith(RobolectricTestRunner.class)
public class NewPostFragmentTest {

    private MainActivity main;

    private Fragment top() {
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    /** Taps the row of the section list that names the forum. */
    private void pick(Fragment list, String forum) throws InterruptedException {
        RecyclerView rv = list.getView().findViewById(R.id.selection_section_rv);
        MainLooper.idleUntil(() -> rv.getChildCount() > 2, 5000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (forum.equals(((TextView) row.findViewById(R.id.select_name_tv)).getText().toString())) {
                row.findViewById(R.id.select_section_rl).performClick();
            }
        }
        MainLooper.idleFor(600);
    }

    @Test
    public void aThreadSentFromTheHomeWriteIconOpensOnTop() throws Exception {
        StandIn.server();
        Map<String, String> form = new HashMap<>();
        form.put("action", "login");
        form.put("email", "alice@example.com");
        form.put("password", "alice123");
        ApiFactory.lkongApi().login(form).toBlocking().first();
        SharedPrefsUtils.putString(MainApp.getInstance(), "obnenex_xml_base", "obnenex_uid", "1");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainLooper.idleFor(1000);
        HomeFragment home = main.findFragment(HomeFragment.class);
        home.getChildFragmentManager().findFragmentByTag(HomeViewPagerFragment.class.getName()).getView()
                .findViewById(R.id.home_post_iv).performClick();
        MainLooper.idleFor(400);
        NewPostFragment editor = (NewPostFragment) top();

        editor.getView().findViewById(R.id.select_section_tv).performClick();
        MainLooper.idleFor(400);
        Fragment sections = top();
        pick(sections, "站务");
        assertEquals("本版块不允许发表新主题", ShadowToast.getTextOfLatestToast());
        assertEquals(sections, top());
        pick(sections, "综合讨论");
        assertEquals(editor, top());
        assertEquals("综合讨论", ((TextView) editor.getView().findViewById(R.id.select_section_tv)).getText().toString());

        ((EditText) editor.getView().findViewById(R.id.post_title_et)).setText("第一次发帖");
        ((EditText) editor.getView().findViewById(R.id.post_knife)).setText("大家好");
        editor.getView().findViewById(R.id.toolbar_more_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        MainLooper.idleUntil(() -> top() instanceof NewThreadDetailFragment, 5000);
        MainLooper.idleFor(1000);

        NewThreadDetailFragment thread = (NewThreadDetailFragment) top();
        assertFalse(main.getSupportFragmentManager().getFragments().contains(editor));
        assertEquals("第一次发帖", ((TextView) thread.getView().findViewById(R.id.thread_header_title_tv)).getText().toString());
        // Back from the new thread goes to the main screen.
        main.onBackPressed();
        MainLooper.idleFor(400);
        assertEquals(home, top());
    }

    @Test
    public void thePictureButtonOpensOnePicker() throws Exception {
        ThemedActivity activity = Robolectric.buildActivity(ThemedActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NewPostFragment editor = NewPostFragment.newDraftInstance(0);
        activity.loadRootFragment(android.R.id.content, editor);
        MainLooper.idleFor(300);
        editor.getView().findViewById(R.id.img).performClick();
        MainLooper.idleFor(100);
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
