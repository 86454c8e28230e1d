// Stand-in for okhttputils' file download callback FileCallBack (not served): inProgress(progress,
// total), onResponse(file) on success, onError(call, error) on failure, all on the main thread.
// The download itself is made with okhttp3.
package com.zhy.http.okhttp.callback;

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

/**
 * Downloads the URL with the shared okhttp3 client into fileName under destDir, creating that
 * folder, and posts each chunk's progress fraction, then the file, to the main thread; a non-2xx
 * status or any exception goes to onError instead.
 */
public abstract class FileCallBack {
    private final String destDir;
    private final String fileName;
    private final Handler main = new Handler(Looper.getMainLooper());

    public FileCallBack(String destDir, String fileName) {
        this.destDir = destDir;
        this.fileName = fileName;
    }

    public abstract void inProgress(float progress, long total);

    public abstract void onResponse(File file);

    public abstract void onError(Call call, Exception e);

    public void execute(String url) {
        com.zhy.http.okhttp.OkHttpUtils.CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                main.post(() -> onError(call, e));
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
                            main.post(() -> inProgress(progress, total));
                        }
                    }
                    main.post(() -> FileCallBack.this.onResponse(file));
                } catch (final Exception e) {
                    main.post(() -> onError(call, e));
                }
            }
        });
    }
}
