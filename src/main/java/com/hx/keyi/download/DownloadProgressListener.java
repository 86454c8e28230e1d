/*
 * Callback that receives a download size value as an int.
 */
package com.hx.keyi.download;

public interface DownloadProgressListener {
    public void onDownloadSize(int size);
}
