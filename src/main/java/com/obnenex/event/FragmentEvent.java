package com.obnenex.event;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * Asks the home screen to start a fragment on the activity's stack (home/view3/HomeFragment
 * subscribes), so that pages inside the tabs open full screen.
 */
public class FragmentEvent {
    public ISupportFragment fragment;

    public FragmentEvent(ISupportFragment fragment) {
        this.fragment = fragment;
    }
}
