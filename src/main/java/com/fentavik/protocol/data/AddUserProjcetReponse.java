/*
 * Response wrapper whose static nested data record holds a single integer id.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

public class AddUserProjcetReponse extends BaseResponse {
    public AddUserProjcet data;
    public static class AddUserProjcet extends BaseData {
        public int id;
    }
}
