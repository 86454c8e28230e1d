/*
 * Checks that tapping the contact row opens SettingContactActivity. The user is signed in, but no
 * profile base info is kept, and no reply is registered for one. The test waits for the title-bar
 * button to show the save label before it taps the row.
 */
package com.hx.keyi.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SettingGroupActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        LoginResponse.LoginData user = new LoginResponse().new LoginData();
        user.username = "13800000000";
        DataManager.setUser(user);
        // With the base info cleared, the screen starts without a profile.
        DataManager.setUserBaseInfo(null);
    }

    @After
    public void tearDown() {
        // The signed-in user is static, and clearing it keeps it out of the test classes that run
        // later.
        DataManager.setUser(null);
    }

    @Test
    public void contactRowOpensWhenTheProfileCameBackEmpty() throws Exception {
        SettingGroupActivity screen = Robolectric.buildActivity(SettingGroupActivity.class).setup().get();
        Button save = screen.findViewById(R.id.btnTitlebarRight);
        // The save label is treated as the sign that the screen has finished its start-up work.
        // Tapping the row earlier could happen before the screen is ready.
        Backend.await(() -> screen.getString(R.string.common_save).equals(save.getText().toString()));
        screen.findViewById(R.id.layInput5).performClick();
        assertEquals(SettingContactActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
