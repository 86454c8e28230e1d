/*
 * Checks that the collected-information list, started with no intent extras, finishes during setup
 * and can then be destroyed without failing.
 */
package com.fentavik.activity.collect;

import static org.junit.Assert.assertTrue;

import com.ky.syntask.utils.AppGlobals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The collected-information list: opened without a type, it closes again. */
@RunWith(RobolectricTestRunner.class)
public class CollectInformationListActivityTest {

    @Test
    public void openedWithoutTypeClosesCleanly() {
        AppGlobals.setApplication(RuntimeEnvironment.getApplication());
        // No intent is given, so the screen gets no type extra.
        ActivityController<CollectInformationListActivity> screen =
                Robolectric.buildActivity(CollectInformationListActivity.class).setup();
        assertTrue(screen.get().isFinishing());
        // Destroying it runs the rest of the lifecycle on the finished screen, and a crash there
        // fails the test.
        screen.destroy();
    }
}
