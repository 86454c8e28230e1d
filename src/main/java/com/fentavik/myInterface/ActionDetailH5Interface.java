package com.fentavik.myInterface;

import android.webkit.JavascriptInterface;

/**
 * Callback exposed to page script for opening a project's presenter detail.
 */
public interface ActionDetailH5Interface {
    /**
     * 团队（项目）说明人详情
     * @param projectId 项目主键id
     * @param exhId 展会id
     */
    @JavascriptInterface
    public void exhProjectDetail(String projectId, String exhId);
}
