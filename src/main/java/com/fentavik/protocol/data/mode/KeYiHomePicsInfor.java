/*
 * One string per home page section, held as the pics field of KeYiHomeInfor.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class KeYiHomePicsInfor extends BaseData {

	public String news;
	public String policy;
	public String college;
	public String expert;
	public String service;
	public String tec;
	public String demand; //教练需求和代表需求
}
