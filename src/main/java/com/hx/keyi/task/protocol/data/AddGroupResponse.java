/*
 * Wraps a single GroupData object in its public data field.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;

public class AddGroupResponse extends BaseResponse {

    private static final long serialVersionUID = -879084414937973773L;
    public GroupData data;

}
