/*
 * Company list entry with id, name, photo, product and summary text.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class CompanyInfo extends BaseData {
	public int id;
	public String companyName;
	public String facePhoto;
	public String product;
	public String summary;
}
