// Stand-in for ShareSDK's Platform: no account is ever authorised, so a user request reports
// cancel to the listener (on the main thread, as the SDK's callbacks come later than the call).
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * Always false here, since no account is ever authorised; in the library it is true once an
     * account is authorised.
     */
    public boolean isValid() {
        return false;
    }

    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Only cancel is ever reported here, after the call returns; the library authorises if needed
     * and reports the user's data through onComplete.
     */
    public void showUser(String account) {
        final PlatformActionListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onCancel(Platform.this, ACTION_USER_INFOR);
                }
            });
        }
    }

    public void removeAccount() {
    }

    public void removeAccount(boolean removeCookie) {
    }

    public static class ShareParams {
        private String text;

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
