/*
 * One string per home page section, held as the pics field of KeTaoHomeInfor.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class KeTaoHomePicsInfor extends BaseData {

	public String patent;
	public String tec;
	public String provider;
	public String expert;
	public String college;
	public String action;
	public String company;
	public String exh;
}
