/*
 * Notice entry holding only an id and a title.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

/**
 * 公告相关
 */
public class NoticeInfo extends BaseData {
	public int id;// 公告相关ID
	public String title;// 公告标题

}
