/*
 * Script-callable methods for a WebView page, covering a title with a collect flag, sharing,
 * closing, login and reading a user name.
 */
package com.fentavik.myInterface;

import android.webkit.JavascriptInterface;

public interface PolicyH5Interface {
    /**
     * 政策指南添加收藏，预览查看、取消收藏状态
     */
    @JavascriptInterface
    public void setTitle(String title, String isCollect);

    /**
     * 分享
     */
    @JavascriptInterface
    public void share(String shareUrl, String shareTitle, String shareContent, String shareImg);

    @JavascriptInterface
    public void finish();

    /**
     * 跳转登录
     */
    @JavascriptInterface
    public void toLogin();

    /**
     * The returned string goes back to the calling script.
     */
    @JavascriptInterface
    public String getUserName();
}
