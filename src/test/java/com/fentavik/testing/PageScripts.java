package com.fentavik.testing;

import org.robolectric.shadows.ShadowLooper;

/** Calls into a screen's JavaScript bridge as a page's script does. */
public final class PageScripts {
    private PageScripts() {
    }

    /** Runs the call on a thread of its own, as the bridge does, then the main looper. */
    public static void fromPage(Runnable call) throws Exception {
        Throwable[] thrown = new Throwable[1];
        Thread script = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable e) {
                thrown[0] = e;
            }
        });
        script.start();
        script.join();
        if (thrown[0] != null) throw new AssertionError(thrown[0]);
        ShadowLooper.idleMainLooper();
    }
}
