/*
 * Wraps a reply whose data is a list of full person records, reusing
 * FairTalentCreateListResponse.FairCreateTalentInfo as the element type.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;

import java.util.ArrayList;

public class FairTalentCretorDetailResponse extends BaseResponse{

	private static final long serialVersionUID = -1446221698674677932L;
	
	public ArrayList<FairTalentCreateListResponse.FairCreateTalentInfo> data;

}
