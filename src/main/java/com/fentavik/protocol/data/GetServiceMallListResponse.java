/*
 * Response wrapper for the service mall list: each ServiceMallInfo has a numeric id, and its
 * title, type and maturity as strings. Its trade method is a nested JiaoYiFangShi whose only field
 * is name.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

/**
 * 获取服务商城列表response
 */
public class GetServiceMallListResponse extends BaseResponse {

    public ArrayList<ServiceMallInfo> data;

    public static class ServiceMallInfo extends BaseData {
        public int id;
        public String title;
        public String leixing; // 类型
        /**
         * The trade method is an object rather than a string, so its text is read through
         * jiaoyifangshi.name, and the reference is null whenever no object was set.
         */
        public JiaoYiFangShi jiaoyifangshi; // 交易方式
        public String mature; // 成熟度
    }

    public static class JiaoYiFangShi extends BaseData {
        public String name;
    }
}
