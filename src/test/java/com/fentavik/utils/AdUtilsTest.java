/*
 * Checks that AdUtils.openLink turns a fair banner link into an intent whose extras carry the
 * link's last two path segments as the fair id and the fair type.
 */
package com.fentavik.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Banner links: each opens its detail screen with the id the link names. */
@RunWith(RobolectricTestRunner.class)
public class AdUtilsTest {

    @Test
    public void fairLinkOpensThatFair() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare Activity is enough here, since only the intent it is asked to start is inspected.
        AdUtils.openLink(activity, "http://www.portal.example/bbs/apppage/action/45/2");
        Intent fair = shadowOf(activity).getNextStartedActivity();
        assertEquals("45", fair.getStringExtra("com.fentavik.fairId"));
        assertEquals("2", fair.getStringExtra("com.fentavik.fairType"));
    }
}
