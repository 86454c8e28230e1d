/*
 * Robolectric tests of the splash screen's routing under MyApplication. setUp resets the fake
 * backend, marks the app as never opened, and signs out. It answers the loading request with one
 * muted chat group and version data. Each test starts the splash and checks the next screen
 * through HxScreens. The expected screens are the guide page on first start, login when opened
 * before and signed out, and nothing after back is pressed. A signed-in deep link opens the main
 * or topic screen.
 */
package com.hx.keyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.fentavik.activity.GuidePageActivity;
import com.fentavik.app.MyApplication;
import com.fentavik.testing.Backend;
import com.google.gson.Gson;
import com.hx.keyi.hall.tribe.TopicDetailH5Activity;
import com.hx.keyi.preference.PreferenceManager;
import com.hx.keyi.task.protocol.data.LoginResponse;
import com.hx.keyi.user.LoginActivity;
import com.ky.syntask.utils.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        // The preferences and the signed-in user live for the whole run: start signed out, unopened.
        AppPrefs.saveHasOpen(false);
        // A null user means signed out; the signOut @After repeats this so a signed-in test leaves
        // nothing behind.
        DataManager.setUser(null);
        Backend.reply("common/loading",
                "{\"code\":1,\"msg\":\"\",\"data\":{\"myBlockChatList\":[\"g1\"],\"version\":{\"versionCode\":1,\"strongup\":2}}}");
    }

    @Test
    public void firstStartLoadsThenShowsTheGuidePage() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals(GuidePageActivity.class.getName(), HxScreens.nextScreen(splash).getComponent().getClassName());
        // The loading request carries the app name as a parameter.
        assertTrue(Backend.request("common/loading").contains("appName=keyi"));
        // The loading reply's muted chat groups are kept for the chat screens.
        assertEquals(Arrays.asList("g1"), PreferenceManager.getUnRemindGroup());
    }

    @Test
    public void openedBeforeAndSignedOutGoesToLogin() throws Exception {
        AppPrefs.saveHasOpen(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals(LoginActivity.class.getName(), HxScreens.nextScreen(splash).getComponent().getClassName());
    }

    @After
    public void signOut() {
        DataManager.setUser(null);
    }

    @Test
    public void leftBeforeTheTimerEndsOpensNothing() throws Exception {
        AppPrefs.saveHasOpen(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Back is pressed right after creation, before the splash timer has run.
        splash.onBackPressed();

        // Runs for 3.5 s of real time, advancing the looper clock a second at a time, so the timer
        // and any background work have their chance to fire.
        long end = System.currentTimeMillis() + 3500;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(1));
            Thread.sleep(100);
        }
        assertTrue(splash.isFinishing());
        // The splash finished without starting any screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void signedInLinkOpensItsScreenEvenWithAnUnknownTypeOrAWordForId() throws Exception {
        AppPrefs.saveHasOpen(true);
        // A user parsed from JSON holding only a username counts as signed in here.
        DataManager.onlySetUser(new Gson().fromJson("{\"username\":\"13800000000\"}", LoginResponse.LoginData.class));

        // An unrecognised link type falls back to the main screen.
        Intent unknown = HxScreens.nextScreen(open("keyi://open?type=video&id=3"));
        assertEquals(MainActivity.class.getName(), unknown.getComponent().getClassName());

        Intent topic = HxScreens.nextScreen(open("keyi://open?type=topic&id=abc"));
        assertEquals(TopicDetailH5Activity.class.getName(), topic.getComponent().getClassName());
        // A non-numeric id is dropped instead of being passed as the topic id.
        assertFalse(topic.hasExtra("topicId"));
    }

    private static SplashActivity open(String link) {
        // ACTION_VIEW with the link as its data, the form in which a tapped link arrives.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }
}
