package com.velmetia.middleplugin.imageupload;

import java.util.ArrayList;

/**
 * Called from the ImageUploader handler. A failed upload calls onFailure, but some empty or
 * mismatched results call nothing at all.
 */
public interface UploadListener
{

    /**
     * 上传成功 -- 多张图片
     * @param keyList key 数组
     */
    void onSuccessList(ArrayList<String> keyList);

    /**
     * 上传成功 -- 单张图片
     * @param key key
     */
    void onSuccess(String key);

    //上传失败
    void onFailure();
}
