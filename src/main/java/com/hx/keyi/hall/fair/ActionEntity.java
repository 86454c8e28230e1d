/*
 * Carries one activity or technology-market record in public mutable fields, plus constants for
 * its type codes, channel codes and detail-page kinds. sitecode starts as "android"; every other
 * field stays unset until a caller fills it.
 */
package com.hx.keyi.hall.fair;

import com.ky.syntask.protocol.data.mode.BaseData;

/**
 * Description:活动、科技超市 活动实体
 */

public class ActionEntity extends BaseData{

	private static final long serialVersionUID = 3368901780176249870L;
	
	public static final int TYPE_CODE_ACTION = 49;// 活动
	public static final int TYPE_CODE_APPRISE = 50;// 评价
	public static final String CHANNEL_CODE_DEV = "dev";// 开发
	public static final String CHANNEL_CODE_SERVICE = "service";//服务产品
	public static final String CHANNEL_CODE_ACTION = "act";// 活动
	public static final String CHANNEL_CODE_TEC = "tec";// 找技术
	public static final String CHANNEL_CODE_ZONE = "space";//产品空间
	/**
	 * These three values are the kinds meant for actionType; nothing in the class checks that the
	 * field holds one of them.
	 */
	public static final int ACTION_TYPE_ACTION_DETAIL_INT = 0; // 活动详情页（核心服务）
	public static final int ACTION_TYPE_ACTION_INT = 1; // 活动详情页
	public static final int ACTION_TYPE_TEC_INT = 2; // 科技超市详情页
		
	public String sitecode = "android";//来源渠道
	public String channelcode;//频道代码
	public int typecode;
	public String fromuser;
	public String touser;
	public String otherid;//评价机构Code或者活动类型
	public String infoid;
	public String actionTitle;//机构名称或者活动题目
	public String title;
	public int actionType;
}
