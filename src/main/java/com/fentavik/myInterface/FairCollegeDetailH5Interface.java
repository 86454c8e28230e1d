package com.fentavik.myInterface;

import android.webkit.JavascriptInterface;

/**
 * Same callback signature as on the action detail page, taking the project id first and the fair
 * id second.
 */
public interface FairCollegeDetailH5Interface {
    /**
     * 团队(项目）说明人详情 展会版
     * @param projectId 项目ID
     * @param exhId 展会编号
     */
    @JavascriptInterface
    public void exhProjectDetail(String projectId, String exhId);
}
