/*
 * Wraps a search reply whose data lists AllSearchResponse.UserInfo entries; it adds no logic.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;

import java.util.ArrayList;

public class UserInfoResponse extends BaseResponse {


	private static final long serialVersionUID = -4210955153383088043L;
	public ArrayList<AllSearchResponse.UserInfo> data ;
}
