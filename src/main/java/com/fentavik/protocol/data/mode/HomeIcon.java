package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class HomeIcon extends BaseData {
    /**
     * Icon addresses, one per home entry.
     */
    public String service; // 服务
    public String exh; // 展览 对应本地的“海峡文化艺术馆”
    public String policy; // 政策
    public String activity; // 活动 对应本地的“文化活动”
    public String news; // 资讯
}
