/*
 * Response wrapper that reuses the DuliApp record from DuliAppResponse as its data.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.DuliAppResponse;

public class AppMatchResponse extends BaseResponse {
    public DuliAppResponse.DuliApp data;
}
