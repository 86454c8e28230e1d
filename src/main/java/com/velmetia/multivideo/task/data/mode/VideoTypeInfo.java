/*
 * One meeting type, as an id and name pair.
 */
package com.velmetia.multivideo.task.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

/**
 * 会议类型
 */
public class VideoTypeInfo extends BaseData {
    public int id;
    public String name;
}
