// Stand-in for ShareSDK's ShareSDK: hands out the sign-in/share platforms by name; no platform
// app or network is reachable.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<>();

    /**
     * Both initSDK methods do nothing here; the library sets itself up from its configuration.
     */
    public static void initSDK(Context context) {
    }

    public static void initSDK(Context context, String appKey) {
    }

    public static Platform getPlatform(String name) {
        synchronized (platforms) {
            Platform platform = platforms.get(name);
            if (platform == null) {
                platform = new Platform(name);
                platforms.put(name, platform);
            }
            return platform;
        }
    }

    public static Platform getPlatform(Context context, String name) {
        return getPlatform(name);
    }
}
