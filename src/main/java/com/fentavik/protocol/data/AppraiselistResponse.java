/*
 * Response wrapper whose data is a list of AppraiseInfo entries. Each entry has an int id and the
 * strings title, time, source, to and showName.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

/**
 *
 * @ClassName AppraiselistResponse
 * @Description 点评列表数据结构
 */
public class AppraiselistResponse extends BaseResponse {
    public ArrayList<AppraiseInfo> data;

    /**
     * This is an inner, non-static class, so each instance belongs to an enclosing response
     * object.
     */
    public class AppraiseInfo extends BaseData{
        public int id;
        public String title;
        public String time;
        public String source;
        public String to;
        public String showName;
    }
}
