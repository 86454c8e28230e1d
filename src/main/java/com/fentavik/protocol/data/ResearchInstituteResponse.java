/*
 * Response wrapper for the list of university and research labs. Each ResearchInstituteInfor has a
 * numeric id, while headcount, level and research field arrive as strings, so labScale must be
 * parsed before any arithmetic.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

/**
 * 获取高校科研机构（实验室）列表response
 */
public class ResearchInstituteResponse extends BaseResponse {

    public ArrayList<ResearchInstituteInfor> data;

    public static class ResearchInstituteInfor extends BaseData {
        public int id;
        public String labName;
        public String labScale; // 人数
        public String labLevel;
        public String labSubject; // 研究方向
        public String facePhoto;
    }
}
