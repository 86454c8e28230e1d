/*
 * Holds a reply whose data is a list of records, each with numeric ids, names, status fields, six
 * tag slots, times and counts.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class ResponseFollowTribe extends BaseResponse{
	
	private static final long serialVersionUID = 4262703633997229201L;
	
	public ArrayList<Item> data;
	
	
	public static class Item extends BaseData{

		private static final long serialVersionUID = -3463469815107258598L;

		public int id;

		public int creater;

		/** 圈主帐号 **/
		public String knumber;

		/** 圈子名称 **/
        public String name;

		/** 圈子号 **/
		public String no;

		/** 客户端标识 **/
		public String client;

		/** 圈子头像 **/
		public String img;

		/** 推荐状态 **/
		public int istop;

		/** 有效状态 **/
		public String isvalid;

		/** 圈子描述 **/
		public String introduction;

		/** 状态 **/
		public String isshow;

		/**
		 * orderby is an int but ORDERFIELD below is a String, and nothing in this class relates
		 * the two.
		 */
		public int orderby;

		public String ORDERFIELD;

		/**
		 * isdel is an int while isvalid and isshow are Strings. Likewise updatetime is a long but
		 * createtime a String, and topics is a String but persons an int, so each value needs
		 * handling in its own type.
		 */
		public int isdel;

		/** 某圈子最新帖子更新时间 **/
		public long updatetime;

		/** 创建圈子时间 **/
		public String createtime;

		/**
		 * 地址
		 */
		public String address;

		/**
		 * 标签1
		 */
		public String tag1;

		/**
		 * 标签2
		 */
		public String tag2;

		/**
		 * 标签3
		 */
		public String tag3;

		/**
		 * 标签4
		 */
		public String tag4;

		/**
		 * 标签5
		 */
		public String tag5;

		/**
		 * 标签6
		 */
		public String tag6;

		/**
		 * 话题数
		 */
		public String topics;

		/**
		 * 成员数
		 */
		public int persons;

		/**
		 * 移动端专用大图
		 */
		public String appimg;

	}

}
