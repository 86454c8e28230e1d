/*
 * Returns a list of FairAllSigningResponse.FairAbsInfo, so the fair constants declared there also
 * interpret these entries.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;

import java.util.ArrayList;

public class FairMineResponse extends BaseResponse {

    private static final long serialVersionUID = 8880798614734750414L;

    public ArrayList<FairAllSigningResponse.FairAbsInfo> data;
}
