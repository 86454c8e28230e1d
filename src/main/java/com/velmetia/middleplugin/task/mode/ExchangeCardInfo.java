/*
 * One card-exchange record holding a person's contact and company details. Direction, state and
 * the type and collect flags are kept as integer codes.
 */
package com.velmetia.middleplugin.task.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

/**
 * 名片交换信息
 */
public class ExchangeCardInfo extends BaseData {
    public int cardId;
    public String userId;
    public String userName;
    public String facePhoto;
    public String mobile;
    public String email;
    public String compName;
    public int identityType;
    public int expertType;
    public int isCollect;
    // 0 收到的请求，1 发出的请求
    public int isRequestor;
    // 1 待同意，2 已交换
    public int state;
}
