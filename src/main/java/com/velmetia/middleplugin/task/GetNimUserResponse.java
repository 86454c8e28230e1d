/*
 * Reply whose data holds a single token string for the NIM account.
 */
package com.velmetia.middleplugin.task;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

/**
 * 网易云信账号返回
 */
public class GetNimUserResponse extends BaseResponse {
    public NimUser data;

    public static class NimUser extends BaseData {
        public String token;
    }
}
