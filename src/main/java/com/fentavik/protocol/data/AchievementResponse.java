/*
 * Response wrapper whose data nests an integer total beside a list of
 * GetUserTecListResponse.UserTecTopInfo entries.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class AchievementResponse extends BaseResponse {
    public UserTecListInfo data;

    public static class UserTecListInfo extends BaseData {
        public int total;
        public ArrayList<GetUserTecListResponse.UserTecTopInfo> data;
    }
}
