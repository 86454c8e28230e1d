/*
 * Tests MultiVideoDetailActivity with a logged-in session and a queued multiVideoDetail reply for
 * dock 7. open() starts it with the dock id under com.fentavik.int and waits until the title
 * shows. text reads a view's trimmed text, and request finds the first post to a path in Backend's
 * log and URL-decodes it, failing the test with the whole log when none is found. Signing up goes
 * through a popup form; the joined count is then expected to rise from the reply's 5 to 6, and the
 * reservations screen to open for the same dock.
 */
package com.velmetia.multivideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentavik.testing.Backend;
import com.ky.syntask.protocol.data.LoginResponse;
import com.ky.syntask.utils.UserSession;
import com.velmetia.middleplugin.utils.AppGlobals;
import com.velmetia.multivideo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;

@RunWith(RobolectricTestRunner.class)
public class MultiVideoDetailActivityTest {

    /**
     * The dock's userId differs from the session's u1; videoUserCount 5 is the number the
     * joined-count label is checked against.
     */
    private static final String DETAIL = "{\"code\":1,\"msg\":\"\",\"data\":{\"dockId\":7,\"dockTitle\":\"新材料对接会\","
            + "\"showTime\":\"05-01 10:00\",\"dockTypeDesc\":\"技术对接\",\"dockContent\":\"介绍\",\"showName\":\"张三\","
            + "\"userId\":\"owner\",\"dockState\":1,\"auditState\":2,\"videoUserCount\":5,\"isSign\":false}}";

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.ky.syntask.utils.AppGlobals.setApplication(app);
        AppGlobals.setApplication(app);
        Backend.reset();
        // UserSession is static, so the login set here is cleared in tearDown to keep it from
        // reaching other tests.
        LoginResponse.LoginInfo login = new LoginResponse.LoginInfo();
        login.userId = "u1";
        login.mobile = "13800000000";
        UserSession.setLoginInfo(login);
    }

    @After
    public void tearDown() {
        UserSession.setLoginInfo(null);
    }

    private MultiVideoDetailActivity open() throws Exception {
        Backend.reply("multiVideoDetail", DETAIL);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiVideoDetailActivity.class);
        intent.putExtra("com.fentavik.int", 7);
        final MultiVideoDetailActivity activity = Robolectric.buildActivity(MultiVideoDetailActivity.class, intent)
                .setup().get();
        Backend.await(() -> "新材料对接会".equals(text(activity, R.id.tv_dock_title)));
        return activity;
    }

    private static String text(MultiVideoDetailActivity activity, int id) {
        // Trimmed, so whitespace around a label's text doesn't break the equality checks.
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    private static String request(String path) throws Exception {
        for (String line : Backend.requests()) {
            // The trailing space stops a path from matching a longer path that starts the same
            // way.
            if (line.startsWith("POST /" + path + " ")) {
                // Decoded so form values with Chinese text compare as typed.
                return URLDecoder.decode(line, "UTF-8");
            }
        }
        throw new AssertionError(path + " not requested: " + Backend.requests());
    }

    @Test
    public void detailIsShownFromTheStandInsReply() throws Exception {
        MultiVideoDetailActivity activity = open();

        assertEquals("05-01 10:00", text(activity, R.id.tv_time));
        assertEquals("技术对接", text(activity, R.id.tv_type));
        assertEquals("介绍", text(activity, R.id.tv_contact_intro));
        assertEquals("张三", text(activity, R.id.tv_name));
        // The label embeds videoUserCount, 5.
        assertEquals("已预约5人", text(activity, R.id.tv_join_number));
        assertTrue(request("multiVideoDetail").contains("dockId=7"));
    }

    @Test
    public void anApprovedDockCanBeCollected() throws Exception {
        MultiVideoDetailActivity activity = open();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_collect).getVisibility());
    }

    @Test
    public void signingUpPostsTheFormAndOpensTheReservations() throws Exception {
        MultiVideoDetailActivity activity = open();
        Backend.reply("multiVideoSignUp", "{\"code\":1,\"msg\":\"\"}");

        activity.findViewById(R.id.tv_join_contact).performClick();
        // The sign-up form is the latest PopupWindow, the one the click opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View form = popup.getContentView();
        ((EditText) form.findViewById(R.id.et_name)).setText("李四");
        ((EditText) form.findViewById(R.id.et_company)).setText("示例科技");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13900000000");
        form.findViewById(R.id.tv_submit).performClick();
        // The count going from 5 to 6 is taken as the sign the sign-up reply has been handled.
        Backend.await(() -> "已预约6人".equals(text(activity, R.id.tv_join_number)));

        String line = request("multiVideoSignUp");
        assertTrue(line, line.contains("dockId=7"));
        assertTrue(line, line.contains("trueName=李四"));
        assertTrue(line, line.contains("companyName=示例科技"));
        assertTrue(line, line.contains("mobile=13900000000"));
        // actType=0 is posted even though the form has no field for it.
        assertTrue(line, line.contains("actType=0"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The reservations screen must open for the same dock, 7; the default of -1 would show the
        // extra was missing.
        assertEquals(ReservationsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("com.fentavik.int", -1));
    }
}
