// Stand-in for okhttputils' request call (not served); the request is made with okhttp3.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.callback.FileCallBack;

public class RequestCall {
    private final String url;

    public RequestCall(String url) {
        this.url = url;
    }

    /** Runs the request in the background, reporting to the callback on the main thread. */
    public void execute(FileCallBack callback) {
        callback.execute(url);
    }
}
