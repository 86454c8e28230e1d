/*
 * Covers SplashActivity's start paths: the consent dialog and what refusing it does, the version
 * check with its update dialog, and a version error reported by broadcast. It also covers which
 * screen the splash opens next. setUp resets the saved flags to a fresh install and registers
 * default newVersion and getAllPlace replies. A test overrides a reply by calling reply again
 * before the splash is built. nextScreen() runs the looper until the splash starts another
 * activity, then returns that Intent.
 */
package com.fentavik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.dialog.ConfirmDialog2;
import com.fentavik.dialog.ProtocolDialog;
import com.fentavik.testing.Backend;
import com.ky.syntask.utils.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The start: SplashActivity's consent, version and place requests, then the next screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        // AppPrefs keeps its preferences for the whole run: each test starts as a fresh install.
        AppPrefs.saveProtocolAgreed(false);
        AppPrefs.saveHasOpen(false);
        AppPrefs.saveVersionCode(0);
        AppPrefs.clearLoginData();
        // An empty place list and version 1 with strongUp 0 let the start pass without an update
        // dialog in the tests that keep these defaults.
        Backend.reply("getAllPlace", "{\"code\":1,\"msg\":\"\",\"data\":[]}");
        Backend.reply("newVersion", "{\"code\":1,\"msg\":\"\",\"data\":{\"versionCode\":1,\"strongUp\":0}}");
    }

    /** Runs the splash (its requests and its one-second wait) until it opens the next screen. */
    private static Intent nextScreen(SplashActivity splash) throws Exception {
        // Looper time advances 100 ms per poll, so the splash's one-second wait elapses within
        // about ten polls once its requests are answered.
        Backend.await(() -> {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(100));
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstLaunchAsksConsentLoadsAndReachesHome() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof ProtocolDialog);
        // No newVersion fields have been recorded yet, which shows that no version request goes
        // out before consent is given.
        assertNull(Backend.fields("newVersion"));

        consent.findViewById(R.id.tv_protocol_confirm).performClick();
        // Confirming saves the agreement at once, before any looper time passes.
        assertTrue(AppPrefs.isProtocolAgreed());
        Intent guide = nextScreen(splash);
        // If the assertion fails, its message lists every recorded request.
        assertTrue(String.join("\n", Backend.requests()), Backend.requests().toString().contains("POST /newVersion"));
        assertTrue(Backend.requests().toString().contains("POST /getAllPlace"));
        // With hasOpen false the first launch goes to the guide page, not to MainActivity.
        assertEquals(GuidePageActivity.class.getName(), guide.getComponent().getClassName());

        GuidePageActivity guidePage = Robolectric.buildActivity(GuidePageActivity.class, guide).setup().get();
        guidePage.findViewById(R.id.tv_guide_enter).performClick();
        // The guide's enter button starts MainActivity at once, without any waiting.
        Intent main = shadowOf(guidePage).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals(0, ((android.support.v4.view.ViewPager) home.findViewById(R.id.vp_main_viewpager)).getCurrentItem());
    }

    @Test
    public void secondLaunchWithConsentGivenGoesStraightToMain() throws Exception {
        // With consent already given and hasOpen true, no dialog is shown and the splash heads
        // straight for MainActivity.
        AppPrefs.saveProtocolAgreed(true);
        AppPrefs.saveHasOpen(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());

        assertEquals(MainActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
    }

    @Test
    public void refusedConsentSendsNothingAndOffersTheConsentAgain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Cancelling consent opens a ConfirmDialog2 reminder, and that dialog's confirm shows the
        // ProtocolDialog again.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_protocol_cancel).performClick();
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertTrue(reminder instanceof ConfirmDialog2);

        reminder.findViewById(R.id.tv_dialog_confirm).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProtocolDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Two seconds of looper time, longer than the one-second splash wait, still send no
        // version request and start no activity while consent is missing.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(2));
        assertNull(Backend.fields("newVersion"));
        assertFalse(AppPrefs.isProtocolAgreed());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void newerVersionAsksForAnUpdateAndSkippingGoesOn() throws Exception {
        // versionCode 99 with strongUp 0 brings up a ConfirmDialog2 showing updateContent, which
        // the user may skip.
        Backend.reply("newVersion", "{\"code\":1,\"msg\":\"\",\"data\":{\"versionCode\":99,\"strongUp\":0,\"updateContent\":\"修复若干问题\"}}");
        AppPrefs.saveProtocolAgreed(true);
        AppPrefs.saveHasOpen(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog2);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("修复若干问题", ((TextView) update.findViewById(R.id.tv_dialog_content)).getText().toString());
        // While the update dialog is open, two seconds pass without a next screen, so the splash
        // waits for the user's choice.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash).getNextStartedActivity());

        update.findViewById(R.id.tv_dialog_cancel).performClick();
        // Skipping stores the offered version, 99, as the saved version code before the start goes
        // on.
        assertEquals(99, AppPrefs.getVersionCode());
        assertEquals(MainActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
    }

    @Test
    public void versionErrorCodeIsReportedAndTheStartGoesOn() throws Exception {
        // A reply with code -2 and no data still lets the start reach MainActivity.
        Backend.reply("newVersion", "{\"code\":-2,\"msg\":\"服务器维护\"}");
        AppPrefs.saveProtocolAgreed(true);
        AppPrefs.saveHasOpen(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals(MainActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
        Intent report = null;
        // When several broadcasts carry the action, the last one wins. If none does, report stays
        // null and the assertion below throws a NullPointerException.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.velmetia.netexception".equals(i.getAction())) report = i;
        }
        assertEquals(-2, report.getIntExtra("code", 0));
        assertEquals("服务器维护", report.getStringExtra("message"));
    }
}
