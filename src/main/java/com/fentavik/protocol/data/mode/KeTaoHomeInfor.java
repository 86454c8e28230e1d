/*
 * Home page payload: section strings, carousel images, notices and meeting cards. The notices
 * reuse KeYiNoticeListInfor.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class KeTaoHomeInfor extends BaseData {

	public KeTaoHomePicsInfor pics;
	public ArrayList<AdsInfo> adPics;
	public ArrayList<KeYiNoticeListInfor> noticeList;
	public ArrayList<KeTaoHomeActionInfor> actionList;

}
