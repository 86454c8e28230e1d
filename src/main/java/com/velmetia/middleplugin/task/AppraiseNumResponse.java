/*
 * Reply carrying the number of items not yet appraised, wrapped in an AppraiseNum under data.
 */
package com.velmetia.middleplugin.task;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

/**
 * 未评价数量返回
 */
public class AppraiseNumResponse extends BaseResponse {
    public AppraiseNum data;

    public static class AppraiseNum extends BaseData {
        public int count;
    }
}
