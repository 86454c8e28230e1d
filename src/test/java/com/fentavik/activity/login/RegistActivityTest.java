/*
 * Robolectric test of registration. The user type is chosen from a dialog list, the phone, code
 * and password are typed, both agreements are checked and the register button is pressed. The fake
 * backend answers the register and chat-token requests. The test then checks the sent captcha and
 * that the main screen is started. It also checks that the Login preferences hold a password entry
 * that is neither empty nor contains the typed text.
 */
package com.fentavik.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.fentavik.R;
import com.fentavik.activity.MainActivity;
import com.fentavik.testing.Backend;
import com.ky.syntask.utils.AppGlobals;
import com.ky.syntask.utils.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A new user registers with a checked phone and a password, and enters the app. */
@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {

    @Before
    public void setUp() throws Exception {
        AppGlobals.setApplication(RuntimeEnvironment.getApplication());
        com.velmetia.middleplugin.utils.AppGlobals.setApplication(RuntimeEnvironment.getApplication());
        // Each test starts from a reset fake backend; tearDown clears whatever login the flow
        // stored.
        Backend.reset();
    }

    @After
    public void tearDown() {
        AppPrefs.clearLoginData();
    }

    /**
     * Depth-first search of the view tree that returns the first ListView met in child order, or
     * null when there is none; it reaches the list inside the user-type dialog.
     */
    private static ListView firstList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = firstList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void registeredUserEntersTheAppAndThePasswordIsNotKeptReadable() throws Exception {
        Backend.reply("regist", "{\"code\":1,\"msg\":\"\",\"data\":{\"userId\":\"u8\",\"mobile\":\"13800000008\"}}");
        Backend.reply("nimUser", "{\"code\":1,\"msg\":\"\",\"data\":{\"token\":\"t8\"}}");
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        regist.findViewById(R.id.tv_user_type).performClick();
        ListView types = firstList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Chooses the first type in the dialog's list.
        types.performItemClick(null, 0, 0);
        // Taps closer than half a second apart are taken as one.
        Thread.sleep(600);
        ((EditText) regist.findViewById(R.id.et_regist_phone)).setText("13800000008");
        ((EditText) regist.findViewById(R.id.et_regist_check_code)).setText("1357");
        ((EditText) regist.findViewById(R.id.et_regist_password)).setText("secret88");
        ((CheckBox) regist.findViewById(R.id.cb_regist_agreement)).setChecked(true);
        ((CheckBox) regist.findViewById(R.id.cb_service_agreement)).setChecked(true);

        regist.findViewById(R.id.bt_regist).performClick();
        // The register and chat-token calls run off the main thread; the screen finishing marks
        // the end of the flow.
        Backend.await(regist::isFinishing);
        assertEquals("1357", Backend.fields("regist").get("captcha"));
        assertEquals(MainActivity.class.getName(), shadowOf(regist).getNextStartedActivity().getComponent().getClassName());
        String kept = regist.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("password", "");
        // Passes only when something is stored and it does not contain the typed password; the
        // stored value doubles as the failure message.
        assertFalse(kept, kept.isEmpty() || kept.contains("secret88"));
    }
}
