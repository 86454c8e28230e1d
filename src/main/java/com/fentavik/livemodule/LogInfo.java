/*
 * One chat history entry, filled by Gson from the history reply; addMessages reads its content,
 * sender, photo and ts.
 */
package com.fentavik.livemodule;

import com.ky.syntask.protocol.data.mode.BaseData;

public class LogInfo extends BaseData
{
    public String msgId;

    public String msgContent;

    public String msgTime;

    public String msgType;

    public String userId;

    public String userName;

    public String facePhoto;

    public String roomId;

    public int ts;
}
