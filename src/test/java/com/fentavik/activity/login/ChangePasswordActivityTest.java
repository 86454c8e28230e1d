/*
 * Tests the change-password screen with a signed-in user. When the new password equals the old
 * one, the screen shows a toast, and the test confirms that no changePassword request goes out.
 */
package com.fentavik.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.fentavik.R;
import com.fentavik.testing.Backend;
import com.ky.syntask.protocol.data.LoginResponse;
import com.ky.syntask.utils.UserSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The change-password screen, as MyFragment opens it for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    @After
    public void tearDown() {
        UserSession.setLoginInfo(null);
    }

    @Test
    public void aNewPasswordEqualToTheOldIsRefusedAndNothingSent() throws Exception {
        Backend.reset();
        LoginResponse.LoginInfo info = new LoginResponse.LoginInfo();
        info.userId = "u1";
        UserSession.setLoginInfo(info);
        // No intent extras are given; the screen relies only on the session user set just above.
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_change_password_old_password)).setText("secret1");
        ((EditText) screen.findViewById(R.id.et_change_password_new_password)).setText("secret1");
        ((EditText) screen.findViewById(R.id.et_change_password_confirm_password)).setText("secret1");
        // The title bar's right-hand text acts as the submit button.
        screen.findViewById(R.id.tv_title_bar_right).performClick();

        assertEquals(screen.getString(R.string.password_equal), ShadowToast.getTextOfLatestToast());
        // Delayed main-thread work is run for a second, and the short sleep gives background
        // threads time, so a late request would have been recorded before the null check.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(1));
        Thread.sleep(500);
        assertNull(Backend.fields("changePassword"));
    }
}
