/*
 * Carries one college's detail in data. CollegeDetailFragment reads the nested CollegeDetailInfor
 * from its arguments and shows collegeDesc on its introduction page.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

/**
 * 获取高校详情response
 */
public class CollegeDetailResponse extends BaseResponse {

    public CollegeDetailInfor data;

    public static class CollegeDetailInfor extends BaseData {
        public String collegeName;
        public String collegeDesc;
        public String facePhoto;
        public String province;
        public String city;
        /**
         * These counts arrive as strings, not numbers.
         */
        public String tecNum;
        public String expertNum;
        public String labNum;
        public String shareTitle;
        public String shareContent;
        public String shareUrl;
        public String shareImg;
    }
}
