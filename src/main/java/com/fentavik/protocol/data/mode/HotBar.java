package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

/**
 * 文 件 名：HotBar.java 功能 说明： 社交大厅 热门直通车聊天室列表数据 (武侠社交大厅)
 */
public class HotBar extends BaseData {
	/**
	 * Identity codes are strings, to compare with the identity field using equals.
	 */
	public static final String IDENTITY_VISITOR = "1";
	public static final String IDENTITY_MEMBER = "2";
	public static final String IDENTITY_MANAGER = "3";
	public int id;
	public String name; // 聊天室名称
	public int persons; // 聊天室对应的成员数
	public String province; // 省份名字
	public String city; // 市的名字
	public String area; // 区域名字
	public String introduction; // 聊天室介绍
	public String qrCode; // 二维码
	public String chatNo; // 聊天室号码
	public  String facePhoto;// 聊天室对应的头像

	/*
	 * kind： 类型 0.创建人 1.加入的 2.最热 istop：是否置顶 0.正常 !0 置顶 valid：有效性 0.有效 !0 无效
	 * createTime ： 创建时间 finalTime： 查询最新消息时间
	 */
	public int kind;
	/**
	 * Any nonzero value means pinned; for valid, nonzero means invalid.
	 */
	public int istop;
	public int valid;
	public String createTime;
	public String finalTime;
	public  String userId;
	/**
	 * Holds one of the IDENTITY_ constants above.
	 */
	public  String identity;// 用户相关的tag标识 1 2 3

	public String kindName;
}
