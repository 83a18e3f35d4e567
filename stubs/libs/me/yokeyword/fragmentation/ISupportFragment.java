// Replacement for Fragmentation's ISupportFragment (FragmentationX, not served): the members the app uses.
package me.yokeyword.fragmentation;

import android.os.Bundle;

/** A fragment that lives on a SupportActivity's stack; implemented by SupportFragment. */
public interface ISupportFragment {
    /** Launch mode of start(to, mode): a new instance on top of the stack. */
    int STANDARD = 0;
    /** Launch mode of start(to, mode): an instance of the same class already on the stack is popped first, with all above it. */
    int SINGLETASK = 2;

    /** Called once, the first time the fragment is shown to the user. */
    void onLazyInitView(Bundle savedInstanceState);

    void onSupportVisible();

    void onSupportInvisible();

    boolean isSupportVisible();

    /** Returns true when the fragment consumed the back press. */
    boolean onBackPressedSupport();

    /** The result handed to the fragment that started this one for a result, when this one leaves the stack. */
    void setFragmentResult(int resultCode, Bundle bundle);

    void onFragmentResult(int requestCode, int resultCode, Bundle data);
}
