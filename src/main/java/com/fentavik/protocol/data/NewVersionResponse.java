/*
 * Response wrapper for the newest app version: an int versionCode that compares numerically, the
 * change notes, a download url and the strongUp flag.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

/**
 * 获取最新版本信息response
 */
public class NewVersionResponse extends BaseResponse {

    public NewVersion data;

    public static class NewVersion extends BaseData {
        public int versionCode;
        public String updateContent;
        public String downloadUrl;
        public int strongUp; // 0非强制 1强制
    }
}
