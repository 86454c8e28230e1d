/*
 * Carries a list of TribeTopicData posts in data. The nested TribeAllInfo holds a single topic
 * total.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class TribeListResponse extends BaseResponse {


	private static final long serialVersionUID = -3127282775044693562L;
	public ArrayList<TribeTopicData> data ;

	public static class TribeAllInfo extends BaseData {

		private static final long serialVersionUID = 6590842060293384823L;
		public int topicSum ;
	}


}
