/*
 * Carries a member's offerings under data as three lists: technology entries,
 * research-and-development entries and service entries, each list with its own nested entry type.
 * The entry types share id, userId, trade, descript and a minPrice/maxPrice pair, but differ in
 * their display fields. Technology entries also carry a list of transfer options, each a name and
 * price pair.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

/**
 * 获取会员的各项服务列表response
 */
public class GetUserTecListResponse extends BaseResponse {
    public UserTecList data;// 详细信息

    public static class UserTecList extends BaseData {
        public ArrayList<UserTecTopInfo> tec;// 科技
        public ArrayList<UserDevTopInfo> dev;// 研发
        public ArrayList<UserServiceTopInfo> service;// 服务
    }

    /**
     * HallReposne reuses this type for its hot technology list, so a field change here also
     * changes that response.
     */
    public static class UserTecTopInfo extends BaseData {
        public int id;
        public String tecName;
        public String userId;
        public String patentType;
        public String mature;
        public String trade;
        public String descript;
        /**
         * The price bounds are float, while TransferInfo.price is a String, so code comparing the
         * two must convert one side.
         */
        public float minPrice;
        public float maxPrice;
        public String showName;
        public boolean isMall;
        public int zanCount;
        public ArrayList<TransferInfo> transfer;
    }

    public static class TransferInfo extends BaseData {
        public String name;
        public String price;
    }

    public static class UserDevTopInfo extends BaseData {
        public int id;
        public String showName;
        public String userId;
        public String devType;
        public String trade;
        public String descript;
        public float minPrice;
        public float maxPrice;
        public String title;
    }

    public static class UserServiceTopInfo extends BaseData {
        public int id;
        public String trueName;
        public String userId;
        public String category;
        public String trade;
        public String descript;
        public float minPrice;
        public float maxPrice;
        public String title;
        public String unit;
    }
}
