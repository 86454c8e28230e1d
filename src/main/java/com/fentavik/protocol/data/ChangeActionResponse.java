/*
 * Response wrapper whose data field is a list of FairAbsInfoNew records.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.FairAbsInfoNew;

import java.util.ArrayList;

public class ChangeActionResponse extends BaseResponse {
    public ArrayList<FairAbsInfoNew> data;
}
