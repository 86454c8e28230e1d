/*
 * Wraps a reply whose data is one record, reusing the nested type InnovateTalentInfo declared in
 * FairInnovateTalentListResponse.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;

public class FairTalentInnovateDetailResponse extends BaseResponse{

	private static final long serialVersionUID = -4053484648781737382L;
	
	public FairInnovateTalentListResponse.InnovateTalentInfo data;

}
