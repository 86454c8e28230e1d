/*
 * Models the combined search reply: data holds one AllSearchInfo whose eight lists each carry one
 * kind of hit. Each list has its own nested element type, and two of them nest further: TecInfo
 * holds TransferInfo entries and TopicInfo holds a TopicContent. FairInfoResponse,
 * ChatInfoResponse and ArticleInfoResponse also use ActionInfo, ChatInfo and ArticleInfo as their
 * element types, so a field change here alters those replies too. A list left unassigned stays
 * null, so readers check each one before iterating.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class AllSearchResponse extends BaseResponse {

    private static final long serialVersionUID = 7178506973752997286L;

    public AllSearchInfo data;

    public static class AllSearchInfo extends BaseData {

        private static final long serialVersionUID = -7032214925126614336L;
        public ArrayList<ActionInfo> action; // 展会
        public ArrayList<ChatInfo> chat; // 聊吧
        public ArrayList<UserInfo> user; // 用户
        public ArrayList<ArticleInfo> article;// 文章
        public ArrayList<DevInfo> dev; // 成果
        public ArrayList<ServiceInfo> service; // 服务
        public ArrayList<TecInfo> tec; // 专利成果
        public ArrayList<TopicInfo> topic; // 话题
    }

    /**
     * Declares the same fields as FairAllSigningResponse.FairAbsInfo but is a separate class, so
     * values cannot be assigned between them, and the fair constants there are reached only
     * through FairAbsInfo.
     */
    public static class ActionInfo extends BaseData {

        private static final long serialVersionUID = 217935203338827472L;

        public int actionType;
        public String ename;
        public String zhuban;
        public int bmcount;
        public int zancount;
        public int id;
        public String logo;
        public String logo1;
        public String timeformat;
        public String ebegintime; // 展会开始时间
        public String eendtime; // 展会结束时间
        public int estatus; // 展会状态
        // 展会类型
        public int exhtype;
        public String exhtypename;
        public ArrayList<String> hangye; // 行业

        public String url; // 展会主页面
    }

    public static class ChatInfo extends BaseData {

        private static final long serialVersionUID = -7650184670592920783L;

        public int id;
        public String name;
        public String finaltime;
        public int valid; // 有效期
        public int kind; // 类型id
        public String kindname; // 类型名称
        public int persons; // 人数
        public String facephoto;
        public String chatno; // 聊吧号
        public String intro; // 简介
        /**
         * identity is a String, so the codes in its comment compare as text, for example
         * "1".equals(identity), and not as an int.
         */
        public String identity; // 1当前用户为创建者；2当前用户为管理者 3非管理者
        /**
         * Nothing in this class filters on ISDEL, so an entry marked 1 still sits in the chat list
         * until a caller skips it.
         */
        public int ISDEL; // 0，保留 ； 1 删除

        public String qrcode; // 聊吧二维码
        public String knumber;
        public String createtime; // 创建时间
        public int istop; // 是否为官方排行

        /** 地址 **/
        public String sheng; // 省份名称
        public String shi; // 城市名称
        public String qu; // 区域名称
    }

    public static class UserInfo extends BaseData {

        private static final long serialVersionUID = 3066993178922098L;

        public String username;
        public String showname;
        public int useras;
        public String facephoto;
        public String truename;
        public String mobile;

        public String province;
        public String city;
        public String area;
    }

    public static class ArticleInfo extends BaseData {

        private static final long serialVersionUID = 401723875289156308L;

        /**
         * Also the element type of ArticleInfoResponse, so its fields define that reply too.
         */
        public int id;
        public String title;
        public String knumber;
        public int replysum; // 回复数量
        public int collectsum; // 收藏数量
        public int praise; // 点赞数量
        public String showname;
        public String facephoto;
        public String createtime; // 创建时间
    }

    public static class DevInfo extends BaseData {

        private static final long serialVersionUID = -2601933329433848159L;

        public int id;
        public String username;
        public String showname;
        public String title;
        public String devtype; // 成果类型
        public String hangye; // 行业
        public String companyname;
        /**
         * minprice and maxprice are independent ints, and nothing checks that minprice is not
         * above maxprice.
         */
        public int minprice; // 所属价格区间
        public int maxprice; // 所属价格区间
        public String descript; // 简介
        public int zan; // 点赞数量
    }

    public static class ServiceInfo extends BaseData {

        private static final long serialVersionUID = -3828098692573011514L;

        public int id;
        public String title;
        public String username;
        public String showname;
        public String categgory; // 服务类型
        public String hangye; // 行业
        public String companyname;
        public String truename;
        public String descript; // 简介
        public int zan; // 点赞
        public int minprice; // 所属价格区间
        public int maxprice;
    }

    public static class TecInfo extends BaseData {

        private static final long serialVersionUID = 3750635177940158982L;

        public int id;
        public String tecname;
        public String username;
        public String showname;
        public String mature; // 成熟度
        public int minprice; // 所属价格区间
        public int maxprice;
        public String descript; // 简介
        public String hangye; // 行业
        public String patenttype; // 转让类型
        public boolean ismall; // 交易模式
        public int zan; // 点赞数量
        /**
         * Each TecInfo carries its own transfer list of TransferInfo name and price pairs, which
         * may be null or empty for an entry with none.
         */
        public ArrayList<TransferInfo> transfer;
    }

    public static class TransferInfo extends BaseData {

        private static final long serialVersionUID = 467064361129293999L;

        public String name; // 转让名称
        /**
         * price is text, unlike the int minprice and maxprice in TecInfo, so numeric use needs
         * parsing and must handle text that is not a number.
         */
        public String price; // 价格
    }

    public static class TopicInfo extends BaseData {

        private static final long serialVersionUID = -8618860625612212787L;

        public int id;
        public String tribename; // 部落名称
        /**
         * content is a nested TopicContent object rather than a string, so the text is read
         * through topic.content.content.
         */
        public TopicContent content; // 内容
        public int praise; // 点赞数量
        public String title;
        public int istop; // 是否置顶
        public int replysum; // 回复数量
        public int iscream; // 精华
        public int browsesum; // 浏览数量
        public int isvote; // 投票数量
        public int voteusers; // 投票人数
    }

    public static class TopicContent extends BaseData {

        private static final long serialVersionUID = -7876603255764420837L;
        public String content;
        public String img;
    }
}
