/*
 * Wraps a reply carrying one park record, reusing FairTalentParkListResponse.FairTalentParkInfo so
 * that list and detail share one shape.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;

public class FairTalentParkDetailResponse extends BaseResponse{

	private static final long serialVersionUID = 5758757133820893874L;

	public FairTalentParkListResponse.FairTalentParkInfo data;
	
}
