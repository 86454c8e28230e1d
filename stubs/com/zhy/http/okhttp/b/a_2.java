// Stand-in for okhttputils' GET builder and its request call (not served), under the short
// names its caller uses; the request is made with okhttp3.
package com.zhy.http.okhttp.b;

import com.zhy.http.okhttp.c.b_2;

public class a_2 {
    private String url;

    /** Sets the URL. */
    public a_2 a(String url) {
        this.url = url;
        return this;
    }

    /** Builds the call. */
    public Call a() {
        return new Call(url);
    }

    public static class Call {
        private final String url;

        Call(String url) {
            this.url = url;
        }

        /** Runs the request in the background, reporting to the callback on the main thread. */
        public void b(b_2 callback) {
            callback.execute(url);
        }
    }
}
