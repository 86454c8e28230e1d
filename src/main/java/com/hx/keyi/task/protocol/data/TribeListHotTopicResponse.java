/*
 * Carries hot tribe topics as TribeTopicData entries in data, plus extradata typed only as Object.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;

import java.util.ArrayList;

public class TribeListHotTopicResponse extends BaseResponse {
	
	private static final long serialVersionUID = 425325521296355753L;
	public ArrayList<TribeTopicData> data ;
	public Object extradata;
}
