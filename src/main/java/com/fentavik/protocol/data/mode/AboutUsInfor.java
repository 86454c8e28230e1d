/*
 * Holds one text field, about, with the about-us content.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class AboutUsInfor extends BaseData {

	public String about; // 关于经信联盟
}
