/*
 * Holds the list of card-folder entries that the request returns in data.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.CardCollectListInfo;

import java.util.ArrayList;

/**
 * 获取名片夹列表response
 */
public class CardCollectListResponse extends BaseResponse {
    public ArrayList<CardCollectListInfo> data;
}
