// Stand-in for okhttputils' entry point (not served), under the short name its caller uses;
// the work is done by okhttp3.
package com.zhy.http.okhttp;

import okhttp3.OkHttpClient;

public class a_2 {
    public static final OkHttpClient CLIENT = new OkHttpClient();

    /** A GET request builder. */
    public static com.zhy.http.okhttp.b.a_2 c() {
        return new com.zhy.http.okhttp.b.a_2();
    }
}
