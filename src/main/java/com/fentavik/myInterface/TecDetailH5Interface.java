/*
 * Declares one script-callable method that takes a user id string.
 */
package com.fentavik.myInterface;

import android.webkit.JavascriptInterface;

public interface TecDetailH5Interface {
    /**
     * 个人详情
     * @param userId 个人空间id
     */
    @JavascriptInterface
    public void topicSpace(String userId);
}
