// Replacement for Fragmentation's FragmentAnimator (FragmentationX, not served): the members the app uses.
package me.yokeyword.fragmentation.anim;

import android.view.animation.Animation;

/** The animations of the fragment stack; this base one has none. */
public class FragmentAnimator {

    /**
     * The animation of a fragment when the stack changes: open is true when a fragment is started
     * and false when one is popped; enter is true for the fragment that comes into view.
     */
    public Animation createAnimation(boolean open, boolean enter) {
        return null;
    }
}
