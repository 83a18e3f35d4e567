/*
 * Builds a ThemedActivity with Robolectric, checks that getDelegate returns one instance, and
 * follows ActivityTracker from setup to destroy.
 */
package com.obnenex.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obnenex.track.ActivityTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A ThemedActivity keeps one AppCompat delegate and is tracked (as the push receiver asks) while it lives. */
@RunWith(RobolectricTestRunner.class)
public class ThemedActivityTest {

    @Test
    public void trackedFromCreateToDestroyWithOneDelegate() {
        ActivityController<ThemedActivity> controller = Robolectric.buildActivity(ThemedActivity.class).setup();
        assertSame(controller.get().getDelegate(), controller.get().getDelegate());
        assertTrue(ActivityTracker.isActivityExist(ThemedActivity.class));
        // Once destroy has run, the tracker no longer reports the class as existing.
        controller.pause().stop().destroy();
        assertFalse(ActivityTracker.isActivityExist(ThemedActivity.class));
    }
}
