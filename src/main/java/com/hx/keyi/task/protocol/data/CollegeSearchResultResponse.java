/*
 * Returns a search result as a total plus a list of CollegeSearchResultListInfo entries with name,
 * contact and id fields. Both nested types are static, so they can be built without an enclosing
 * instance.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class CollegeSearchResultResponse extends BaseResponse {

    private static final long serialVersionUID = 6717192744375323918L;

    public CollegeSearchResultInfo data;

    public static class CollegeSearchResultInfo extends BaseData {

        private static final long serialVersionUID = 4675308141746299940L;

        /**
         * total is set independently of data, so it need not equal data.size().
         */
        public int total;
        public ArrayList<CollegeSearchResultListInfo> data;
    }

    public static class CollegeSearchResultListInfo extends BaseData {

        private static final long serialVersionUID = 1143030017026915117L;

        public String companyname; // 公司／高校名称
        public String facephoto;
        public String username; // 用户名
        public String huanxinid; // 环信id
        public String contact; // 联系方式
    }
}
