/*
 * Holds the login reply: the shared BaseResponse fields plus a LoginInfo payload in data that
 * describes the signed-in user and token.
 */
package com.ky.syntask.protocol.data;

import com.ky.syntask.protocol.data.mode.BaseData;

/**
 * 登录返回
 */
public class LoginResponse extends BaseResponse {

    public LoginInfo data;

    public static class LoginInfo extends BaseData {
        public String userId;
        public String token;
        public String useras;
        public String mobile;
        public String showName;
        public String trueName;
        public String facePhoto;
        public boolean isAuth;
    }
}
