/*
 * College data for a project in an online meeting: company name, photo, user name, page url, and
 * share text and url.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

/**
 * 类    描述：在线对接会中的我要对接的项目相关的学院信息.
 */
public class OnlineActionCollegeInfo extends BaseData {
    public String companyName;
    public String facePhoto;
    public String shareContent;
    public String shareUrl;
    public String url;
    public String userName;
}
