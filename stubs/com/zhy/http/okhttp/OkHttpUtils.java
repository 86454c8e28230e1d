// Stand-in for okhttputils' entry point OkHttpUtils (not served); the work is done by okhttp3.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    public static final OkHttpClient CLIENT = new OkHttpClient();

    /** A GET request builder. */
    public static GetBuilder get() {
        return new GetBuilder();
    }
}
