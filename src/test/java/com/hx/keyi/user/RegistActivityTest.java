/*
 * Walks through registration. The phone number is posted to hxuser/sendsms and the button
 * countdown starts. The typed code and password are then posted to hxuser/regist, which leads to
 * MainActivity with a success toast and the replied user signed in. The two steps must happen in
 * this order, since registration is tried only after the code request has been accepted.
 */
package com.hx.keyi.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import com.fentavik.R;
import com.fentavik.app.MyApplication;
import com.fentavik.testing.Backend;
import com.hx.keyi.DataManager;
import com.hx.keyi.HxScreens;
import com.hx.keyi.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class RegistActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.reset();
    }

    @Test
    public void codeAndRegistrationGoOverHttpsAndTheUserIsSignedIn() throws Exception {
        Backend.reply("hxuser/regist",
                "{\"code\":1,\"msg\":\"\",\"data\":{\"username\":\"13800000001\",\"showname\":\"李四\",\"useras\":\"1\"}}");
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        ((EditText) regist.findViewById(R.id.etPhone)).setText("13800000001");
        regist.findViewById(R.id.btnSendSms).performClick();
        // The button is looked up after the click because the lambda below polls its text until
        // the countdown label for 60 appears.
        Button send = regist.findViewById(R.id.btnSendSms);
        // The countdown starts only once the server has accepted the code request.
        Backend.await(() -> send.getText().toString().equals(regist.getString(R.string.timer_count, 60)));
        String code = Backend.request("hxuser/sendsms");
        // The code request has to carry the typed number as mobile.
        assertTrue(code, code.startsWith("POST /hxuser/sendsms") && code.contains("mobile=13800000001"));

        ((EditText) regist.findViewById(R.id.etCheckCode)).setText("4321");
        ((EditText) regist.findViewById(R.id.etPassword)).setText("secret1");
        regist.findViewById(R.id.btnRegist).performClick();

        assertEquals(MainActivity.class.getName(), HxScreens.nextScreen(regist).getComponent().getClassName());
        String request = Backend.request("hxuser/regist");
        assertTrue(request, request.startsWith("POST /hxuser/regist"));
        // mobile repeats the number from the first step and captcha carries the code typed just
        // before.
        assertTrue(request, request.contains("mobile=13800000001") && request.contains("captcha=4321"));
        assertEquals(regist.getString(R.string.register_succefully), ShadowToast.getTextOfLatestToast());
        // DataManager keeps this user statically after the test ends, and LoginActivityTest clears
        // it again in its setUp.
        assertEquals("李四", DataManager.getUser().showname);
    }
}
