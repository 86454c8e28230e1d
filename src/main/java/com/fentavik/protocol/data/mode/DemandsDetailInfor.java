/*
 * Full detail of one demand: description, industry, location, contact, owner id, an integer review
 * status and a set of share fields. Price is kept as text.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class DemandsDetailInfor extends BaseData {

	public String url;
	public String title;
	public String price;
	public String descript;
	public String industryTypeDesc;
	public String province;
	public String city;
	public String contactName;
	public int status;//对应isHot，1代表提交成功，0代表已过期，2过审，-1提交，-2拒绝
	public String userId;
	public String shareTitle;
	public String shareContent;
	public String shareImg;
	public String shareUrl;
	public String unit;
	
}
