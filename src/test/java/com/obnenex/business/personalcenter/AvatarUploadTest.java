package com.obnenex.business.personalcenter;

import com.obnenex.MainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;


import com.obnenex.MainLooper;
import com.obnenex.R;
import com.obnenex.StandIn;
import com.obnenex.business.MainActivity;
import com.obnenex.business.home.view3.HomeFragment;
import com.obnenex.business.personalcenter.view.MyFragment;
import com.obnenex.business.personalcenter.view.PersonalDataFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** A member uploads an avatar on 编辑个人资料; opened again, the screen shows it from the stand-in's avatar path. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarUploadTest {

    /** The centre pixel of the picture the view shows, or 0 while it shows none loaded. */
    private int shownColour(ImageView view) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) return 0;
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    public void anUploadedAvatarIsShownFromTheStandIn() throws Exception {
        StandIn.server();
        StandIn.signIn("alice@example.com", "alice123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = MainScreen.fromSplash("1");
        MainLooper.idleFor(500);
        HomeFragment home = main.findFragment(HomeFragment.class);
        home.bottomBar.getItem(4).performClick();
        MainLooper.idleFor(1500);
        MyFragment my = (MyFragment) home.getChildFragmentManager().findFragmentByTag(MyFragment.class.getName());

        // 编辑个人资料 > 修改头像: the system picker, then a red picture picked.
        my.getView().findViewById(R.id.my_head_civ).performClick();
        MainLooper.idleFor(300);
        MainScreen.top(main).getView().findViewById(R.id.pd_change_head_rl).performClick();
        MainLooper.idleFor(300);
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        File picked = new File(main.getCacheDir(), "red.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap red = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
            red.eraseColor(Color.RED);
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        MainLooper.idleUntil(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());

        // Back, and 编辑个人资料 again: its avatar comes from the path the app builds for uid 1.
        main.onBackPressed();
        MainLooper.idleFor(300);
        my.getView().findViewById(R.id.my_head_civ).performClick();
        MainLooper.idleFor(300);
        PersonalDataFragment data = (PersonalDataFragment) MainScreen.top(main);
        ImageView head = data.getView().findViewById(R.id.pd_head_civ);
        MainLooper.idleUntil(() -> shownColour(head) != 0, 5000);
        int colour = shownColour(head);
        assertTrue(Integer.toHexString(colour), Color.red(colour) > 200 && Color.green(colour) < 60 && Color.blue(colour) < 60);
    }
}
