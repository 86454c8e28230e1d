/*
 * Tests where the splash screen sends the app on first and on later starts, with the backend's
 * common/loading call scripted. setUp resets the backend, marks the app as never opened and clears
 * the signed-in user, and writes the loading reply. Each test then builds SplashActivity and reads
 * the next screen through HxScreens.
 */
package com.hx.keyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fentavik.activity.GuidePageActivity;
import com.fentavik.app.MyApplication;
import com.fentavik.testing.Backend;
import com.hx.keyi.preference.PreferenceManager;
import com.hx.keyi.user.LoginActivity;
import com.ky.syntask.utils.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        // The preferences and the signed-in user live for the whole run: start signed out, unopened.
        AppPrefs.saveHasOpen(false);
        DataManager.setUser(null);
        // The reply carries one muted group, g1, which the first test expects back from
        // PreferenceManager.
        Backend.reply("common/loading",
                "{\"code\":1,\"msg\":\"\",\"data\":{\"myBlockChatList\":[\"g1\"],\"version\":{\"versionCode\":1,\"strongup\":2}}}");
    }

    @Test
    public void firstStartLoadsThenShowsTheGuidePage() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals(GuidePageActivity.class.getName(), HxScreens.nextScreen(splash).getComponent().getClassName());
        // request waits for the loading request and returns its log line, whose form fields must
        // name the app.
        assertTrue(Backend.request("common/loading").contains("appName=keyi"));
        // The loading reply's muted chat groups are kept for the chat screens.
        assertEquals(Arrays.asList("g1"), PreferenceManager.getUnRemindGroup());
    }

    @Test
    public void openedBeforeAndSignedOutGoesToLogin() throws Exception {
        // This overrides the flag from setUp, so only the opened state differs from the first test
        // and the user stays signed out.
        AppPrefs.saveHasOpen(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals(LoginActivity.class.getName(), HxScreens.nextScreen(splash).getComponent().getClassName());
    }
}
