/*
 * Returns innovative talent entries: data holds an InnovateTalentListInfo with a total and a list,
 * and each InnovateTalentInfo embeds a single InnovateTalentProjectInfo in projectlist.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class FairInnovateTalentListResponse extends BaseResponse {

    private static final long serialVersionUID = 2458239529339102869L;

    public InnovateTalentListInfo data;

    public static class InnovateTalentListInfo {
        /**
         * total is stored apart from data and is not derived from its size.
         */
        public int total;
        public ArrayList<InnovateTalentInfo> data;
    }

    public static class InnovateTalentInfo extends BaseData {

        private static final long serialVersionUID = -9098368583281966655L;

        public int id;
        public String username;
        public String huanxinid;
        public String name;
        public String sex;
        public String showname;
        public String area;
        public String city;
        public String province;
        public String descript;
        public String gaocengci;
        public String gaocengcirencai;
        public String zhicheng;
        public String xueli;
        public String biyeyuanxiao;
        public String congshilingyu;
        /**
         * projectlist holds a single InnovateTalentProjectInfo object rather than a collection, so
         * it is read directly and may be null.
         */
        public InnovateTalentProjectInfo projectlist;
    }

    public static class InnovateTalentProjectInfo extends BaseData {

        private static final long serialVersionUID = -269855515704673333L;

        public String projectname;
        /**
         * expectinvestmoney is a float, so amounts beyond about seven significant digits round.
         */
        public float expectinvestmoney;
        public String hangye;
        public String patenttype;
        public String mature;
        public String fangshi;
        public String descript;
    }
}
