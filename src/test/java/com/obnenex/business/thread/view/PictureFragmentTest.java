/*
 * Hosts PictureFragment alone in a ThemedActivity with one picture URL from the local server and
 * write-storage permission granted. It taps the save icon and waits for a toast. It checks that
 * the toast ends with a png name and a success suffix, and that the path before the suffix is a
 * non-empty file.
 */
package com.obnenex.business.thread.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.obnenex.MainLooper;
import com.obnenex.R;
import com.obnenex.StandIn;
import com.obnenex.base.ThemedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Saving the shown picture writes it to the obnenex folder and the toast names the file written. */
@RunWith(RobolectricTestRunner.class)
public class PictureFragmentTest {

    @Test
    public void theSaveToastNamesTheFileWritten() throws Exception {
        String url = "http://127.0.0.1:" + StandIn.server().port() + "/static/picture.png";
        ThemedActivity activity = Robolectric.buildActivity(ThemedActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // One-item list, shown from index 0.
        PictureFragment fragment = PictureFragment.newInstance(new ArrayList<>(List.of(url)), 0);
        activity.loadRootFragment(android.R.id.content, fragment);
        MainLooper.idleFor(300);

        fragment.getView().findViewById(R.id.toolbar_more_iv).performClick();
        // Any toast ends the wait, so the assertions below judge whether it was the save message.
        MainLooper.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        String toast = ShadowToast.getTextOfLatestToast().toString();
        assertTrue(toast, toast.endsWith(".png 保存成功"));
        // Dropping the suffix leaves the path: for example "/d/a.png 保存成功" becomes "/d/a.png".
        File saved = new File(toast.substring(0, toast.length() - " 保存成功".length()));
        assertTrue(toast, saved.isFile() && saved.length() > 0);
    }
}
