/*
 * Returns a list of AllSearchResponse.ChatInfo, so it shares the search reply's chat entry fields.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;

import java.util.ArrayList;

public class ChatInfoResponse extends BaseResponse {

    private static final long serialVersionUID = -4210955153383088043L;

    public ArrayList<AllSearchResponse.ChatInfo> data;
}
