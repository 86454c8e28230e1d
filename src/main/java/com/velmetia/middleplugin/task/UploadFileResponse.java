/*
 * Upload reply wrapping a single UploadFile payload; all uploaded files share one string field
 * rather than a list.
 */
package com.velmetia.middleplugin.task;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

/**
 * 上传文件返回：fullurl为AES加密的文件地址，多个文件时以";"分隔
 */
public class UploadFileResponse extends BaseResponse {
    public UploadFile data;

    public static class UploadFile extends BaseData {
        public String fullurl;
    }
}
