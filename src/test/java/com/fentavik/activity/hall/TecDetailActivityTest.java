/*
 * Tests the tech offer detail screen, opened with a tech id and type. It waits for the offer's
 * title, then taps the comment button twice. Signed in, the tap opens the comment screen with the
 * id and title. With both the session and the stored login cleared, the same tap opens the login
 * screen.
 */
package com.fentavik.activity.hall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.testing.Backend;
import com.ky.syntask.protocol.data.LoginResponse;
import com.ky.syntask.utils.AppPrefs;
import com.ky.syntask.utils.UserSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tech offer opened as ServiceMallAdapter opens it: its comment tap follows the stored sign-in. */
@RunWith(RobolectricTestRunner.class)
public class TecDetailActivityTest {

    @After
    public void tearDown() {
        UserSession.setLoginInfo(null);
    }

    @Test
    public void commentOpensTheCommentScreenWhenSignedInAndLoginWhenNot() throws Exception {
        Backend.reset();
        // The offer answer's title is what the title bar shows and what the comment screen
        // receives as its title.
        Backend.reply("tecInfo", "{\"code\":1,\"msg\":\"\",\"data\":{\"userId\":\"s1\",\"title\":\"新型电池\"}}");
        LoginResponse.LoginInfo info = new LoginResponse.LoginInfo();
        info.userId = "u1";
        UserSession.setLoginInfo(info);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TecDetailActivity.class)
                .putExtra("com.fentavik.tecId", "7").putExtra("com.fentavik.tecType", "tec");
        TecDetailActivity detail = Robolectric.buildActivity(TecDetailActivity.class, open).setup().get();
        TextView title = detail.findViewById(R.id.tv_title_bar_title);
        // The comment intent carries the title, so the tap is made only after the details have
        // arrived.
        Backend.await(() -> "新型电池".equals(title.getText().toString()));

        detail.findViewById(R.id.bt_zone_tech_detail_comment).performClick();
        Intent comment = shadowOf(detail).getNextStartedActivity();
        assertEquals(AddCommentActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("7", comment.getStringExtra("com.fentavik.tecId"));
        assertEquals("新型电池", comment.getStringExtra("title"));

        UserSession.setLoginInfo(null);
        // The session and the saved login are both cleared, because the tap checks the stored
        // sign-in as well as the session.
        AppPrefs.saveLoginInfo(null);
        detail.findViewById(R.id.bt_zone_tech_detail_comment).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
