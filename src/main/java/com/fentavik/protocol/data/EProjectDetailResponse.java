/*
 * Carries one fair project's detail in data, with its types as int codes, a price range and a list
 * of picture strings.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

/**
 * 获取展会报名项目详情response
 */
public class EProjectDetailResponse extends BaseResponse {

    public EProjectDetail data;

    public static class EProjectDetail extends BaseData {
        public String title;
        public int industryType;
        public int patentType; // 技术类型
        public String patentNo; // 专利号
        public int maturity; // 技术成熟度
        public int transferType; // 转让方式
        /**
         * 最低、最高价格；都为0表示面议
         */
        public double minPrice;
        public double maxPrice;
        public String descript;
        /**
         * Holds one string for each picture of the project.
         */
        public ArrayList<String> pics;
    }
}
