// Stand-in for okhttputils' file download callback (not served), under the short names its
// caller uses: a(progress, total), a(file) on success, a(call, error) on failure, all on the
// main thread. The download itself is made with okhttp3.
package com.zhy.http.okhttp.c;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public abstract class b_2 {
    private final String destDir;
    private final String fileName;
    private final Handler main = new Handler(Looper.getMainLooper());

    public b_2(String destDir, String fileName) {
        this.destDir = destDir;
        this.fileName = fileName;
    }

    public abstract void a(float progress, long total);

    public abstract void a(File file);

    public abstract void a(Call call, Exception e);

    public void execute(String url) {
        com.zhy.http.okhttp.a_2.CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                main.post(() -> a(call, e));
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final long total = response.body().contentLength();
                    File dir = new File(destDir);
                    dir.mkdirs();
                    final File file = new File(dir, fileName);
                    long done = 0;
                    try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            final float progress = total > 0 ? done * 1f / total : 0f;
                            main.post(() -> a(progress, total));
                        }
                    }
                    main.post(() -> a(file));
                } catch (final Exception e) {
                    main.post(() -> a(call, e));
                }
            }
        });
    }
}
