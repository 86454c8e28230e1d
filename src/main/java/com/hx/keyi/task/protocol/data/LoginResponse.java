/*
 * Holds the login reply: data is one LoginData record of account, profile and location Strings,
 * which LoadingResponse also uses for its user field.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

public class LoginResponse extends BaseResponse {

    private static final long serialVersionUID = 8413302696555113666L;

    public LoginData data;

    /**
     * LoginData is a non-static inner class, so constructing one requires an enclosing
     * LoginResponse instance.
     */
    public class LoginData extends BaseData {

        private static final long serialVersionUID = -8312184532984709774L;

        public String huanpwd;

        public String mobile;

        public String token;

        public String province;

        public String city;

        public String area;
        
        public String showname;
        
        public String facephoto;
        /**
         * The error code and text travel inside data as Strings, beside the account fields.
         */
        public String errorno;
        public String errordesc;
        /** 用户名 **/
        public String username;
        public String truename;
        public String groupid;
        public String keyibaouid;
        /**
         * useras is a String here but an int in FriendResponse.FriendInfo.
         */
        public String useras;
        public String companyname;
        public String expname;
        public String explevel;
        public String email;
    }
}
