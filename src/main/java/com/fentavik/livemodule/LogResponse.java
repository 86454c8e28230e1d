/*
 * Gson target for the history reply; data holds the returned entries.
 */
package com.fentavik.livemodule;

import com.ky.syntask.protocol.data.BaseResponse;

import java.util.ArrayList;

public class LogResponse extends BaseResponse
{
    public ArrayList<LogInfo> data;
}
