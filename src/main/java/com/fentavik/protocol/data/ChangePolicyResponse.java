/*
 * Response wrapper whose data field is a list of PolicyInforChange records.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.PolicyInforChange;

import java.util.ArrayList;

public class ChangePolicyResponse extends BaseResponse {
    public ArrayList<PolicyInforChange> data;
}
