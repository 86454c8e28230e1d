/*
 * One demand list entry: id, title, price text, location, integer demand type, and channel and
 * cloud ids.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class DemandInfo extends BaseData {
	public int id;
	public String title;
	public String price;
	public String province;
	public String city;
	public int demandType;
	public String channelId;
	public String channelUserId;
	public String yunId;
}
