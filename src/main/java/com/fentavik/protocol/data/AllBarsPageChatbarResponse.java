/*
 * Response wrapper whose data field is a list of HotBar entries.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.HotBar;

import java.util.ArrayList;

public class AllBarsPageChatbarResponse extends BaseResponse {
    public ArrayList<HotBar> data;
}
