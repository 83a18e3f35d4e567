/*
 * Drives PermissionManager on a Robolectric ThemedActivity and logs every callback event as a
 * string in heard, then checks what the system was asked and what the callback heard. ask starts a
 * request, idles the main looper and returns the shadow's last permission request; the test
 * answers it through onRequestPermissionsResult. The three rounds share heard, so entries 0, 1 and
 * 2 belong to rounds one, two and three.
 */
package com.obnenex.grant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.obnenex.base.ThemedActivity;
import com.obnenex.grant.request.PermissionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A permission request goes to the user through the activity and exactly one callback hears the answer. */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private final List<String> heard = new ArrayList<>();

    private PermissionCallback callback(Activity activity) {
        return new PermissionCallback(activity) {
            @Override public void onGranted(String... permissions) { heard.add("granted " + Arrays.toString(permissions)); }
            @Override public void onDenied(String... permissions) { heard.add("denied " + Arrays.toString(permissions)); }
            @Override protected void onRequestFinished() { super.onRequestFinished(); heard.add("finished"); }
        };
    }

    private ShadowActivity.PermissionsRequest ask(ThemedActivity activity) {
        PermissionManager.with(activity).permissions(READ, WRITE).request(callback(activity));
        // Runs anything the request queued on the main looper before the shadow is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getLastRequestedPermission();
    }

    @Test
    public void onlyMissingPermissionsAreAskedAndTheAnswerIsHeardOnce() {
        ThemedActivity activity = Robolectric.buildActivity(ThemedActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(READ);
        ShadowActivity.PermissionsRequest asked = ask(activity);
        assertNotNull(asked);
        assertEquals(List.of(WRITE), Arrays.asList(asked.requestedPermissions));

        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(List.of("denied [" + WRITE + "]"), heard);

        // An interrupted request (no answer) ends the request instead.
        asked = ask(activity);
        // Empty permission and result arrays are the interrupted answer; entry 1 being finished
        // shows this round added no denied or granted entry first.
        activity.onRequestPermissionsResult(asked.requestCode, new String[0], new int[0]);
        assertEquals("finished", heard.get(1));

        shadowOf(activity.getApplication()).grantPermissions(WRITE);
        // No answer is fed back here: with both permissions already granted, the granted entry,
        // naming both in request order, comes from the request itself.
        ask(activity);
        assertEquals("granted [" + READ + ", " + WRITE + "]", heard.get(2));
        assertEquals(3, heard.size());
    }
}
