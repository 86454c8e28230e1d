/*
 * Carries a list of tribe reply reminders. Each entry ties a topic id to the reply text, the
 * replier's name and photo, creation times and two 0/1 flags.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class TribeRemindResponse extends BaseResponse {


	private static final long serialVersionUID = 1658326409966592049L;
	public ArrayList<TribeRemindInfo> data ;


	public static class TribeRemindInfo extends BaseData {
		private static final long serialVersionUID = 7637832064407287968L;
		public int topic ;
		public String facephoto ;
		public String TOPICREPLY ;
		public String replycontent ;
		public String replynumber ;//回复评论的用户id 回复楼主是null
		public String replyknumbershowname ;// 回复名
		public String topiccontent ;
		public String client ;
		public String createtime ;//回复时间
		public String knumber ;
		public String title ;
		public String topiccreatetime ;
		public int id ;
		/**
		 * Read islook == 1 as viewed. An entry built without this value keeps 0, which is the
		 * unviewed value.
		 */
		public int islook ;// 0/1 (1代表是已查看的信息)
		public int intertype ;// 0/1(1是楼主)
	}
}
