/*
 * Wraps a reply whose data is a list of EnterTalentReqListResponse.EnterpriseTalentReqInfo
 * entries, reusing that nested type as it stands.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;

import java.util.ArrayList;

/**
 * 企业人才需求
 */
public class FairTalentRequireDetailResponse extends BaseResponse{

	private static final long serialVersionUID = 2067257096885650454L;

	public ArrayList<EnterTalentReqListResponse.EnterpriseTalentReqInfo> data;
}
