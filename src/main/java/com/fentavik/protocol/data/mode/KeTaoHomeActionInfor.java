/*
 * One meeting card on this home page: id, image, start time, title, sponsor, and a state given
 * both as an integer and as text.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class KeTaoHomeActionInfor extends BaseData {

	public int actionId;
	public String actionImg;
	public String actionBeginTime;
	public String actionTitle;
	public String actionSponsor;
	public String actionStateDesc;
	public int actionState;

}
