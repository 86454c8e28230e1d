/*
 * One exhibition entry in the home page list: id, logo, sponsor, name, time and an integer status.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class KeYiActionListInfor extends BaseData {

	public int eId;
	public String eLogo;
	public String eSponsor;
	public String eName;
	public String eTime;
	public int eStatus;
}
