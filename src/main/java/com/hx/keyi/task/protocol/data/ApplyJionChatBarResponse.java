/*
 * Wraps one ApplyJionChatBar object in data whose only field is the integer applyState; no
 * constants for its values are declared here.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

public class ApplyJionChatBarResponse extends BaseResponse {

    private static final long serialVersionUID = -7985706618093473479L;

    public ApplyJionChatBar data;

    public static class ApplyJionChatBar extends BaseData {
        private static final long serialVersionUID = 3635758205830030667L;
        public int applyState;
    }
}
