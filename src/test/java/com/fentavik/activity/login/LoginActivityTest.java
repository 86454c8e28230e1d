package com.fentavik.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.fentavik.R;
import com.fentavik.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The program's login screen shares login_activity with the old version's login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void showsOnlyItsOwnControls() throws Exception {
        Backend.reset();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // None of the old version's row: its taps would reach no case of this screen's onClick.
        for (int id : new int[] {R.id.spUserType, R.id.etUserId, R.id.etPassword, R.id.btnLogin, R.id.tvRegist,
                R.id.tvForgetPassword, R.id.btnQQLogin, R.id.btnWeiboLogin}) {
            assertFalse(login.getResources().getResourceEntryName(id), login.findViewById(id).isShown());
        }
        assertTrue(login.findViewById(R.id.tv_login_btn).isShown());
        login.findViewById(R.id.tv_login_register_btn).performClick();
        assertEquals(RegistActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
