package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

/**
 * 公司详情中的 产品列表
 */
public class CompanyProduct extends BaseData {

	public int id;// ID
	public String productName; // 产品名称
	public String summary; // 简介
	/**
	 * Price is a string, so it may hold text as well as a number.
	 */
	public String price; // 价格
	public String picture; // 图片路径
}
