/*
 * Holds the list of card-exchange records that the request returns in data.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.CardRecordListInfo;

import java.util.ArrayList;

/**
 * 获取交换名片记录列表response
 */
public class CardRecordListResponse extends BaseResponse {
    public ArrayList<CardRecordListInfo> data;
}
