package com.luck.picture.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.Permission;
import com.luck.picture.lib.permissions.RxPermissions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Picking goes through the system picker and comes back cropped when asked; permissions are really asked for. */
@RunWith(RobolectricTestRunner.class)
public class PictureSelectorTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void pickedPictureIsCutToTheAskedAspectRatio() throws Exception {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .enableCrop(true)
                .withAspectRatio(1, 1)
                .forResult(PictureConfig.CHOOSE_REQUEST);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        assertFalse(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true));

        File picked = new File(activity.getCacheDir(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<LocalMedia> result = PictureSelector.obtainMultipleResult(new Intent().setData(Uri.fromFile(picked)));
        assertEquals(1, result.size());
        assertEquals(picked.getPath(), result.get(0).getPath());
        assertTrue(result.get(0).isCut());
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(result.get(0).getCutPath(), size);
        assertEquals(100, size.outWidth);
        assertEquals(100, size.outHeight);
    }

    @Test
    public void requestEachReportsGrantedAtOnceAndAsksForTheRest() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        final List<String> got = new ArrayList<>();
        new RxPermissions(activity)
                .requestEach(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe((Permission p) -> got.add(p.name + "=" + p.granted));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
        assertEquals(Manifest.permission.CAMERA + "=true", got.get(0));

        // Only the permission not yet granted is asked of Android, which answers: denied.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
        android.app.Fragment fragment = activity.getFragmentManager().findFragmentByTag("RxPermissions");
        fragment.onRequestPermissionsResult(42, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(2, got.size());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE + "=false", got.get(1));
    }
}
