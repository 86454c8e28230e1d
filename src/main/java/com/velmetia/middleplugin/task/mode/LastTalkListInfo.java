/*
 * Entry for one recent-conversation user: account id, display name and face photo address.
 */
package com.velmetia.middleplugin.task.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class LastTalkListInfo extends BaseData {
    public String userId;
    public String showName;
    public String facePhoto;
}
