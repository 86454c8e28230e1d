/*
 * Groups articles by entry: each ChoicenessListInfo holds a createtime and its own articleTData
 * list.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class ChoicenessResponse extends BaseResponse {

    private static final long serialVersionUID = 5179625796806544554L;

    public ArrayList<ChoicenessListInfo> data;

    public static class ChoicenessListInfo extends BaseData {

        private static final long serialVersionUID = -2457535608076518652L;

        public String createtime;

        public ArrayList<ArticleInfo> articleTData;
    }

    /**
     * Separate from AllSearchResponse.ArticleInfo despite the same simple name, so code using both
     * must qualify one of them.
     */
    public static class ArticleInfo extends BaseData {

        private static final long serialVersionUID = 2349850570929045484L;

        public int id;
        public String title;
        public String summary;
        public String appmsg_img;
    }
}
