/*
 * Returns talent requests as a total plus a list of EnterpriseTalentReqInfo entries, each holding
 * text fields and two float amounts.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

// 搬个人才到企业的接口json返回结构体。
public class EnterTalentReqListResponse extends BaseResponse {

    private static final long serialVersionUID = 3428121851432041521L;

    public EnterPriseTalentData data;

    public static class EnterPriseTalentData extends BaseData {

        private static final long serialVersionUID = -6160442196631732400L;

        /**
         * total is a separate count and is not computed from data.
         */
        public int total;
        public ArrayList<EnterpriseTalentReqInfo> data;
    }

    public static class EnterpriseTalentReqInfo extends BaseData {

        private static final long serialVersionUID = -8918254121367382763L;

        public int id;
        public String username;
        public String showname;
        public String companydes;
        public String companyname;
        public String gangweidesc;
        public String jingyan;
        public String huanxinid;
        public String position;
        public String adress;
        /**
         * yuexin1 and yuexin2 are floats, which hold about seven significant digits, so large or
         * fractional amounts may round; nothing checks their order.
         */
        public float yuexin1;
        public float yuexin2;
        public String title;
        public String zhuanye;
        public String xueli;
    }
}
