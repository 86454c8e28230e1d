/*
 * Declares onStatus, a callback that receives one String id.
 */
package com.fentavik.livemodule.callback;

/**
 * 状态回调
 */

public interface StatusCallback {
    void onStatus(String id);
}
