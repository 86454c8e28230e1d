/*
 * Returns a list of AllSearchResponse.ArticleInfo, so its element fields are those of the search
 * reply's article type.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;

import java.util.ArrayList;

public class ArticleInfoResponse extends BaseResponse {

    private static final long serialVersionUID = -4210955153383088043L;

    public ArrayList<AllSearchResponse.ArticleInfo> data;
}
