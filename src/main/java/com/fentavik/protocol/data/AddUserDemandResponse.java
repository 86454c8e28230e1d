/*
 * Response wrapper; its nested record is an inner, non-static class, so each instance is tied to
 * an enclosing response.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

public class AddUserDemandResponse extends BaseResponse {
    public AddUserDemandInfor data;
    public class AddUserDemandInfor extends BaseData {
        public int id;
    }
}
