// Stand-in for NodeMedia's LivePlayer: no stream is decoded, so nothing shows and no event comes.
package cn.nodemedia;

import android.content.Context;
import android.view.SurfaceView;

public class LivePlayer {
    private static LivePlayerDelegate delegate;

    public static void init(Context context) {
    }

    public static void setDelegate(LivePlayerDelegate playerDelegate) {
        delegate = playerDelegate;
    }

    public static void setUIVIew(SurfaceView view) {
    }

    public static void setBufferTime(int bufferTime) {
    }

    public static void setMaxBufferTime(int maxBufferTime) {
    }

    /**
     * Returns 0 without playing anything, and the delegate is never called; the library starts
     * playback and reports events through the delegate.
     */
    public static int startPlay(String playUrl) {
        return 0;
    }

    public static int stopPlay() {
        return 0;
    }
}
