package com.fentavik.myInterface;

import android.webkit.JavascriptInterface;

/**
 * checkFile arrives as a string from script, not a boolean.
 */
public interface ArticleDetailH5Interface {
    /**
     * 下载附件
     * @param path url
     * @param fileName filename
     * @param checkFile 是否更新文件夹下的list
     */
    @JavascriptInterface
    public void getFile(String path, String fileName, String checkFile);
}
