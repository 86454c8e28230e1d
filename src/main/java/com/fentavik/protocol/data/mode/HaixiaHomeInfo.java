/*
 * Holds the home icon addresses and the notice list for this home page.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

/**
 * 数据类型：海峡文化艺术馆首页轮播
 */
public class HaixiaHomeInfo extends BaseData {
    public HomeIcon pics;
    public ArrayList<NoticeInfo> noticeList;
}
