/*
 * Carries tribe tags in data. Each TribeTagList holds an id, a name and pid, and is an inner
 * non-static class tied to an enclosing TribeTagResponse.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class TribeTagResponse extends BaseResponse {


	private static final long serialVersionUID = 7366374814289949133L;
	public ArrayList<TribeTagList> data ;

	public class TribeTagList extends BaseData {

		private static final long serialVersionUID = 8616624235340359634L;
		public int id ;
		public String name ;
		public int pid ;

	}
}
