/*
 * Response wrapper for a user's basic profile: id, display name, sex code, region, mobile,
 * identity code and employer with its contact. sex and userasUnit are int codes that default to 0
 * when unset, which for sex reads as female.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

/**
 * 获取用户基本信息response
 */
public class GetUserInfoResponse extends BaseResponse {

    public BaseInfo data;

    public static class BaseInfo extends BaseData {
        public String userId;
        public String showName;
        public int sex; // 0女 1男
        public String province;
        public String city;
        public String area;
        public String mobile;
        public int userasUnit; // 身份：1-4、7
        public String unit; // 单位
        public String contactName; // 单位联系人
    }
}
