/*
 * Drives one first launch through the consent dialog, the guide page and the home screen, then
 * prints every visible text of each screen and the method and path of each request Backend
 * recorded. The screens must be built in this order. next() advances the main looper in 100 ms
 * steps until the current activity has started another, and the Intent it returns builds the
 * following activity. The reply files are copied into Backend.DATA after Backend.reset(), so the
 * run starts from those replies.
 */
package com.fentavik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavik.activity.GuidePageActivity;
import com.fentavik.activity.MainActivity;
import com.fentavik.activity.SplashActivity;
import com.fentavik.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/**
 * Starts the app under Robolectric as a first launch, against the backend stand-in serving
 * stubs/server/data, and prints what each screen shows. Not part of the test run:
 * mvn -q test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void start() throws Exception {
        Backend.reset();
        // Only names ending in .json are copied, and an existing file of the same name is
        // overwritten. listFiles returns null when the directory is missing, and the loop then
        // throws a NullPointerException.
        for (File reply : new File("stubs/server/data").listFiles((dir, name) -> name.endsWith(".json"))) {
            Files.copy(reply.toPath(), new File(Backend.DATA, reply.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The consent dialog is already the latest dialog once setup() returns. It is printed
        // through its decor view because a Dialog is not an Activity.
        print("SplashActivity, consent dialog", ShadowDialog.getLatestDialog().getWindow().getDecorView());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_protocol_confirm).performClick();

        Intent next = next(splash);
        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class, next).setup().get();
        print("GuidePageActivity", guide);
        guide.findViewById(R.id.tv_guide_enter).performClick();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(guide)).setup().get();
        // The home tab matches a channel by location; with none it loads the channel list.
        Backend.await(() -> {
            // Each poll moves the main looper on by 100 ms so posted and delayed work runs.
            // requests() declares IOException, which this condition cannot throw, so it is
            // rethrown unchecked.
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(100));
            try {
                return Backend.requests().toString().contains("/appList");
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        });
        // The /appList request has only been sent at this point, so settle() gives its reply time
        // to arrive and be drawn before printing.
        settle();
        print("MainActivity, home tab", main);
        System.out.println("Requests to the stand-in:");
        for (String line : Backend.requests()) {
            // Each line is split into at most three parts on spaces, and only the first two are
            // printed, so a recorded "POST /appList ..." prints as "POST /appList". A line with no
            // space would throw ArrayIndexOutOfBoundsException.
            System.out.println("  " + line.split(" ", 3)[0] + " " + line.split(" ", 3)[1]);
        }
    }

    /** Lets the replies still on their way arrive and be shown (two seconds). */
    private static void settle() throws InterruptedException {
        // Twenty rounds of a 100 ms real sleep, which lets other threads deliver replies, plus 100
        // ms of looper time, which runs what they posted, make about two seconds of each.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Polls until the activity has started another one. peek leaves that Intent in place and get
     * then takes it, so a later call will not see the same Intent again.
     */
    private static Intent next(Activity activity) throws Exception {
        Backend.await(() -> {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(100));
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void print(String screen, Activity activity) {
        print(screen, activity.getWindow().getDecorView());
    }

    /**
     * Prints a header line for the screen, then its texts in depth-first order.
     */
    private static void print(String screen, View root) {
        System.out.println("== " + screen);
        texts(root);
    }

    private static void texts(View view) {
        // A view that is not shown, or that has no on-screen rectangle (clipped or scrolled away),
        // is skipped together with all of its children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty texts are left out. TextView subclasses such as buttons and edit fields are
        // printed too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
