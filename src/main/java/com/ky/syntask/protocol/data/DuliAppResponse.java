/*
 * A response holding a list of DuliApp entries in data. Each entry has channelId, channelName,
 * yunId and channelUserId as strings. Any field not filled stays null.
 */
package com.ky.syntask.protocol.data;

import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

/**
 * 频道（独立应用）列表返回
 */
public class DuliAppResponse extends BaseResponse {

    public ArrayList<DuliApp> data;

    public static class DuliApp extends BaseData {
        public String channelId;
        public String channelName;
        public String yunId;
        public String channelUserId;
    }
}
