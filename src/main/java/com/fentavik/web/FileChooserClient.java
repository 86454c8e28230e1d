/*
 * A WebChromeClient that forwards WebView file-chooser requests to a FileChooserHandler supplied
 * by the caller.
 */
package com.fentavik.web;

import android.net.Uri;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class FileChooserClient extends WebChromeClient {
    private FileChooserHandler handler = null;

    public interface FileChooserHandler {
        public boolean openChooser(WebView webView,
                                   ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams);
    }

    /**
     * The handler is used without a null check in onShowFileChooser, so one must be supplied.
     */
    public FileChooserClient(FileChooserHandler hanlder) {
        this.handler = hanlder;
    }

    @Override
    public boolean onShowFileChooser(WebView webView,
                                     ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        Log.i("---1", "111");
        // The handler's result is returned to the WebView; returning true means the handler takes
        // charge of passing the chosen Uris, or null, to filePathCallback.
        return this.handler.openChooser(webView, filePathCallback,
                fileChooserParams);
    }

}
