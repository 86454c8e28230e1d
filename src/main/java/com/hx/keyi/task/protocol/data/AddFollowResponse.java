/*
 * Holds a follow result: a response-level id plus a FolloWData with its own id and status.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;

import java.io.Serializable;

public class AddFollowResponse extends BaseResponse {

    private static final long serialVersionUID = -6791225788858968223L;

    public FolloWData data;

    public String id;// 主题id

    /**
     * Non-static, so each instance needs and references an enclosing AddFollowResponse.
     */
    public class FolloWData implements Serializable {

        private static final long serialVersionUID = 3966652672194190483L;

        public String id;
        public int status;// 跟进时需要

    }
}
