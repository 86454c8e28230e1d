package com.fentavik.livemodule.keyi.bean;

/**
 * @ClassName ImageTextDraft
 * @Description 发送图文草稿
 */

public class ImageTextDraft {
    /**
     * Local draft of an image-text post, holding a title, content and image URL.
     */
    public long id;
    /**
     * 標題
     */
    public String title;
    /**
     * 內容
     */
    public String content;
    /**
     * 圖片的url
     */
    public String imageUrl;
}
