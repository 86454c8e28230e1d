/*
 * Record for one follow relation between users: follower and following ids, display fields such as
 * nick, photo, remark and showname, a huanxinid, and an optional group. The status field holds
 * STATUS_FANS (1) or STATUS_FOLLOW_EACH (2), and the matching label strings are kept here as
 * constants for display. toString prints every field, including the nested group object, for
 * logging.
 */
package com.hx.keyi.entity;

import com.ky.syntask.protocol.data.mode.BaseData;

public class FriendEntity extends BaseData{
	private static final long serialVersionUID = -6638138257929229135L;
	
	public static final int STATUS_FANS = 1;
	public static final int STATUS_FOLLOW_EACH = 2;
	public static final String FANS_STRING = "关注";
	public static final String FOLLOW_EACH = "互相关注";
	
	public String id;
	public String follower;//粉丝id
	public String following; //关注id
	public String nick;
	public String facephoto;
	public String remark;
	public int status;//1 已关注 2互相关注
	public String statusname;//状态名称
	public String huanxinid;
	public Groups groups;
	public String isKf;
	public String showname;
	
	
	/**
	 * Group the friend is placed in, identified by gid and shown by name.
	 */
	public static class Groups extends BaseData{
		private static final long serialVersionUID = -850630121461320423L;
		public String gid;
		public String name;
	}
	
	@Override
	public String toString() {
		return "FriendEntity [id=" + id + ", follower=" + follower
				+ ", following=" + following + ", nick=" + nick
				+ ", facephoto=" + facephoto + ", remark=" + remark
				+ ", status=" + status + ", statusname=" + statusname
				+ ", huanxinid=" + huanxinid + ", groups=" + groups
				+ ", isKf=" + isKf + ", showname=" + showname + "]";
	}
}
