/*
 * Carries the updated group as a GroupData in data.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;

public class UpdateGroupResponse extends BaseResponse {
	
	private static final long serialVersionUID = -7807763983212354109L;
	
	public GroupData data ;

}
