package com.velmetia.middleplugin.imageupload;

/**
 * Called with the path a preview item was built from, which may be local or remote.
 */
public interface ImageClickListener
{
    /**
     * 图片被点击
     * @param url 图片的地址
     */
    public void onImageClick(String url);
}
