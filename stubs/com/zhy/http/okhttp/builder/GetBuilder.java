// Stand-in for okhttputils' GET builder (not served); the request is made with okhttp3.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

public class GetBuilder {
    private String url;

    /** Sets the URL. */
    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    /** Builds the call. */
    public RequestCall build() {
        return new RequestCall(url);
    }
}
