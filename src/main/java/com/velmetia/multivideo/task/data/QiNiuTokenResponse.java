/*
 * Upload token response: data nests a QiNiuToken carrying the token together with its prefix and
 * domain strings.
 */
package com.velmetia.multivideo.task.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

/**
 * 七牛上传token返回
 */
public class QiNiuTokenResponse extends BaseResponse {
    public QiNiuToken data;

    public static class QiNiuToken extends BaseData {
        public String uptoken;
        public String prefix;
        public String domain;
    }
}
