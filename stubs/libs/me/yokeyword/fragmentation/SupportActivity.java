// Replacement for Fragmentation's SupportActivity (FragmentationX, not served): the members the app calls.
package me.yokeyword.fragmentation;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Activity that keeps a stack of fragments in the container of its root fragment. start pushes a
 * fragment (the one below is hidden), a back press goes to the visible fragment on top and
 * otherwise pops the stack, and finishes the activity when only the root is left.
 */
public class SupportActivity extends AppCompatActivity {
    private static int entryCount;

    private int containerId;
    private FragmentAnimator fragmentAnimator;

    /** The animations of the stack; override to change them. */
    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }

    FragmentAnimator getFragmentAnimator() {
        if (fragmentAnimator == null) fragmentAnimator = onCreateFragmentAnimator();
        return fragmentAnimator;
    }

    /** Puts the bottom of the stack into the container; later starts go to the same container. */
    public void loadRootFragment(int containerId, ISupportFragment root) {
        this.containerId = containerId;
        Fragment fragment = (Fragment) root;
        commit(getSupportFragmentManager(), getSupportFragmentManager().beginTransaction()
                .add(containerId, fragment, fragment.getClass().getName()));
    }

    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return findFragment(getSupportFragmentManager(), fragmentClass);
    }

    @SuppressWarnings("unchecked")
    static <T extends ISupportFragment> T findFragment(FragmentManager fm, Class<T> fragmentClass) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).getClass() == fragmentClass) return (T) fragments.get(i);
        }
        return null;
    }

    /** Pushes to onto the stack; with a requestCode of 0 or more, from gets its result when it leaves. */
    void start(SupportFragment from, ISupportFragment to, int launchMode, int requestCode) {
        FragmentManager fm = getSupportFragmentManager();
        SupportFragment fragment = (SupportFragment) to;
        if (launchMode == ISupportFragment.SINGLETASK) {
            SupportFragment existing = (SupportFragment) findFragment(fm, fragment.getClass());
            if (existing != null && existing.stackEntry != null && !fm.isStateSaved()) {
                fm.popBackStackImmediate(existing.stackEntry, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
        if (requestCode >= 0) {
            fragment.resultTarget = from;
            fragment.requestCode = requestCode;
        }
        fragment.stackEntry = fragment.getClass().getName() + "#" + (++entryCount);
        FragmentTransaction ft = fm.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .add(getContainerId(), fragment, fragment.getClass().getName());
        Fragment top = getTopFragment();
        if (top != null) ft.hide(top);
        commit(fm, ft.addToBackStack(fragment.stackEntry));
    }

    private int getContainerId() {
        // After a re-creation the root is restored and loadRootFragment is not called again.
        if (containerId == 0) {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f.getId() != 0) {
                    containerId = f.getId();
                    break;
                }
            }
        }
        return containerId;
    }

    /** The fragment on top of the stack: the last one added to the container that is not hidden. */
    private Fragment getTopFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f.getId() == getContainerId() && !f.isHidden()) return f;
        }
        return null;
    }

    static void commit(FragmentManager fm, FragmentTransaction ft) {
        if (fm.isStateSaved()) {
            Exception e = new IllegalStateException("Fragment transaction after onSaveInstanceState");
            Fragmentation fragmentation = Fragmentation.getDefault();
            if (fragmentation != null && fragmentation.getHandler() != null) {
                fragmentation.getHandler().onException(e);
            } else {
                Log.w("Fragmentation", e.getMessage());
            }
            ft.commitAllowingStateLoss();
        } else {
            ft.commit();
        }
    }

    /**
     * Takes the top fragment off the stack (its result goes to its starter first); the root stays.
     * The pop is done at once, so a start right after it pushes onto the fragment below.
     */
    public void pop() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0 && !fm.isStateSaved()) {
            Fragment top = getTopFragment();
            if (top instanceof SupportFragment) ((SupportFragment) top).deliverResult();
            fm.popBackStackImmediate();
        }
    }

    /** A back press goes first to the visible fragments (innermost first); if none consumes it, onBackPressedSupport. */
    @Override
    public void onBackPressed() {
        if (dispatchBackPressed(getSupportFragmentManager())) return;
        onBackPressedSupport();
    }

    private static boolean dispatchBackPressed(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof SupportFragment && ((SupportFragment) f).isSupportVisible()) {
                return dispatchBackPressed(f.getChildFragmentManager()) || ((SupportFragment) f).onBackPressedSupport();
            }
        }
        return false;
    }

    /** The back press no fragment consumed: pops the stack, or finishes the activity at its root. */
    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            pop();
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }
}
