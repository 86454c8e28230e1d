package com.velmetia.multivideo.imageupload;

import java.util.ArrayList;

public interface UploadListener {
    /**
     * 上传单张图片成功
     * @param url 上传成功后得到的图片地址
     */
    void onSingleUploadSuccess(String url);

    /**
     * 上传多张图片成功
     * @param urls 上传成功后得到的图片地址集合
     */
    void onMultipleUploadSuccess(ArrayList<String> urls);

    /**
     * 上传失败
     */
    void onUploadFail();
}
