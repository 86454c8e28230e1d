/*
 * Holds a content string and an imgs string as a standalone serializable data type.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.mode.BaseData;

public class ContentData extends BaseData {

    private static final long serialVersionUID = 7439290824158685255L;

    public String content;
    public String imgs;
}
