/*
 * Response holder whose data is a list of research platform entries, with no wrapper object around
 * the list.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.ResearchPlatformInfo;

import java.util.ArrayList;

/**
 * 获取科技平台列表response
 */
public class ResearchPlatformResponse extends BaseResponse {
	public ArrayList<ResearchPlatformInfo> data;
}
