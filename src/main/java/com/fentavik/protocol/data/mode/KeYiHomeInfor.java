/*
 * Home page payload with section strings, carousel images, notices, exhibition entries and a
 * multiVideoAd string.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class KeYiHomeInfor extends BaseData {

	public KeYiHomePicsInfor pics;
	public ArrayList<AdsInfo> adPics;
	public ArrayList<KeYiNoticeListInfor> noticeList;
	public ArrayList<KeYiActionListInfor> actionList;
	public String multiVideoAd;
}
