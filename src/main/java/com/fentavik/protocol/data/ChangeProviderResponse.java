/*
 * Response wrapper whose data field is a list of ProviderInfo records.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.ProviderInfo;

import java.util.ArrayList;

public class ChangeProviderResponse extends BaseResponse {
    public ArrayList<ProviderInfo> data;
}
