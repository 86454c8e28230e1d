package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

/**
 * Each field is an icon address keyed by home entry.
 */
public class GXHomeIcon extends BaseData {
	public String expert; // 专家团
	public String college; // 平台
	public String service; // 服务
	public String tec; // 成果
	public String action; // 对接会
	public String demand; // 需求
	public String policy; // 消息播报
	public String news; // 最新政策

}
