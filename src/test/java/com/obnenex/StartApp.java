/*
 * Boots the app under Robolectric and drives it until it settles, then reports what is on screen.
 * start() sets the shared app field first, because grantRequestedPermissions reads it, and grants
 * permissions before any activity is built. It resolves the launcher through the manifest and
 * then, in a timed loop, takes each activity the app starts from ShadowApplication's queue and
 * builds it with open. The activity it settles on goes through topFragment, writePng and
 * collectTexts, and the captured log is printed last.
 */
package com.obnenex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Not a test: the README's start command runs it. Robolectric starts the app as Android would:
 * MainApp from the manifest, then the manifest's launcher activity; each activity the app starts
 * is built from its intent in turn, until the app has come to rest (no new screen for a few
 * seconds). It prints where it rests (the activity and its top fragment), writes a picture of that
 * screen to target/start-screen.png and prints the texts on it, then the app's log.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /** Real time without a new activity after which the app counts as at rest. */
    private static final long QUIET_MILLIS = 4000;
    /**
     * Hard cap on the whole wait, so an app that keeps opening screens still ends the run after a
     * minute.
     */
    private static final long MAX_MILLIS = 60_000;

    /**
     * Set at the top of start(); grantRequestedPermissions depends on it being set before it runs.
     */
    private Application app;

    @Test
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        System.out.println("server setting obnenex.server = " + System.getProperty("obnenex.server"));
        // Granted before the first activity is built, so permission checks made in onCreate
        // already see them allowed.
        grantRequestedPermissions();

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Matching goes through the manifest's intent filters; if several activities match, the
        // first one is taken.
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        if (launchers.isEmpty()) throw new IllegalStateException("the manifest names no launcher activity");
        // Setting the class name makes the intent explicit, which open needs, because it reads the
        // component to load the class.
        launch.setClassName(app, launchers.get(0).activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        List<Activity> started = new ArrayList<>();
        try {
            // A manifest entry whose class is not compiled makes Class.forName fail; the run then
            // reports only that the application object booted and stops.
            started.add(open(launch));
        } catch (ClassNotFoundException e) {
            System.out.println("came to rest: application " + app.getClass().getName()
                    + " booted; the launcher activity " + e.getMessage() + " is not in the build");
            return;
        }
        long begin = System.currentTimeMillis();
        long lastStart = begin;
        // The loop ends at QUIET_MILLIS since the last followed start or at MAX_MILLIS in total.
        // Example: with starts at 0 s and 1.5 s and nothing after, it ends at about 5.5 s.
        while (System.currentTimeMillis() - lastStart < QUIET_MILLIS
                && System.currentTimeMillis() - begin < MAX_MILLIS) {
            // The real sleep gives background threads time to post results, and idleFor moves the
            // looper's clock forward 50 ms so delayed posts such as timers fire.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Each call removes the oldest intent the app started, or returns null when none is
            // waiting.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) continue;
            // Implicit intents and intents for other packages are printed but not built, and they
            // do not reset the quiet timer.
            if (next.getComponent() == null || !next.getComponent().getPackageName().equals(app.getPackageName())) {
                System.out.println("the app asked to open " + next + " (outside the app; not followed)");
                continue;
            }
            started.add(open(next));
            lastStart = System.currentTimeMillis();
        }

        Activity rest = null;
        // The last started activity that is still alive wins. Example: a finishing splash followed
        // by a live login screen gives the login screen. If every activity is finishing, the last
        // one started is used.
        for (Activity a : started) if (!a.isFinishing() && !a.isDestroyed()) rest = a;
        if (rest == null) rest = started.get(started.size() - 1);
        System.out.println("came to rest: " + rest.getClass().getName()
                + (rest.isFinishing() ? " (finishing)" : "")
                + ", top fragment: " + topFragment(rest));

        View screen = rest.getWindow().getDecorView();
        File png = new File("target/start-screen.png");
        writePng(screen, png);
        System.out.println("picture of the screen: " + png.getPath()
                + " (" + screen.getWidth() + "x" + screen.getHeight() + ")");
        List<String> texts = new ArrayList<>();
        collectTexts(screen, texts);
        System.out.println("texts on the screen: " + texts);
        // A dialog has its own window, so the walk over the activity's decor view misses it; the
        // latest dialog is therefore read separately.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            List<String> dialogTexts = new ArrayList<>();
            collectTexts(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.println("a dialog is open over it: "
                    + (dialogTexts.isEmpty() ? "(no text, a picture)" : dialogTexts.toString()));
        }
        // ShadowLog keeps the android.util.Log calls made during the run, in the order they were
        // made.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("log " + item.tag + ": " + item.msg);
        }
    }

    /** The user allows the permissions the app asks for when it asks. */
    private void grantRequestedPermissions() throws PackageManager.NameNotFoundException {
        // GET_PERMISSIONS fills requestedPermissions from the manifest; the field is null when the
        // manifest requests none.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
    }

    private Activity open(Intent intent) throws ClassNotFoundException {
        // The component is never null here: the launch intent has its class name set, and the loop
        // skips intents without a component. asSubclass fails if the class is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("opening " + cls.getName());
        // setup() takes the activity through create, start, postCreate, resume and visible, as a
        // real launch does.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The innermost shown fragment, with the fragments that hold it. */
    private static String topFragment(Activity activity) {
        // Only a FragmentActivity has a support fragment manager; any other activity reports
        // "none".
        if (!(activity instanceof FragmentActivity)) return "none";
        StringBuilder path = new StringBuilder();
        List<Fragment> level = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        while (true) {
            Fragment top = null;
            for (Fragment f : level) {
                // At each level the last fragment in the list that is added, not hidden, has a
                // view and is user-visible is kept. The walk then descends into that fragment's
                // child manager and stops at the first level that has none.
                if (f.isAdded() && !f.isHidden() && f.getView() != null && f.getUserVisibleHint()) top = f;
            }
            if (top == null) break;
            if (path.length() > 0) path.append(" > ");
            path.append(top.getClass().getName());
            level = top.getChildFragmentManager().getFragments();
        }
        return path.length() == 0 ? "none" : path.toString();
    }

    private static void writePng(View view, File file) throws IOException {
        // A decor view that was never laid out has zero size, and createBitmap rejects a zero
        // width or height, so the view is measured and laid out at an exact 1080x1920 first.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Creates target/ under the working directory when it is missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG compression is lossless, so the quality argument has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false when the view or any of its ancestors is not visible, so whole hidden
        // subtrees are skipped.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty EditText contributes its hint in brackets, which keeps placeholders apart
            // from typed text. Texts are collected depth-first in child order.
            if (tv.getText().length() > 0) texts.add(tv.getText().toString());
            else if (view instanceof EditText && tv.getHint() != null) texts.add("[" + tv.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}
