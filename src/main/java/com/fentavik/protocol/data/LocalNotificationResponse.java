/*
 * Response wrapper for the local notification list. Each LocalNotification has a numeric id, a
 * title, a picture string, HTML content and a creation time kept as text, so comparing by time
 * means parsing it with the noted pattern first.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

/**
 * 获取本地通知列表response
 */
public class LocalNotificationResponse extends BaseResponse {

    public ArrayList<LocalNotification> data;

    public static class LocalNotification extends BaseData {
        public int id;
        public String title;
        public String pic;
        public String content; // html
        public String createTime; // yyyy-MM-dd HH:mm:ss
    }
}
