/*
 * Holds one news article's detail under data, with body text, view count and a separate set of
 * share title, text, image and link.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

public class InformationDetailResponse extends BaseResponse {

    public InformationDetailInfor data;

    public static class InformationDetailInfor extends BaseData {
    	public int id;
    	public String title;
    	public String time;
    	public String summary;
    	public String source;
    	public String content;
    	/**
    	 * The view count is kept as a String, not a number.
    	 */
    	public String browseNum;
    	public String url;
    	public String shareTitle;
    	public String shareContent;
    	public String shareImg;
    	public String shareUrl;
    }

}
