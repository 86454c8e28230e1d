/*
 * Holds the fair list returned in data, one FairAbsInfoNew per fair.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.FairAbsInfoNew;

import java.util.ArrayList;

/**
 * 获取展会列表response
 */
public class FairAllSigningResponse extends BaseResponse {
    public ArrayList<FairAbsInfoNew> data;
}
