package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class TribeTopicData extends BaseData {

	private static final long serialVersionUID = -2633033938123922637L;
	public String createtime ;
	public String title ;// 帖子标题
	public String name ;// 帖子内容
	public String knumber ;// 用户名
	public String tribename ;// 圈子名
	public int id ;
	public int tribe ;
	public String showname ;
	/**
	 * A String here, though TribeListData.replysum is an int.
	 */
	public String replysum ;
	public ArrayList<ContentData> content ;
	public int browsesum ;
	public int voteusers ;
	public int praise ;
	/**
	 * istop
	 *  0---未置顶
	 * 	1---后台置顶
	 * 	2---用户置顶
	 */
	public int istop;// 是否置顶
	/***
	 * iscream
	 *  0---未加精
	 * 	1---后台加精
	 * 	2---用户加精
	 */
	public int iscream;// 是否标记加精
	public int isvote;

	/**
	 * A String flag, so compare it with "1" rather than reading it as a number.
	 */
	public String isdel;// 0-正常,1-删除
}
