/*
 * Holds one appraisal of a service provider: commenter, time, three sub-scores and an overall
 * score, like count, reply text and visibility, comment id, own-like flag and comment text.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

/**
 * All four scores are strings, so averaging or comparing them needs parsing; only dianzan and ID
 * are ints, and the two booleans drive reply display and like state.
 */
public class TecServerAppraiseInfo extends BaseData {
    /**
     * 评论人
     */
    public String commentname;
    /**
     * 时间
     */
    public String addtime;
    /**
     * 描述得分
     */
    public String effectscore;
    /**
     * 服务能力得分
     */
    public String professionalscore;
    /**
     * 服务态度得分
     */
    public String attitudescore;
    /**
     * 整体评分
     */
    public String evaluatescore;
    /**
     * 点赞数
     */
    public int dianzan;
    /**
     * 回复内容
     */
    public String replycontent;
    /**
     * 是否显示回复内容
     */
    public boolean replyshow;
    /**
     * 评论id
     */
    public int ID;
    /**
     * 是否已点赞
     */
    public boolean iszan;
    /**
     * 评论内容
     */
    public String commentcontent;
}
