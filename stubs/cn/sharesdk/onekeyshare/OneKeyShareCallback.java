// Stand-in for the app maker's OnekeyShare addition OneKeyShareCallback: a share listener for one
// link; with no platform to share to it is never told anything.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class OneKeyShareCallback implements PlatformActionListener {
    private final String shareUrl;

    public OneKeyShareCallback(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
    }

    @Override
    public void onCancel(Platform platform, int action) {
    }
}
