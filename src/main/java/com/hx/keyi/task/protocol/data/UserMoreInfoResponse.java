/*
 * Holds a user's extended profile in data. It covers an education code, title, unit and unit size,
 * school, supply and demand intent objects, a talent intent, and two lists for working fields and
 * skill keywords. Every nested type is an inner, non-static class, so each instance belongs to an
 * enclosing UserMoreInfoResponse.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class UserMoreInfoResponse extends BaseResponse {


    private static final long serialVersionUID = 7472091699694243195L;
    public MoreInfo data;


    public class MoreInfo extends BaseData {

        private static final long serialVersionUID = -6591145967461293617L;

        /**
         * 硕士
         */
        public static final String XUELI_SHUOSHI = "2";
        /**
         * 本科
         */
        public static final String XUELI_BENKE = "3";

        /**
         * 专科
         */
        public static final String XUELI_ZHUANKE = "4";
        /**
         * 博士
         */
        public static final String XUELI_BOSHI = "1";

        /**
         * Compare with the XUELI_ constants using equals. For example, a value of "3" matches
         * XUELI_BENKE and "1" matches XUELI_BOSHI.
         */
        public String xueli; // 学历
        public String username; // 用户名
        public String zhicheng; // 职称


        public int tecpersoncount; // 参与技术人员
        public String danwei; // 单位
        public int danweiguimo; // 单位规模
        public String yuanxiao; // 院校/机构

        /**
         * As ExportObject's own note says, check option before reading other, which may be null.
         */
        public ExportObject gongyingyixiang; // 供应意向
        public ExportObject xuqiuyixiang; // 需求意向
        public int rencaiyixiang; // 人才意向

        public ArrayList<Domain> congshilingyu;//从事领域
        public ArrayList<GoodTech> shanchanglingyu;//擅长领域
    }

    public class Domain extends BaseData {


        private static final long serialVersionUID = -3793495646719802497L;
        public String clsid;
        public int clsmid;
        public boolean ismajor; // true 是，false 否
    }

    public class ExportObject extends BaseData {


        private static final long serialVersionUID = 4539719801316883240L;

        /**
         * 若option = 1 其它内容为null
         */
        public String option;
        public String other;
    }

    public class GoodTech extends BaseData {


        private static final long serialVersionUID = 7279223494707405485L;
        public String word;
        public String firstchar; // 首字母
    }

}
