package com.fentavik.myInterface;

import android.webkit.JavascriptInterface;

/**
 * The type argument arrives as a string: 1 means report and 2 means like.
 */
public interface JsTopicDetailInterface {
    /**
     * 个人详情
     * @param userId 个人空间id
     */
    @JavascriptInterface
    public void topicSpace(String userId);
    /**
     * 评论
     * @param replyId 评论Id
     */
    @JavascriptInterface
    public void topiclcreply(String replyId);
    /**
     * 举报 点赞
     * @param replyId 评论Id
     * @param type 1举报  2点赞
     */
    @JavascriptInterface
    public void topiclzJb(String replyId, String type);
}
