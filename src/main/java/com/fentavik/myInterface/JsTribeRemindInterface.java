/*
 * Methods that a WebView page's script can call to open a person's space, open a topic or send a
 * reply. Each one takes string arguments.
 */
package com.fentavik.myInterface;

import android.webkit.JavascriptInterface;

public interface JsTribeRemindInterface {
    /**
     * 个人详情
     * @param userId
     */
    @JavascriptInterface
    public void personSpace(String userId);
    /**
     * 打开话题
     */
    @JavascriptInterface
    public void topicDetail(String updTopicId);
    /**
     * 评论
     */
    @JavascriptInterface
    public void tribeRemindReply(String topicId, String reply);
}
