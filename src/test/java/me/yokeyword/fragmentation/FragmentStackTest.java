package me.yokeyword.fragmentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The fragment stack: start pushes onto the root's container, back pops it, results reach the starter, lazy init runs once. */
@RunWith(RobolectricTestRunner.class)
public class FragmentStackTest {
    static final int CONTAINER = 0x7f0a0001;
    static final int CHILD_CONTAINER = 0x7f0a0002;

    public static class HostActivity extends SupportActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(CONTAINER);
            setContentView(container);
        }
    }

    public static class Page extends SupportFragment {
        final List<String> calls = new ArrayList<>();
        boolean consumeBack;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout layout = new FrameLayout(getContext());
            layout.setId(CHILD_CONTAINER);
            return layout;
        }

        @Override public void onLazyInitView(Bundle savedInstanceState) { calls.add("lazy"); }
        @Override public void onSupportVisible() { calls.add("visible"); }
        @Override public boolean onBackPressedSupport() { return consumeBack; }

        @Override
        public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
            calls.add("result " + requestCode + " " + resultCode + " " + (data == null ? null : data.getString("k")));
        }
    }

    public static class OtherPage extends Page {
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private HostActivity host(Page root) {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        activity.loadRootFragment(CONTAINER, root);
        idle();
        return activity;
    }

    @Test
    public void startForResultPushesAndBackPopsWithTheResult() {
        Page root = new Page();
        HostActivity activity = host(root);
        Page next = new Page();
        root.startForResult(next, 7);
        idle();

        assertSame(next, activity.findFragment(Page.class));
        assertEquals(CONTAINER, next.getId());
        assertTrue(next.isSupportVisible());
        assertFalse(root.isSupportVisible());

        Bundle data = new Bundle();
        data.putString("k", "v");
        next.setFragmentResult(Activity.RESULT_OK, data);
        activity.onBackPressed();
        idle();

        assertFalse(next.isAdded());
        assertTrue(root.isSupportVisible());
        assertEquals(List.of("lazy", "visible", "result 7 -1 v", "visible"), root.calls);
        // Only the root is left: the next back press leaves the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void singleTaskReplacesTheInstanceAlreadyOnTheStack() {
        Page root = new Page();
        HostActivity activity = host(root);
        Page first = new OtherPage();
        root.start(first);
        idle();
        first.start(new Page());
        idle();
        Page again = new OtherPage();
        root.start(again, ISupportFragment.SINGLETASK);
        idle();

        assertFalse(first.isAdded());
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(again.isSupportVisible());
    }

    @Test
    public void lazyInitRunsOnceOnFirstShowAndTheShownChildGetsBackFirst() {
        Page root = new Page();
        HostActivity activity = host(root);
        Page tab0 = new Page();
        Page tab1 = new Page();
        root.loadMultipleRootFragment(CHILD_CONTAINER, 0, tab0, tab1);
        idle();
        assertEquals(List.of("lazy", "visible"), tab0.calls);
        assertEquals(List.of(), tab1.calls);

        root.showHideFragment(tab1, tab0);
        idle();
        root.showHideFragment(tab0, tab1);
        idle();
        assertEquals(List.of("lazy", "visible"), tab1.calls);
        assertEquals(List.of("lazy", "visible", "visible"), tab0.calls);

        // A page started over the tabs hides them; popping it shows the current tab again.
        root.start(new Page());
        idle();
        assertFalse(tab0.isSupportVisible());
        activity.onBackPressed();
        idle();
        assertEquals(List.of("lazy", "visible", "visible", "visible"), tab0.calls);

        tab0.consumeBack = true;
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }
}
