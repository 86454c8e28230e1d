/*
 * Groups the app-wide constants: app identity strings, an intent action name, push channel tags,
 * SMS verification types and keys for custom chat message attributes. Nested classes group related
 * values. In SMS_CODE the user-type values (1, 2) overlap the operation codes (1, 2, 3), so an int
 * alone does not say which group it belongs to.
 */
package com.hx.keyi;

/**
 * Final, and holding only static fields, so it serves as a namespace and is not meant to be
 * extended.
 */
public final class Constants
{
	/**
	 * Begins and ends with a slash, so it can sit between a base directory and a file name.
	 */
	public static final String IMAGE_PATH = "/keyi/";

	public static final String APP_DOWND_LOAD_URL = "http://short-link.example/qchH5v";
	public static final String APP_CHINESE_NAME = "星桥互联";
	public static final String APP_PAGENAME = "com.fentavik";
	public static final String APP_NAME = "keyi";
	public static final String MAIN_APP_NAME = "keyi";
	public static final String PC_NET_NAME = "星桥网PC端";

	/**
	 * A plain action string; any sender and receiver using it must agree on this exact text.
	 */
	public static final String ACTION_MESSAGE_ARRIVED = "com.hx.keyi.ICometMesgArrived";

	/**
	 * Each channel tag is a distinct lowercase string, so one tag names exactly one channel.
	 */
	public static final String JPUSH_CHANNEL_KEYI_NOTICE = "keyinotice";
	public static final String JPUSH_CHANNEL_LOCAL_NOTIC = "localnotice";
	public static final String JPUSH_CHANNEL_TOPIC = "topic";
	public static final String JPUSH_CHANNEL_FOLLOW = "follow";
	public static final String JPUSH_CHANNEL_TEXT_TOPIC = "text_topic";
	public static final String JPUSH_CHANNEL_VOTE_TOPIC = "vote_topic";
	public static final String JPUSH_CHANNEL_APPRASILA_NOTICE = "appraisal_notice";//推送评审通知
	
	/** 短信验证码操作类型 **/
	public static final class SMS_CODE
	{
		/** 单人 **/
		public static final int SMS_USER_TYPE_SINGLE = 1;
		/** 集体用户 **/
		public static final int SMS_USER_TYPE_GROUP = 2;
		/** 注册 **/
		public static final int SMS_RIGISTER_CODE = 1;
		/** 忘记密码 **/
		public static final int SMS_FORGET_PASSWORD_CODE = 2;
		/** 升级个人资料 **/
		public static final int SMS_UPGRADE_ACCOUNT_CODE = 3;
	}

	/** 自定义消息类型 **/
	public static final class Custome_Message_Type
	{
		/**
		 * These three keys name share fields carried in a message, next to the isShare flag below.
		 */
		public static final String TYPE_SHARE_CONTENT = "shareContent";
		public static final String TYPE_SHARE_URL = "shareUrl";
		public static final String TYPE_SHARE_CONTENT_IMAGE = "contentImage";
		/** KY表情 **/
		public static final String TYPE_IS_KY_EXPRESSION = "isKyExpression";
		/** 分享信息 **/
		public static final String TYPE_IS_SHARE = "isShare";
		/** 动态消息 **/
		public static final String TYPE_IS_ACTION = "isAction";
		/** 加入动态消息提示 **/
		public static final String TYPE_IS_JOIN_TIP = "isJoinTip";
		/** 加入人的姓名 **/
		public static final String TYPE_JOIN_NAMET = "joinName";
		/** 加入人对应的ID **/
		public static final String TYPE_JOIN_ID = "joinId";
		
		/** 判断是否第一次向群组发送消息，用来做第一条消息提示显示 **/
		public static final String TYPE_IS_FIRST_ADD = "isFirstAdd";
		
		/** 环信用户昵称 **/
		public static final String HUANXIN_ATTRIBUTE_NICK = "nick";
		/** 环信用户头像 **/
		public static final String HUANXIN_ATTRIBUTE_FACEPHOTO = "facephoto";
		/** 环信群组头像 **/
		public static final String HUANXIN_ATTRIBUTE_CHATPHOTO = "chatphoto";
		/** 环信群组名称 **/
		public static final String HUANXIN_ATTRIBUTE_CHATNAME = "chatname";
	}

}
