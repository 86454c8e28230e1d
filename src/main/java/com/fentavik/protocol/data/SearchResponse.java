/*
 * Response wrapper whose data list holds search hits as SearchInfo items.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.SearchInfo;

import java.util.ArrayList;

/**
 * 搜索结果response
 */
public class SearchResponse extends BaseResponse {
    public ArrayList<SearchInfo> data;
}
