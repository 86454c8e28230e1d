/*
 * Response wrapper whose data field holds a list of ImageTextInfo posts.
 */
package com.fentavik.livemodule.task;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.livemodule.task.mode.ImageTextInfo;

import java.util.ArrayList;

/**
 *
 * @ClassName GetImageTextListResponse
 * @Description 图文消息列表
 */
public class GetImageTextListResponse extends BaseResponse {
    public ArrayList<ImageTextInfo> data;
}
