/*
 * Response model for a combined search. Its data groups the hits into separate lists by kind:
 * articles, chat groups, topics, devices, tec items, services, users and actions. Each list is
 * typed by one of the static nested records below. TransferInfo appears only inside TecInfo, and
 * TopicContent appears only inside TopicInfo. All fields are public, with no logic.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class AllSearchResponse extends BaseResponse {
    public AllSearchInfo data;

    /**
     * Holds eight lists, one per result kind. ArticleInfo is also reused by ArticleInfoResponse.
     */
    public static class AllSearchInfo extends BaseData {
        public ArrayList<ArticleInfo> article; //文章
        public ArrayList<ChatInfo> chat; //bar
        public ArrayList<TopicInfo> topic; //话题
        public ArrayList<DevInfo> dev;  //设备
        public ArrayList<TecInfo> tec;
        public ArrayList<ServiceInfo> service;
        public ArrayList<UserInfo> user;
        public ArrayList<ActionInfo> action;
    }

    public static class ArticleInfo extends BaseData {
        public String title;//标题
        public int collectSum;
        public int id;
        public int praise;  //点赞总数
        public String createTime;
        public int replySum;
        public String userId;
    }

    public static class ActionInfo extends BaseData {
        public String actionName; //项目名称
        public ArrayList<String> trade; //所属行业
        public String actionSponsor;//主办方
        public String actionBeginTime;//开始时间
        public String actionEndTime;//结束时间
        public int zanCount;
        public int signCount;
        public String url;
        public String logo;
        public int actionStatus;
        /**
         * actionType uses 0 for offline and 1 for online, while exhType uses 1 for online and 2
         * for offline, so the two codes cannot be compared directly.
         */
        public int actionType; //活动的类型：0线下1线上
        public String timeformat;
        public int id;

        public int exhType; //展会的类型 1 线上 2 线下
        public String exhTypeName; //展会的类型名称
    }

    public static class TecInfo extends BaseData {
        public String tecName;
        public String showName;
        public String descript;
        public int id;
        public String trade; //所属行业
        public String mature;
        public String userId;
        public int zan;
        /**
         * Prices here are whole-number ints, while the transfer entries carry their prices as
         * display strings.
         */
        public int maxPrice;//最高价格
        public int minPrice;//最低价格
        public ArrayList<TransferInfo> transfer;  //转让价格 描述字段
        public String patentType; //专利 01,发明专利，02实用新型，03外观设计 不是专利为空
    }

    /**
     * Both fields are display strings, so a price such as "面议" fits as well as a number.
     */
    public static class TransferInfo extends BaseData {
        public String name; //显示的名字
        public String price;//显示的内容
    }

    public static class UserInfo extends BaseData {
        public String userId;// 用户id
        public String mobile; //手机号
        public String showName;
        public String trueName;
        public String province;
        public String city;
        public String area;
        public String facePhoto;//头像
        public int useras; //用户身份 1 企业 2 高校
    }

    public static class ChatInfo extends BaseData {
        public int valid;
        public String chatNo;
        public String createTime;
        public String name;
        public String userId;
        public int persons;
        public String qrCode;
        public String facePhoto;  //群头像
        /**
         * This field is spelled provice here, unlike province in UserInfo, so code reading either
         * class must use the matching name.
         */
        public String provice;
        public String city;
        public String area;
        public String identity;
        public int id;
        public String kindname; //类型
        public int kind;
        public String finalTime;
        public String introduction;
        public int isTop;
    }

    public static class ServiceInfo extends BaseData {
        public int id;
        public String category;//行业
        public String descript; //描述
        public int maxPrice;
        public int minPrice;
        public int zan;
        public String title;
        public String trade;
        public String showName;
        public String trueName;
        public String userId;
        public String unit;
    }

    public static class DevInfo extends BaseData {
        public int id;
        public String descript; //描述
        public int maxPrice;
        public int minPrice;
        public int zan;
        public String devType;//设备的类型 1，设计设备招募 2，设计设备用途
        public String title; //设备名称
        public String trade;//产地
        public String showName;
        public String userId;
        public String companyName;//企业名称
    }

    /**
     * The content field is a nested TopicContent record rather than a plain string.
     */
    public static class TopicInfo extends BaseData {
        public int browseSum;//话题浏览次数
        public TopicContent content; //内容
        public int id;
        public int replySum;//评论数量
        public String title;//标题
        public String tribeName; //话题类别名称
        public int praise; //点赞
        /**
         * isCream, isTop and isVote are int flags where 1 turns the marking on.
         */
        public int isCream; // 0 非精选  1标识精选'
        public int isTop; //0 普通 1 置顶
        public int isVote; //1 代表是投票
        public int voteUsers;
    }

    public static class TopicContent extends BaseData {
        public String content;
        /**
         * A value such as "a.jpg;b.jpg" splits on ';' into two image entries.
         */
        public String img;//图片，多个用;分割
    }

}
