/*
 * Carries one college laboratory's detail: its name, description and cover photo, in a nested data
 * object.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

/**
 * 获取高校实验室详情response
 */
public class CollegeLabDetailResponse extends BaseResponse {

    public CollegeLabDetailInfo data;

    public static class CollegeLabDetailInfo extends BaseData {
        public String labName;
        public String labDesc;
        public String facePhoto;
    }
}
