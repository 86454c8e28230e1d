/*
 * Wraps one ActionInfo in data whose only field is a type string; this ActionInfo is a separate
 * class from AllSearchResponse.ActionInfo despite the shared name.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

public class ActionResponse extends BaseResponse {

    private static final long serialVersionUID = -3280807506430260039L;

    public ActionInfo data;

    public static class ActionInfo extends BaseData {
        private static final long serialVersionUID = -3103244297601083557L;

        public String type;
    }

}
