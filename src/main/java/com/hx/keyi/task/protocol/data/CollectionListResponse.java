/*
 * Nests a CollectionList in data whose own data holds CollectionInfo entries, so items are read as
 * response.data.data.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class CollectionListResponse extends BaseResponse {

    private static final long serialVersionUID = -3163192720318007332L;

    public CollectionList data;

    public static class CollectionList extends BaseData {
        /**
         * Same serialVersionUID value as the outer class; each class is matched on its own, so the
         * shared number does not conflict.
         */
        private static final long serialVersionUID = -3163192720318007332L;

        /**
         * total is not derived from the list size.
         */
        public int total;
        public ArrayList<CollectionInfo> data;

        public static class CollectionInfo extends BaseData {
            private static final long serialVersionUID = 4630370891604560769L;

            public int id;
            public String channel;
            public int infoid; // 信息id
            public String title; // 标题
            public String addtimeformat; // 收藏时间
            public String url;
        }
    }
}
