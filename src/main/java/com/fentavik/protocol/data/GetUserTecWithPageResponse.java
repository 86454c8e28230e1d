/*
 * Wraps a page of technology entries as data.data, reusing AllSearchResponse.TecInfo rather than
 * the entry types of GetUserTecListResponse.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

/**
 * 获取会员的各项服务列表response
 */
public class GetUserTecWithPageResponse extends BaseResponse {
    public UserTecListInfo data;// 详细信息

    public static class UserTecListInfo extends BaseData {
        public ArrayList<AllSearchResponse.TecInfo> data;// 科技
    }

}
