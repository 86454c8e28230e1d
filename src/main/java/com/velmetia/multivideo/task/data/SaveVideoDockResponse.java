/*
 * Response to saving a video docking; data.dockId holds the saved docking's id.
 */
package com.velmetia.multivideo.task.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

/**
 * 保存视频对接返回
 */
public class SaveVideoDockResponse extends BaseResponse {
    public SaveVideoDock data;

    public static class SaveVideoDock extends BaseData {
        public int dockId;
    }
}
