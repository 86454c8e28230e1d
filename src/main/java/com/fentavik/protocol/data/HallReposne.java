/*
 * Holds the social hall payload under data: four integer counters, plus five lists of hot chat
 * rooms, topics, technologies, header carousel images and meetings.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.fentavik.protocol.data.mode.AdsInfo;
import com.fentavik.protocol.data.mode.FairAbsInfo;
import com.fentavik.protocol.data.mode.HotBar;
import com.hx.keyi.task.protocol.data.TribeTopicData;

import java.util.ArrayList;

/**
 * 社交大厅
 */
public class HallReposne extends BaseResponse {

	public HallInfo data;

	public static class HallInfo extends BaseData {
		public int tecSum;// 发布科技的总条数
		public int topicSum;// 发布兴趣专题的总条数
		public int actionSum; // 能交会
		public int chatSum; // 直通车聊天室
		public ArrayList<HotBar> chatList = new ArrayList<HotBar>();// 热门的直通车聊天室列表
		public ArrayList<TribeTopicData> topicList = new ArrayList<TribeTopicData>();// 热门的兴趣专题列表
		/**
		 * Unlike the other four lists, tecList has no initializer, so it stays null until assigned
		 * and readers must check it before iterating.
		 */
		public ArrayList<GetUserTecListResponse.UserTecTopInfo> tecList;// 热门的科技列表
		public ArrayList<AdsInfo> adPics = new ArrayList<AdsInfo>();// 头部轮播图片
		public ArrayList<FairAbsInfo> actionList = new ArrayList<FairAbsInfo>(); // 能交会列表
	}

}
