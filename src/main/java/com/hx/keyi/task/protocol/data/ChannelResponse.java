/*
 * Lists channels as ChannelInfo entries; ChannelInfo is a non-static inner class, so each instance
 * references an enclosing ChannelResponse and must be created through one.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class ChannelResponse extends BaseResponse {

    private static final long serialVersionUID = -826543453491499113L;

    public ArrayList<ChannelInfo> data;

    public class ChannelInfo extends BaseData {

        private static final long serialVersionUID = -225652470263343665L;
        public String channel; // 频道
        public String name; // 频道名称（位置）

        public int count; // 标志区分
    }
}
