/*
 * Holds a content text and its images as a single imgs string.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class ContentData extends BaseData {

	public String content;
	public String imgs;
}
