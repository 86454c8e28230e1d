// Stand-in for NetEase IM SDK's IMMessage.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

public interface IMMessage extends Serializable {
    String getSessionId();

    SessionTypeEnum getSessionType();
}
