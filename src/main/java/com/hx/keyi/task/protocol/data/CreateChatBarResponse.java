/*
 * Returns the created chat group's id inside a list, so readers take it from an element and must
 * handle a null or empty data list.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class CreateChatBarResponse extends BaseResponse {

    private static final long serialVersionUID = -6214761619443933424L;

    public ArrayList<CreateChatbarInfo> data;

    public static class CreateChatbarInfo extends BaseData {

        private static final long serialVersionUID = -4722314465287002512L;

        public int chatId; // 聊吧ID
    }
}
