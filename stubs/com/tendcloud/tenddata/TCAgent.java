// Stand-in for TalkingData's TCAgent analytics: events are dropped.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public class TCAgent {
    public static boolean LOG_ON;

    public static void init(Context context) {
    }

    /**
     * No crash handler is set up in this stub, unlike TalkingData, which reports uncaught
     * exceptions once this is given true.
     */
    public static void setReportUncaughtExceptions(boolean report) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, ?> params) {
    }
}
