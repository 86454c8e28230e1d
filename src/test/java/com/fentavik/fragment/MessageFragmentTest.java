/*
 * Checks that the messages tab shows its appraise entry when the backend reports two items
 * waiting. The test signs a user in through both AppPrefs and UserSession and zeroes the stored
 * count. It then starts MainActivity, waits until the backend's count has been stored, switches to
 * the tab and asserts that the entry is shown. tearDown clears the login from both places so later
 * tests start signed out.
 */
package com.fentavik.fragment;

import static org.junit.Assert.assertTrue;

import com.fentavik.R;
import com.fentavik.activity.MainActivity;
import com.fentavik.testing.Backend;
import com.ky.syntask.protocol.data.LoginResponse;
import com.ky.syntask.utils.AppPrefs;
import com.ky.syntask.utils.UserSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The messages tab's "to appraise" entry, from the count /appraiseNum answers. */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    @After
    public void tearDown() {
        UserSession.setLoginInfo(null);
        AppPrefs.saveLoginInfo(null);
    }

    @Test
    public void firstVisitShowsTheAppraiseEntryWhenTwoAreWaiting() throws Exception {
        Backend.reset();
        Backend.reply("appraiseNum", "{\"code\":1,\"msg\":\"\",\"data\":{\"count\":2}}");
        LoginResponse.LoginInfo info = new LoginResponse.LoginInfo();
        info.userId = "u1";
        AppPrefs.saveLoginInfo(info);
        UserSession.setLoginInfo(info);
        // Zeroing the stored count first means the await below can only pass once the reply has
        // been read and saved.
        AppPrefs.saveUnApprise(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The pager resumes the messages tab at start: the count is stored before the first visit.
        Backend.await(() -> AppPrefs.getUnApprise() == 2);

        main.findViewById(R.id.rb_live_fragment).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.findViewById(R.id.ll_appraise).isShown());
    }
}
