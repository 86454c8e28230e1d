/*
 * Response wrapper for a user's career profile. The int fields education, unitScale and
 * tecPersonCount default to 0 when never set, and 0 lies outside the 1 to 4 education codes, so it
 * can only mean no value there.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

/**
 * 获取用户职业信息response
 */
public class GetUserInfoMoreResponse extends BaseResponse {

    public UserMoreInfo data;

    public static class UserMoreInfo extends BaseData {
        public int education; // 最高学历，1-4
        public String college; // 毕业院校
        public String unit; // 单位
        public String title; // 职称
        public String subject; // 工作领域
        public String field; // 擅长能力
        public int unitScale; // 单位规模（人）
        public int tecPersonCount; // 技术人员（人）
    }
}
