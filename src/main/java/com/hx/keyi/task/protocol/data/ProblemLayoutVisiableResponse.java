/*
 * Holds a reply with one int flag, isOpened.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

public class ProblemLayoutVisiableResponse extends BaseResponse {


	private static final long serialVersionUID = -7915975282007077819L;

	public ProblemLayoutVisiable data;
public static class ProblemLayoutVisiable extends BaseData {
		/**
		 * isOpened is an int rather than a boolean, so readers compare it to a number.
		 */
		public int isOpened;			
	}
}
