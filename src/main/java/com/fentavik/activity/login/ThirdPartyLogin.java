/*
 * Base for logging in through a ShareSDK platform named by loginType. The constructor looks the
 * platform up and asks it for the user profile, and the outcome arrives at this object's
 * PlatformActionListener methods.
 */
package com.fentavik.activity.login;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Subclasses implement the listener callbacks. Construction itself starts the user-info request
 * for the given platform.
 */
public abstract class ThirdPartyLogin implements
        PlatformActionListener {
    public ThirdPartyLogin(Context context, String loginType) {
        Platform weibo = ShareSDK.getPlatform(context, loginType);
        // false turns SSO off, so authorization goes through the SDK's own flow.
        weibo.SSOSetting(false);
        // The listener is set before showUser so the request's callbacks reach this object.
        weibo.setPlatformActionListener(this);
        weibo.showUser(null);
    }
}
