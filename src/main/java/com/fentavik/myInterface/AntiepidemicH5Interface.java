/*
 * Declares one method that a WebView page's script can call with an id string.
 */
package com.fentavik.myInterface;

import android.webkit.JavascriptInterface;

public interface AntiepidemicH5Interface {
    /**
     * 技术需求or专利详情
     * @param id id
     */
    @JavascriptInterface
    public void tecDetail(String id);
}
