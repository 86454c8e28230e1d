/*
 * Declares a single script-callable method through which a WebView page passes a title string.
 */
package com.fentavik.myInterface;

import android.webkit.JavascriptInterface;

public interface JsWebViewInterface {
     /**
      *
      * @param title
      *            传递过来的title
      */
     @JavascriptInterface
     public void setTitle(String title);
}
