/*
 * Drives the new-post editor through its views under Robolectric, with MainLooper idling between
 * steps so queued main-thread work and server replies can land. The first test signs in, opens the
 * main screen, taps the home write icon, picks a section through the section list, fills title and
 * body and confirms the send dialog. It then checks that the new thread replaces the editor on top
 * and that back returns home. The second test hosts the editor alone in a ThemedActivity and
 * answers its picture picker with a 1600 by 1600 picture. It then checks the scaled upload's
 * address in the body and in the sent topic.
 */
package com.obnenex.business.thread.view;

import com.obnenex.MainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.style.ImageSpan;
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
import com.obnenex.utils.SharedPrefsUtils;

import forumserver.ForumServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

/**
 * Signed in as alice, the home write icon opens the editor; a thread sent from it opens on top of the stack.
 * A picture picked from the editor's picture button (one picker per tap) is uploaded and its address sent.
 */
@RunWith(RobolectricTestRunner.class)
public class NewPostFragmentTest {

    /**
     * Set only by the first test, where MainScreen.top(main) reads the fragment on top of its
     * stack.
     */
    private MainActivity main;

    /** Taps the row of the section list that names the forum. */
    private void pick(Fragment list, String forum) throws InterruptedException {
        RecyclerView rv = list.getView().findViewById(R.id.selection_section_rv);
        // Waits up to 5000 ms for more than two rows, so the scan below sees bound rows rather
        // than an empty list.
        MainLooper.idleUntil(() -> rv.getChildCount() > 2, 5000);
        // Only rows currently laid out as children are scanned, so a forum whose row is off screen
        // gets no click. The loop does not stop at a match, so every matching row is clicked.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (forum.equals(((TextView) row.findViewById(R.id.select_name_tv)).getText().toString())) {
                row.findViewById(R.id.select_section_rl).performClick();
            }
        }
        // Lets the click's effects (a toast, or the list closing back to the editor) finish before
        // the caller asserts on them.
        MainLooper.idleFor(600);
    }

    @Test
    public void aThreadSentFromTheHomeWriteIconOpensOnTop() throws Exception {
        StandIn.server();
        StandIn.signIn("alice@example.com", "alice123");
        // Stored before the activity is built, so the uid is already in preferences when setup
        // runs.
        SharedPrefsUtils.putString(MainApp.getInstance(), "obnenex_xml_base", "obnenex_uid", "1");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainLooper.idleFor(1000);
        HomeFragment home = main.findFragment(HomeFragment.class);
        // The write icon belongs to the HomeViewPagerFragment child, which is looked up by its
        // class-name tag.
        home.getChildFragmentManager().findFragmentByTag(HomeViewPagerFragment.class.getName()).getView()
                .findViewById(R.id.home_post_iv).performClick();
        MainLooper.idleFor(400);
        // The cast fails the test if the tap did not put the editor on top.
        NewPostFragment editor = (NewPostFragment) MainScreen.top(main);

        editor.getView().findViewById(R.id.select_section_tv).performClick();
        MainLooper.idleFor(400);
        Fragment sections = MainScreen.top(main);
        // The first section picked refuses new threads: a toast is shown and the section list
        // stays on top.
        pick(sections, "站务");
        assertEquals("本版块不允许发表新主题", ShadowToast.getTextOfLatestToast());
        assertEquals(sections, MainScreen.top(main));
        // A section that accepts threads closes the list, back to the same editor, which now shows
        // the section's name.
        pick(sections, "综合讨论");
        assertEquals(editor, MainScreen.top(main));
        assertEquals("综合讨论", ((TextView) editor.getView().findViewById(R.id.select_section_tv)).getText().toString());

        ((EditText) editor.getView().findViewById(R.id.post_title_et)).setText("第一次发帖");
        ((EditText) editor.getView().findViewById(R.id.post_knife)).setText("大家好");
        // The toolbar's more icon opens a SweetAlert confirmation, and only its confirm button
        // sends.
        editor.getView().findViewById(R.id.toolbar_more_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // Up to 5 s for the thread screen to arrive, then a further second so its title can load.
        MainLooper.idleUntil(() -> MainScreen.top(main) instanceof NewThreadDetailFragment, 5000);
        MainLooper.idleFor(1000);

        NewThreadDetailFragment thread = (NewThreadDetailFragment) MainScreen.top(main);
        // The editor is gone from the fragment manager, which is why back from the thread lands on
        // home rather than the editor.
        assertFalse(main.getSupportFragmentManager().getFragments().contains(editor));
        assertEquals("第一次发帖", ((TextView) thread.getView().findViewById(R.id.thread_header_title_tv)).getText().toString());
        // Back from the new thread goes to the main screen.
        main.onBackPressed();
        MainLooper.idleFor(400);
        assertEquals(home, MainScreen.top(main));
    }

    @Test
    public void aPickedPictureIsUploadedAndItsAddressIsInTheSentThread() throws Exception {
        // Kept for its port and stored topics, which the checks below read.
        ForumServer server = StandIn.server();
        StandIn.signIn("bob@example.com", "bob123");
        ThemedActivity activity = Robolectric.buildActivity(ThemedActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NewPostFragment editor = NewPostFragment.newSectionInstance(0, 1, "综合讨论");
        activity.loadRootFragment(android.R.id.content, editor);
        MainLooper.idleFor(300);
        editor.getView().findViewById(R.id.img).performClick();
        MainLooper.idleFor(100);
        // The picture tap must start an activity for result with ACTION_GET_CONTENT; the following
        // null proves only one was started.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // The user picks a large square picture file.
        MainScreen.pickPicture(activity, picker, 1600, 1600);
        EditText body = editor.getView().findViewById(R.id.post_knife);
        // Up to 5 s for exactly one ImageSpan, which appears once the upload has answered.
        MainLooper.idleUntil(() -> body.getText().getSpans(0, body.length(), ImageSpan.class).length == 1, 5000);
        String address = body.getText().getSpans(0, body.length(), ImageSpan.class)[0].getSource();
        // The span's source must point at this server's upload path on its own port.
        assertTrue(address, address.startsWith("http://127.0.0.1:" + server.port() + "/static/upload-"));
        // It was scaled down before the upload.
        try (InputStream uploaded = new URL(address).openStream()) {
            // Fetching the address and decoding it gives width 800, half of the 1600 picked.
            assertEquals(800, BitmapFactory.decodeStream(uploaded).getWidth());
        }

        ((EditText) editor.getView().findViewById(R.id.post_title_et)).setText("晒图");
        editor.getView().findViewById(R.id.toolbar_more_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // Polls the server's topics until one has the title typed above, then checks its first
        // post carries the upload address.
        MainLooper.idleUntil(() -> server.topics.values().stream().anyMatch(t -> t.subject.equals("晒图")), 5000);
        ForumServer.Topic sent = server.topics.values().stream().filter(t -> t.subject.equals("晒图")).findFirst().get();
        assertTrue(sent.posts.get(0).message, sent.posts.get(0).message.contains(address));
    }
}
