/*
 * Checks the change-password screen with a signed-in user placed straight into DataManager. A
 * confirmation that does not match is refused with a toast and no request is sent. A matching one
 * is then posted with the user's name and the old and new passwords, after which the screen
 * finishes and shows a success toast.
 */
package com.hx.keyi.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.fentavik.R;
import com.fentavik.app.MyApplication;
import com.fentavik.testing.Backend;
import com.hx.keyi.DataManager;
import com.hx.keyi.task.protocol.data.LoginResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ChangePasswordActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        // LoginData is an inner class, so it is created through a LoginResponse instance. Only
        // username is filled, because that is the field the post is expected to carry.
        LoginResponse.LoginData user = new LoginResponse().new LoginData();
        user.username = "13800000000";
        DataManager.setUser(user);
    }

    @After
    public void tearDown() {
        // The signed-in user is static: the other old-version screens start signed out.
        DataManager.setUser(null);
    }

    @Test
    public void typedPasswordsAreSentAndTheChangeReported() throws Exception {
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // The view with this id must not be shown. The values are typed into the old, newEdit and
        // confirm fields instead.
        assertFalse(screen.findViewById(R.id.et_change_password_old_password).isShown());
        ((EditText) screen.findViewById(R.id.old)).setText("oldpw1");
        ((EditText) screen.findViewById(R.id.newEdit)).setText("newpw12");
        ((EditText) screen.findViewById(R.id.confirm)).setText("newpw13");
        screen.findViewById(R.id.changePW).performClick();
        assertEquals(screen.getString(R.string.new_psw_and_sure_psw_not_match), ShadowToast.getTextOfLatestToast());
        // A null here means the mismatch stopped the post before anything was sent.
        assertNull(Backend.fields("hxuser/UpdateUserPwd"));

        ((EditText) screen.findViewById(R.id.confirm)).setText("newpw12");
        screen.findViewById(R.id.changePW).performClick();
        // Waiting for isFinishing covers the full reply round trip, so the request and the toast
        // checked afterwards are already in place.
        Backend.await(screen::isFinishing);
        String request = Backend.request("hxuser/UpdateUserPwd");
        assertTrue(request, request.startsWith("POST /hxuser/UpdateUserPwd"));
        assertTrue(request, request.contains("username=13800000000") && request.contains("pwd=oldpw1")
                && request.contains("newpwd=newpw12"));
        assertEquals(screen.getString(R.string.modify_successfully), ShadowToast.getTextOfLatestToast());
    }
}
