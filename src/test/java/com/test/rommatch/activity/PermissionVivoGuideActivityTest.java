/*
 * Checks that startGuide, called with the application context, starts PermissionVivoGuideActivity
 * in a new task.
 */
package com.test.rommatch.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionVivoGuideActivityTest {
    @Test
    public void startGuideStartsTheGuideInANewTask() {
        Application app = RuntimeEnvironment.getApplication();
        PermissionVivoGuideActivity.startGuide(32, app);
        // Robolectric records the intent instead of launching it, so its component and flags can
        // be inspected.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionVivoGuideActivity.class.getName(), intent.getComponent().getClassName());
        // Masks out the new-task bit, since other flags may also be set. Android requires this
        // flag when an activity is started from a non-activity context such as the application.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
