/*
 * One saved business card: contact name, company, photo, phone, email, two integer type codes,
 * user id and an authentication flag.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

/**
 * 类    描述：名片夹列表单条信息类
 */
public class CardCollectListInfo extends BaseData {
    public String userName;
    public String compName;
    public String facePhoto;
    public String mobile;
    public String email;
    public int expertType;
    public int identityType;
    public String userId;
    public boolean isAuth;

}
