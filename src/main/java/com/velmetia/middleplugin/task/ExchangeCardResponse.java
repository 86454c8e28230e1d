/*
 * Reply whose data is one ExchangeCardInfo describing a card exchange.
 */
package com.velmetia.middleplugin.task;

import com.ky.syntask.protocol.data.BaseResponse;
import com.velmetia.middleplugin.task.mode.ExchangeCardInfo;

/**
 * 交换名片返回
 */
public class ExchangeCardResponse extends BaseResponse {
    public ExchangeCardInfo data;
}
