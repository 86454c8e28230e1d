/*
 * Home page payload holding carousel images, notice items, the icon addresses in one GXHomeIcon,
 * and a list of meeting summaries.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

/**
 * 类    描述：工信公会首页数据类
 */
public class GXHomeInfo extends BaseData {
    public ArrayList<AdsInfo> adPics;// 头部轮播图片
    public ArrayList<NoticeInfo> noticeList;// 消息播报
    public GXHomeIcon pics;// 图标地址信息

    /*工信联盟获取的相关展会对接会列表*/
    public ArrayList<FairAbsInfo> actionList;
}
