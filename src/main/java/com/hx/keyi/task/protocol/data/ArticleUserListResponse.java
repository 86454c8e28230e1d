/*
 * Lists articles with counters, flags and content; ArticleUserListInfo is a static nested type, so
 * it can be built without a response instance.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class ArticleUserListResponse extends BaseResponse {

    private final long serialVersionUID = 7529541811611803287L;

    public ArrayList<ArticleUserListInfo> data;

    public static class ArticleUserListInfo extends BaseData {

        private static final long serialVersionUID = -7993144689930519413L;

        public int id;
        public String title; // 标题
        public String name; // 作者名
        public String knumber; // 全服务号
        public int browsesum; // 浏览数
        public int replysum; // 回复数
        public int praise; // 点赞数
        public int collectsum; // 收藏数
        public int sharesum; // 转发数
        public int istop; // 是否置顶0否1是
        public int isdel; // 是否删除 0否1是
        public int articletype; // 文章状态分类：1文章2资讯
        /**
         * Receipttype and Receiptsum keep their upper-case first letter; Receipttype is a String,
         * so its codes compare as text such as "1", while articletype is an int.
         */
        public String Receipttype; // 三重特征: 1为投资人，2为企业家，3为创业者
        public int Receiptsum; // 回执数量
        public String content; // 内容
        public String pic; // 图片
        public String createtime; // 创建时间
    }
}
