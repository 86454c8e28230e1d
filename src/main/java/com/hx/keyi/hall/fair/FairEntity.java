/*
 * Holds one fair's name, time, organising unit and state through plain getters and setters. state
 * is an int meant to be compared with the three FAIR_STATE constants; nothing here limits it to
 * them, and a new instance starts at 0.
 */
package com.hx.keyi.hall.fair;

import com.ky.syntask.protocol.data.mode.BaseData;

/**
 * Description:机构博览会实体
 */

public class FairEntity extends BaseData{

	private static final long serialVersionUID = -4479132105621376447L;

	public static final int FAIR_STATE_ANNOUNCE = 6151;//6151招贴
	public static final int FAIR_STATE_PROGRESS = 61516;//61516进行
	public static final int FAIR_STATE_FALL = 6156;//6156落幕
	
	private String fairName;
	private String fairTime;
	private String fairUnit;
	private int state;
	
	public String getFairName() {
		return fairName;
	}
	public void setFairName(String fairName) {
		this.fairName = fairName;
	}
	public String getFairTime() {
		return fairTime;
	}
	public void setFairTime(String fairTime) {
		this.fairTime = fairTime;
	}
	public String getFairUnit() {
		return fairUnit;
	}
	public void setFairUnit(String fairUnit) {
		this.fairUnit = fairUnit;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
}
