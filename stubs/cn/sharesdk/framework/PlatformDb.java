// Stand-in for ShareSDK's PlatformDb: the data of an authorised account; there is none.
package cn.sharesdk.framework;

public class PlatformDb {
    /**
     * All getters give null here; the library returns the authorised account's stored values.
     */
    public String getUserId() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String get(String key) {
        return null;
    }
}
