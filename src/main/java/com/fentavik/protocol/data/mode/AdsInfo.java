package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

/**
 * 文 件 名：AdsInfo.java
 * 功能说明： 通用广告栏数据
 */
public class AdsInfo extends BaseData {
	/**
	 * Image path, text and link come from the server as they are.
	 */
	public String pic;// 图片路径
	public String text;// 图片对应的文字
	public String link;// 点击图片感兴趣专题后跳转的网址
}
