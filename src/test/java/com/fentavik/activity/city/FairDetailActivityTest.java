/*
 * Tests greetings on a fair that is still taking registrations, opened with a fair id and title
 * the way the home tab opens it. The fairDetail answer sets the starting counts: 3 flowers and 5
 * congratulations. Each tap on a count must post sendFairGreeting for fair 9 and raise that count
 * by one.
 */
package com.fentavik.activity.city;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.testing.Backend;
import com.ky.syntask.protocol.data.LoginResponse;
import com.ky.syntask.utils.AppGlobals;
import com.ky.syntask.utils.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Uses a signed-in user for every test, set before each test and cleared after it.
 */
@RunWith(RobolectricTestRunner.class)
public class FairDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        AppGlobals.setApplication(RuntimeEnvironment.getApplication());
        // Both AppGlobals holders, the syntask one and the middleplugin one, are pointed at the
        // test application.
        com.velmetia.middleplugin.utils.AppGlobals.setApplication(RuntimeEnvironment.getApplication());
        Backend.reset();
        LoginResponse.LoginInfo login = new LoginResponse.LoginInfo();
        login.userId = "u1";
        UserSession.setLoginInfo(login);
    }

    @After
    public void tearDown() {
        UserSession.setLoginInfo(null);
    }

    @Test
    public void flowerAndCongratulationSentInTheRegistrationStateAreCounted() throws Exception {
        // A fair still taking registrations (eStatus 2), as the home tab opens it.
        Backend.reply("fairDetail", "{\"code\":1,\"msg\":\"\",\"data\":{\"eId\":9,\"eName\":\"科技成果对接会\","
                + "\"url\":\"about:blank\",\"eStatus\":2,\"signState\":-1,\"flowerNum\":3,\"congratulationNum\":5}}");
        // The fair id travels as the string "9", which must come back as eId=9 in the greeting
        // request.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FairDetailActivity.class)
                .putExtra("com.fentavik.fairId", "9").putExtra("com.fentavik.title", "科技成果对接会");
        FairDetailActivity activity = Robolectric.buildActivity(FairDetailActivity.class, intent).setup().get();
        TextView flowers = (TextView) activity.findViewById(R.id.tv_registration_flower);
        TextView congratulations = (TextView) activity.findViewById(R.id.tv_registration_congratulation);
        // The flower label shows the answer's flowerNum of 3 once the details are bound; nothing
        // is clicked before that.
        Backend.await(() -> "鲜花：3".equals(flowers.getText().toString()));
        // The greeting counters are only expected to be visible in this registration state,
        // eStatus 2.
        assertTrue(flowers.isShown());

        flowers.performClick();
        // One tap raises the flower count by exactly one, from 3 to 4; the congratulation count
        // likewise goes from 5 to 6.
        Backend.await(() -> "鲜花：4".equals(flowers.getText().toString()));
        congratulations.performClick();
        Backend.await(() -> "祝贺：6".equals(congratulations.getText().toString()));
        // All recorded request lines are joined into one string, so the checks below find fields
        // whatever line they landed on.
        String sent = String.join("\n", Backend.requests());
        assertTrue(sent, sent.contains("POST /sendFairGreeting ") && sent.contains("eId=9"));
        // Both send types must have been posted; the test doesn't tie each value to a particular
        // button.
        assertTrue(sent, sent.contains("sendType=2") && sent.contains("sendType=1"));
    }
}
