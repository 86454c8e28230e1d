/*
 * Lists fairs as FairAbsInfo entries next to a separate total, and declares the integer constants
 * for reading fair type and state numbers. FairMineResponse reuses FairAbsInfo, so its fields and
 * constants apply there too.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class FairAllSigningResponse extends BaseResponse {

    private static final long serialVersionUID = 3925953449035559730L;

    public int total;
    public ArrayList<FairAbsInfo> data;

    public static class FairAbsInfo extends BaseData {

        private static final long serialVersionUID = -8206006485575114202L;
        public String ename; // 展会名称
        public String ebegintime; // 展会开始时间
        public String eendtime; // 展会结束时间
        public int actionType; // 类型（1-5转出网页 6-8转出原生）
        public int bmcount; // 参与人数
        public int zancount; // 点赞总数
        public int id;
        public String logo;
        public String logo1;
        public String timeformat; // 展会时间格式
        // 展会类型
        public int exhtype;
        public String exhtypename;
        public String zhuban; // 主办
        public ArrayList<String> hangye; // 行业
        public String url;// 中转页面
        public int estatus; // 展会状态

        // 展会状态母版
        // 1 ACHIVE_DOCK_FAIR 成果对接会
        // 2 STATE_INTRO_FAIR 国家介绍展 >>>(废弃）
        // 3 STATE_READY_FAIR 准备中
        // 4 STATE_PRO_FAIR 投融对接会 >>> 进行中
        // 5 STATE_OVER_FAIR 人才创新展会 ＋招聘会 >>> 已结束
        // 6 PROJECT_BRIDGE_FAIR 喜鹊桥展会 >>>优秀创新人才推荐
        // 7 NEW_PRODUCT_FAIR 优秀项目推荐展会 >>>创新项目交流会
        // 8 POLICY_TRAIN_FAIR 文化创意产业宣讲会

        //展会类型，用于判断是否是新展会 参考上面标注
        public static final int ACHIVE_DOCK_FAIR = 1;
        /**
         * Being static, these constants are not part of any serialized FairAbsInfo.
         */
        @Deprecated
        public static final int GOVERMENT_FAIR = 2;
        public static final int ROAD_SHOW_FAIR = 3;
        public static final int TALENT_DOCK_FAIR = 5;
        public static final int PROJECT_BRIDGE_FAIR = 6;
        public static final int NEW_PRODUCT_FAIR = 7;
        public static final int POLICY_TRAIN_FAIR = 8;
        /**
         * The two groups of constants overlap in value. 2 is both GOVERMENT_FAIR and
         * STATE_INTRO_FAIR, 3 is both ROAD_SHOW_FAIR and STATE_READY_FAIR, 4 is both
         * STATE_PRO_FAIR and INSITI_TOPIC_FAIR, and 5 is both TALENT_DOCK_FAIR and
         * STATE_OVER_FAIR. A number therefore only has meaning together with the field it came
         * from.
         */
        public static final int STATE_INTRO_FAIR = 2;
        public static final int STATE_READY_FAIR = 3;
        public static final int STATE_PRO_FAIR = 4;
        public static final int STATE_OVER_FAIR = 5;
        public static final int INSITI_TOPIC_FAIR = 4;

    }
}
