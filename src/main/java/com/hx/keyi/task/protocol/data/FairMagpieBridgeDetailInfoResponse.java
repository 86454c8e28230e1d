/*
 * Carries one MagpieBridgeDetailInfo in data with the entry's text fields, a float price range and
 * an int estatus. JoinUsersInfo is declared alongside as a separate static type with user name and
 * photo fields.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

public class FairMagpieBridgeDetailInfoResponse extends BaseResponse {

    private static final long serialVersionUID = 2223733182283535385L;

    public MagpieBridgeDetailInfo data;

    public static class MagpieBridgeDetailInfo extends BaseData {

        private static final long serialVersionUID = 2254619316993135354L;

        public String logo;
        public String pic;
        public String eid;
        public String ename;
        public String hangye;
        public String zhubanfang;
        public String username;
        public String descript;
        public String mature;
        public String showname;
        public String title;
        public String video;
        /**
         * maxprice and minprice are floats declared max first, and nothing checks that minprice is
         * not above maxprice.
         */
        public float maxprice;
        public float minprice;
        public int estatus; // 展会状态
    }

    public static class JoinUsersInfo extends BaseData {
        private static final long serialVersionUID = -2365642091670300443L;

        public String username;
        public String showname;
        public String facephoto;
    }
}
