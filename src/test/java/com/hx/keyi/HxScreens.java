/*
 * Provides nextScreen, the polling loop the splash tests use to wait until an activity has started
 * another one and to get that intent.
 */
package com.hx.keyi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;


import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** Runs an old-version screen's clock until it starts its next screen or sends a request. */
public final class HxScreens {
    private HxScreens() {
    }

    /**
     * Advances the main looper half a second at a time (real time passes too: the splash measures
     * its minimum time with System.currentTimeMillis) until the activity starts another screen.
     */
    public static Intent nextScreen(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (shadowOf(activity).peekNextStartedActivity() == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no next screen");
            }
            // Each pass moves the looper clock half a second and sleeps 50 ms of real time, so
            // both delayed posts and wall-clock checks advance; the loop gives up after twenty
            // seconds of real time.
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }
        return shadowOf(activity).getNextStartedActivity();
    }
}
