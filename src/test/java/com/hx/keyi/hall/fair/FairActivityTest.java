/*
 * Checks that recreating the fairs screen makes it request the large fair list again. listAsked
 * scans Backend's recorded requests for GetAllBaoMingExh with a given actionType, "1" for the
 * large list and "2" for the small one. Backend.reset between the two phases drops the first
 * screen's requests, so the second wait only sees requests made after recreate.
 */
package com.hx.keyi.hall.fair;

import com.fentavik.app.MyApplication;
import com.fentavik.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;

/** The fairs screen: its large and small fair lists. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class FairActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.reset();
    }

    private static boolean listAsked(String actionType) {
        try {
            // The trailing space ends the path in the request line, so longer paths with the same
            // prefix do not match.
            return Backend.requests().stream().anyMatch(r -> r.contains("/action/GetAllBaoMingExh ") && r.contains("actionType=" + actionType));
        } catch (IOException e) {
            // Wrapped because the lambda passed to Backend.await cannot throw a checked exception.
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void recreatedScreenAsksForTheLargeFairsAgain() throws Exception {
        ActivityController<FairActivity> fairs = Robolectric.buildActivity(FairActivity.class).setup();
        // One second of main-looper time lets delayed work, such as the second list's request,
        // run.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(1));
        Backend.await(() -> listAsked("1") && listAsked("2"));

        Backend.reset();
        // As after a rotation, or a return to a screen the system had dropped.
        fairs.recreate();
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(1));
        Backend.await(() -> listAsked("1"));
    }
}
