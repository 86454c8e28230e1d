// Stand-in for NodeMedia's LivePublisher: no camera or microphone, so nothing is previewed or
// sent; the flash reports -1 (not available).
package cn.nodemedia;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class LivePublisher {
    private static LivePublisherDelegate delegate;

    public static void init(Context context) {
    }

    public static void setDelegate(LivePublisherDelegate publisherDelegate) {
        delegate = publisherDelegate;
    }

    public static void setAudioParam(int bitrate, int profile) {
    }

    public static void setVideoParam(int width, int height, int fps, int bitrate, int profile) {
    }

    public static void setDenoiseEnable(boolean enable) {
    }

    public static void setSmoothSkinLevel(int level) {
    }

    /**
     * Returns 0 without opening a camera, so nothing is previewed and the delegate is never
     * called; the library opens the camera and draws its preview into the view.
     */
    public static int startPreview(GLSurfaceView view, int cameraId, boolean frontMirror) {
        return 0;
    }

    public static int stopPreview() {
        return 0;
    }

    /**
     * Returns 0 without sending anything; the library streams to the URL and reports events
     * through the delegate.
     */
    public static int startPublish(String url) {
        return 0;
    }

    public static int stopPublish() {
        return 0;
    }

    public static int switchCamera() {
        return 0;
    }

    public static int setFlashEnable(boolean flashEnable) {
        return -1;
    }

    public static void setMicEnable(boolean micEnable) {
    }

    public static void setCamEnable(boolean camEnable) {
    }

    public static void setCameraOrientation(int surfaceRotation) {
    }

    public static void setVideoOrientation(int orientation) {
    }
}
