/*
 * Models a fair-introduction reply: the response holds one AchiveDockFairIntroInfo in data, which
 * carries text fields, an industry list, a picture list and three sections. Each of the three
 * sections has the same shape, a total plus a list of entries. All the types have only public
 * fields and no methods, so callers read and write them directly and nothing checks a value. The
 * nested types extend BaseData and the response extends BaseResponse, so the tree is
 * Java-serializable as long as FairPicInfo is too.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class AchiveDockFairIntroRepsponse extends BaseResponse {

    private static final long serialVersionUID = 1295351408866066158L;

    public AchiveDockFairIntroInfo data;

    public static class AchiveDockFairIntroInfo extends BaseData {
        private static final long serialVersionUID = -456275349063716867L;

        public String logo;

        public String ename;// 展会名字
        public String ebegintime;// 活动开始时间；
        public String eendtime;// 活动结束时间；
        public String jishusupport;// 技术支持

        public String duixiang;// 活动对象；
        public String yaoqiu;// 参展条件及要求

        public ArrayList<String> hangye;// 主营行业；
        public String zhuban;// 主办
        public String xieban;// 协办
        public String chengban;// 承办

        /**
         * The element type is FairTalentDetailInfoReponse.FairPicInfo, so a change to that class
         * changes this payload as well.
         */
        public ArrayList<FairTalentDetailInfoReponse.FairPicInfo> pic;// 展会图片；

        public InvesetInfo invest; //结合合作伙伴
        public YuanXiaoInfo yuanxiao; // 优秀院校招生及企业校园招聘
        public ProjectInfo project; // 优秀项目

        public String descript;// 活动详情；
        /**
         * zancount and iszan are set independently, and nothing here raises the count when iszan
         * flips, so code that toggles a like must update both.
         */
        public int zancount;// 点赞总数；
        public boolean iszan;// 当前用户是否点赞
    }


    public static class YuanXiaoInfo extends BaseData {
        private static final long serialVersionUID = 2154691510231137920L;

        /**
         * total is a separate number and is never computed from data.size(), so code should not
         * assume it equals the list length.
         */
        public int total;
        public ArrayList<YuanXiaoDesc> data;
    }

    public static class YuanXiaoDesc extends BaseData {
        private static final long serialVersionUID = -4937633028242774761L;
        public String companyname;
        public String contact;
        public String username;
    }

    public static class ProjectInfo extends BaseData {
        private static final long serialVersionUID = 745250184997187927L;

        public int total;
        public ArrayList<ProjectDesc> data;
    }

    public static class ProjectDesc extends BaseData {
        private static final long serialVersionUID = -3193951250535047921L;
        public int id;
        public String name;// 项目名字
        public String hangye;// 项目行业
    }

    public static class InvesetInfo extends BaseData {
        private static final long serialVersionUID = -3907765701099623828L;

        public int total;
        public ArrayList<InvestDesc> data;
    }

    public static class InvestDesc extends BaseData {
        private static final long serialVersionUID = -6458262056124469471L;
        public int id;
        public String name;// 名字
        public String typename;// 类型
    }
}
