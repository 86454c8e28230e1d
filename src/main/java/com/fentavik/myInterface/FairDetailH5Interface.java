package com.fentavik.myInterface;

import android.webkit.JavascriptInterface;

/**
 * Every method here is callable from page script. Parameters arrive as strings, and most take the
 * fair id as the first argument.
 */
public interface FairDetailH5Interface {
    /**
     * 技术团队（高校院所)列表页
     *
     * @param exhId 展会编号
     */
    @JavascriptInterface
    public void exhCollegeList(String exhId);

    /**
     * 技术团队（高校院所)的团队(项目）列表页
     *
     * @param exhId
     * @param collegeId
     */
    @JavascriptInterface
    public void exhCollegeProjectList(String exhId, String collegeId);

    /**
     * 团队(项目）说明人详情
     *
     * @param projectId 项目ID
     * @param exhId     展会编号
     */
    @JavascriptInterface
    public void exhProjectDetail(String projectId, String exhId);

    /**
     * 技术团队（高校院所)详情页
     *
     * @param collegeId
     * @param exhId
     * @param shortName
     * @param description
     * @param city
     */
    @JavascriptInterface
    public void kyhlExhCollegeDetail(String collegeId, String exhId, String shortName, String description, String city);

    /**
     * 团队(项目）列表页面
     *
     * @param exhId 展会编号
     */
    @JavascriptInterface
    public void exhProjectList(String exhId);

    /**
     * 项目视频库精彩列表
     *
     * @param exhId 展会编号
     */
    @JavascriptInterface
    public void exhVideoDockList(String exhId);

    /**
     * 展会行业专家列表
     *
     * @param exhId 展会编号
     */
    @JavascriptInterface
    public void exhExpertList(String exhId);

    /**
     * 展会需求列表
     *
     * @param exhId 展会编号
     */
    @JavascriptInterface
    public void exhDemandList(String exhId);

    /**
     * 视频库详情
     *
     * @param exhId   展会编号
     * @param videoId 视频编号
     */
    @JavascriptInterface
    public void videoDockDetail(String exhId, String videoId);

    /**
     * 行业专家详细
     *
     * @param exhId
     * @param expertId
     */
    @JavascriptInterface
    public void exhExpertDetail(String exhId, String expertId);

    /**
     * 需求列表详细
     *
     * @param exhId
     * @param demandId
     */
    @JavascriptInterface
    public void exhDemandDetail(String exhId, String demandId);

    /**
     * 展会直播
     *
     * @param exhId 展会id
     */
    @JavascriptInterface
    public void exhLive(String exhId);
}
