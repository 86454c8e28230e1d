/*
 * Response wrapper whose data field is a list of PatentInfo records.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.PatentInfo;

import java.util.ArrayList;

public class ChangePatentResponse extends BaseResponse {
    public ArrayList<PatentInfo> data;
}
