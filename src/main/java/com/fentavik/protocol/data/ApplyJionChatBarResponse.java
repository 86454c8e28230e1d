/*
 * Response wrapper whose static nested data record carries a single integer applyState.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

public class ApplyJionChatBarResponse extends BaseResponse {
    public ApplyJionChatBar data;
    public static class ApplyJionChatBar extends BaseData {
        public int applyState;
    }
}
