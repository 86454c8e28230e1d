/*
 * Tests password sign-in the way the My tab reaches it. The test opens the tab, taps the
 * not-signed-in name and builds LoginActivity from the intent that tap started. It then checks
 * that the old layout's controls are hidden, the empty-password toast and the request sent. After
 * sign-in it checks the stored user and token and that the My tab shows the name once the result
 * comes back. The login answer gives the name, and the getNimUser answer gives the token stored
 * with it.
 */
package com.fentavik.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.MainActivity;
import com.fentavik.testing.Backend;
import com.ky.syntask.utils.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Password sign-in from the My tab: the typed account reaches /login, the user is stored and shown.
 * The screen shares login_activity with the old version's login screen and shows none of its row.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        // Stored login data is cleared so the My tab starts signed out and shows the no-login
        // label.
        AppPrefs.clearLoginData();
    }

    @After
    public void tearDown() {
        AppPrefs.clearLoginData();
    }

    @Test
    public void passwordSignInFromTheMyTabStoresAndShowsTheUser() throws Exception {
        Backend.reply("login", "{\"code\":1,\"msg\":\"\",\"data\":{\"userId\":\"u8\",\"showName\":\"王五\",\"useras\":\"1\"}}");
        Backend.reply("getNimUser", "{\"code\":1,\"msg\":\"\",\"data\":{\"token\":\"nim8\"}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_my_fragment).performClick();
        // Lets the tab switch finish on the main looper before its views are read.
        ShadowLooper.idleMainLooper();
        TextView name = (TextView) main.findViewById(R.id.tv_my_fragment_showname);
        assertEquals(main.getString(R.string.no_login), name.getText().toString());
        name.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // Building from the started intent opens the login screen exactly as the My tab asked for
        // it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, open).setup().get();
        // None of the old version's row: its taps would reach no case of this screen's onClick.
        for (int id : new int[] {R.id.spUserType, R.id.etUserId, R.id.etPassword, R.id.btnLogin, R.id.tvRegist,
                R.id.tvForgetPassword, R.id.btnQQLogin, R.id.btnWeiboLogin}) {
            // The resource entry name is the failure message, so a visible control is reported by
            // its id name.
            assertFalse(login.getResources().getResourceEntryName(id), login.findViewById(id).isShown());
        }

        ((EditText) login.findViewById(R.id.et_login_user_id)).setText("13800000008");
        // Only the account is typed, so the tap must stop at the password prompt with no login
        // request.
        login.findViewById(R.id.tv_login_btn).performClick();
        assertEquals(login.getString(R.string.please_input_password), ShadowToast.getTextOfLatestToast());
        assertNull(Backend.fields("login"));

        ((EditText) login.findViewById(R.id.et_login_password)).setText("secret8");
        login.findViewById(R.id.tv_login_btn).performClick();
        Backend.await(login::isFinishing);
        Map<String, String> sent = Backend.fields("login");
        assertEquals("13800000008", sent.get("userName"));
        // useras "1" goes out with the typed account as userName.
        assertEquals("1", sent.get("useras"));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("王五", AppPrefs.getLoginInfo().showName);
        // The token comes from the getNimUser answer and is saved together with the login answer's
        // user.
        assertEquals("nim8", AppPrefs.getLoginInfo().token);

        // The OK result is handed back to the My tab by hand, since the two activities are built
        // separately.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, null);
        assertEquals("王五", name.getText().toString());
    }
}
