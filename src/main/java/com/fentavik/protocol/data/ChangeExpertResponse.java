/*
 * Response wrapper whose data field is a list of ResExpertInfo records.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.ResExpertInfo;

import java.util.ArrayList;

public class ChangeExpertResponse extends BaseResponse {
    public ArrayList<ResExpertInfo> data;
}
