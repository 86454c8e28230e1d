/*
 * Notice entry with an id and a title, the same shape as NoticeInfo.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class KeYiNoticeListInfor extends BaseData {

	public int id;// 公告相关ID
	public String title;// 公告标题

}
