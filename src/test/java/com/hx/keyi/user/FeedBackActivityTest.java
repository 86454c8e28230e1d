/*
 * Checks the feedback screen. Text made only of spaces is refused with a toast and nothing is
 * sent. Real text is then posted to hxuser/Advicesave, and the screen finishes with a success
 * toast.
 */
package com.hx.keyi.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.fentavik.R;
import com.fentavik.app.MyApplication;
import com.fentavik.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class FeedBackActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.reset();
    }

    @Test
    public void typedFeedbackIsSentAndAnEmptyOneIsRefused() throws Exception {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        View send = feedback.findViewById(R.id.btnTitlebarRight);
        ((EditText) feedback.findViewById(R.id.editText1)).setText("   ");
        send.performClick();
        // Draining the main looper makes sure work posted by the click has run before the latest
        // toast is read.
        ShadowLooper.shadowMainLooper().idle();
        assertEquals(feedback.getString(R.string.response_content_cannot_be_null), ShadowToast.getTextOfLatestToast());
        assertNull(Backend.fields("hxuser/Advicesave"));

        ((EditText) feedback.findViewById(R.id.editText1)).setText("列表加载太慢");
        send.performClick();

        String request = Backend.request("hxuser/Advicesave");
        // The typed text must appear in its percent-encoded form followed by '&', which also shows
        // that content is not the last field in the body.
        assertTrue(request, request.contains("content=%E5%88%97%E8%A1%A8%E5%8A%A0%E8%BD%BD%E5%A4%AA%E6%85%A2&"));
        Backend.await(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.submit_response_success), ShadowToast.getTextOfLatestToast());
    }
}
