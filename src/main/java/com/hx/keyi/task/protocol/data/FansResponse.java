/*
 * Wraps a reply whose data is a list of FriendEntity objects and declares no nested types.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;

import com.hx.keyi.entity.FriendEntity;

import java.util.ArrayList;

public class FansResponse extends BaseResponse {
    private static final long serialVersionUID = -602501867646452706L;
    public ArrayList<FriendEntity> data;
}
