/*
 * Runs with native graphics so Bitmap pixels hold real values and a picked picture's colour can be
 * read back. The first test opens the my tab, picks a red 120×120 picture through the profile
 * screen and waits for the success toast. It then reopens the profile screen and waits until the
 * avatar's centre pixel is mostly red. The second test points the obnenex.server property at a
 * local HttpServer that always answers 502 and expects a failure toast with the dialog cleared. It
 * then holds the server's monitor while starting a second upload and destroying the main activity,
 * and checks that no uncaught exception reached the default handler.
 */
package com.obnenex.business.personalcenter;

import com.obnenex.MainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.obnenex.MainApp;
import com.obnenex.MainLooper;
import com.obnenex.R;
import com.obnenex.StandIn;
import com.obnenex.business.MainActivity;
import com.obnenex.business.home.view3.HomeFragment;
import com.obnenex.business.personalcenter.view.MyFragment;
import com.obnenex.business.personalcenter.view.PersonalDataFragment;
import com.obnenex.business.splash.SplashActivity;
import com.obnenex.utils.DialogUtils;
import com.obnenex.utils.SharedPrefsUtils;
import com.sun.net.httpserver.HttpServer;

import forumserver.ForumServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** A member uploads an avatar on 编辑个人资料; opened again, the screen shows it from the stand-in's avatar path. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarUploadTest {

    /** The centre pixel of the picture the view shows, or 0 while it shows none loaded. */
    private int shownColour(ImageView view) {
        // A null or non-bitmap drawable returns 0, which the wait below treats as not yet loaded.
        if (!(view.getDrawable() instanceof BitmapDrawable)) return 0;
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // For a 120-pixel-square bitmap this reads pixel (60, 60).
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** 编辑个人资料 > 修改头像 and the system picker, then a red picture picked: the upload starts. */
    private void pickRed(MainActivity main, MyFragment my) throws Exception {
        // Tapping the avatar opens the profile-editing screen, which becomes the top fragment.
        my.getView().findViewById(R.id.my_head_civ).performClick();
        MainLooper.idleFor(300);
        MainScreen.top(main).getView().findViewById(R.id.pd_change_head_rl).performClick();
        MainLooper.idleFor(300);
        // The picker intent the app started for a result is answered with a 120×120 picture.
        MainScreen.pickPicture(main, shadowOf(main).getNextStartedActivityForResult().intent, 120, 120);
    }

    @Test
    public void anUploadedAvatarIsShownFromTheStandIn() throws Exception {
        StandIn.server();
        StandIn.signIn("alice@example.com", "alice123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = MainScreen.fromSplash("1");
        MainLooper.idleFor(500);
        HomeFragment home = main.findFragment(HomeFragment.class);
        // Bottom bar item 4 is the my tab.
        home.bottomBar.getItem(4).performClick();
        MainLooper.idleFor(1500);
        MyFragment my = (MyFragment) home.getChildFragmentManager().findFragmentByTag(MyFragment.class.getName());

        pickRed(main, my);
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
        // Loose thresholds let scaling or compression shift the colour slightly while still
        // requiring red; the hex value is printed on failure.
        assertTrue(Integer.toHexString(colour), Color.red(colour) > 200 && Color.green(colour) < 60 && Color.blue(colour) < 60);
    }

    /**
     * An upload host that answers with an error page fails the upload with a message and closes its
     * dialog; a member who leaves (the main screen is destroyed) while an upload runs is told nothing.
     */
    @Test
    public void aFailedUploadIsToldAndOneOutlivingTheScreenIsDropped() throws Exception {
        ForumServer server = StandIn.server();
        StandIn.signIn("alice@example.com", "alice123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<Throwable> crashes = new ArrayList<>();
        // The default handler collects exceptions thrown on any thread, so a late crash after the
        // activity is gone is recorded instead of ending the run.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // Storing uid "1" makes the splash start the main screen as alice; nextStarted returns the
        // intent the splash launched.
        SharedPrefsUtils.putString(MainApp.getInstance(), "obnenex_xml_base", "obnenex_uid", "1");
        Robolectric.buildActivity(SplashActivity.class).setup();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, MainScreen.nextStarted()).setup();
        MainActivity main = controller.get();
        MyFragment my = MainScreen.myTab(main, "alice");

        // Port 0 lets the system choose a free port, which is read back through
        // getAddress().getPort().
        HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        down.createContext("/", exchange -> {
            byte[] page = "<html><body>502 Bad Gateway</body></html>".getBytes();
            // The declared length equals the body length, so the client reads the full page and
            // sees status 502.
            exchange.sendResponseHeaders(502, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        down.start();
        String site = System.getProperty("obnenex.server");
        // The property is swapped only around pickRed and restored right after, so later requests
        // go back to the original host.
        System.setProperty("obnenex.server", "http://127.0.0.1:" + down.getAddress().getPort());
        pickRed(main, my);
        System.setProperty("obnenex.server", site);
        // String.valueOf turns a missing toast into the text "null", so startsWith can be called
        // before any toast exists.
        MainLooper.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("上传照片失败"), 5000);
        down.stop(0);
        String toast = String.valueOf(ShadowToast.getTextOfLatestToast());
        assertTrue(toast, toast.startsWith("上传照片失败"));
        // The shared dialog field must be null once the failed upload has closed its dialog.
        assertNull(DialogUtils.sweetDialog);

        // The stand-in holds its answer until the main screen is gone.
        main.onBackPressed();
        // Gives the back press time to pop the profile screen before the avatar is tapped again.
        MainLooper.idleFor(300);
        // While this monitor is held, server code that synchronizes on the same object must wait,
        // so the upload's answer cannot arrive before the activity is destroyed.
        synchronized (server) {
            pickRed(main, my);
            // pause, stop and destroy follow the lifecycle order Android uses when a screen goes
            // away.
            controller.pause().stop().destroy();
        }
        // After the monitor is released, the held answer is delivered; the idle period lets any
        // callback for the destroyed screen run.
        MainLooper.idleFor(1500);
        // An empty list means nothing was thrown on any thread.
        assertEquals(List.of(), crashes);
    }
}
