/*
 * Tests sign-in through LoginActivity: the credentials posted, where the user is kept afterwards,
 * and the screen entered next. Each test registers a login reply, fills the account and password
 * fields and clicks the login button. It then reads the next screen through HxScreens.nextScreen
 * and the stored user through DataManager and PreferenceManager.
 */
package com.hx.keyi.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.fentavik.R;
import com.fentavik.app.MyApplication;
import com.fentavik.testing.Backend;
import com.hx.keyi.DataManager;
import com.hx.keyi.HxScreens;
import com.hx.keyi.MainActivity;
import com.hx.keyi.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        // The signed-in user lives for the whole run (RegistActivityTest signs one in): start signed out.
        DataManager.setUser(null);
    }

    @Test
    public void loginPostsTheAccountAndKeepsTheUser() throws Exception {
        Backend.reply("hxuser/login",
                "{\"code\":1,\"msg\":\"\",\"data\":{\"username\":\"13800000000\",\"showname\":\"张三\",\"huanpwd\":\"hx1\",\"useras\":\"1\"}}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUserId)).setText("13800000000");
        ((EditText) login.findViewById(R.id.etPassword)).setText("secret1");

        // onClick is called directly with the button, rather than through performClick.
        login.onClick(login.findViewById(R.id.btnLogin));

        assertEquals(MainActivity.class.getName(), HxScreens.nextScreen(login).getComponent().getClassName());
        String request = Backend.request("hxuser/login");
        // The request text starts with its method and path, so this checks both the POST and the
        // endpoint.
        assertTrue(request, request.startsWith("POST /hxuser/login"));
        assertTrue(request, request.contains("username=13800000000") && request.contains("password=secret1"));
        // The screens read the user from DataManager, which is restored from the preferences.
        assertEquals("张三", DataManager.getUser().showname);
        assertTrue(PreferenceManager.getUserLoginInfo().contains("13800000000"));
        // The account is remembered for the next sign-in; the password is not kept on the device.
        assertEquals("13800000000", PreferenceManager.getUserName());
        // Every value in the "keyi" preferences file (mode 0, private) is scanned for the
        // password.
        assertFalse(login.getSharedPreferences("keyi", 0).getAll().toString().contains("secret1"));
    }

    @Test
    public void loginFromALinkOfAnUnknownKindEntersTheApp() throws Exception {
        // The reply has no showname, so sign-in must also succeed with only the account and role.
        Backend.reply("hxuser/login", "{\"code\":1,\"msg\":\"\",\"data\":{\"username\":\"13800000000\",\"useras\":\"1\"}}");
        // As the splash screen hands on a link's kind to a signed-out user.
        Intent fromLink = new Intent().putExtra("extra_type", "video").putExtra("extra_id", "abc");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, fromLink).setup().get();
        ((EditText) login.findViewById(R.id.etUserId)).setText("13800000000");
        ((EditText) login.findViewById(R.id.etPassword)).setText("secret1");

        login.onClick(login.findViewById(R.id.btnLogin));
        // The unknown link kind "video" must still lead into MainActivity.
        assertEquals(MainActivity.class.getName(), HxScreens.nextScreen(login).getComponent().getClassName());
    }
}
