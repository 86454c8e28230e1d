/*
 * One exhibition entry with name, logo, time, an audit state and a reason text.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class MyActionInfo extends BaseData {

	public int eId;
	public String eName;
	public String eLogo;
	public String eTime;
	public String reason;

	/**
	 * 0, 未审批 1、审批中 2、审批通过 3、审批不通过
	 */
	public int auditState;
}
