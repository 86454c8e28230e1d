/*
 * Response wrapper whose data list holds the exhibition video docking rooms, one ExhVideoDockInfo
 * per room.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.ExhVideoDockInfo;

import java.util.ArrayList;

/**
 * 获取展会视频对接室列表response
 */
public class GetExhVideoDockListResponse extends BaseResponse {
    public ArrayList<ExhVideoDockInfo> data;
}
