/*
 * Wraps a plain list of MinePageResponse.HotBar entries in data, so its shape follows that type.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;

import java.util.ArrayList;

public class AllBarsPageChatbarResponse extends BaseResponse {

    private static final long serialVersionUID = -2956617485605969127L;

    public ArrayList<MinePageResponse.HotBar> data;

}
