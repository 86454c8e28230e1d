package com.fentavik.myInterface;

import android.webkit.JavascriptInterface;

/**
 * Bridge for the offline activity page. Methods that return values hand them back to script
 * synchronously.
 */
public interface OfflineInterface {
    /**
     * 查看项目详情页
     * @param projectId
     */
    @JavascriptInterface
    public void actDetail(String projectId);
    /**
     * 搜索页
     * @param keyWord
     */
    @JavascriptInterface
    public void searchActList(String keyWord);

    /**
     * 设置从webView传递过来的筛选参数 对应的原生filterActivity
     * @param categoryOneId
     * @param categoryOneName
     * @param categoryTwoId
     * @param categoryTwoName
     * @param city
     * @param keyWord
     */
    @JavascriptInterface
    public void acceptSearchParam(String categoryOneId, String categoryOneName, String categoryTwoId, String categoryTwoName, String city, String keyWord);

    /**
     * 设置地区筛选参数
     * @param province
     * @param city
     * @param district
     * @param streetCode
     * @param makeDate
     */
    @JavascriptInterface
    public void acceptAreaSearchParam(String province, String city, String district, String streetCode, String makeDate);

    /**
     * 打开手机相册
     */
    @JavascriptInterface
    public void pickImage();

    /**
     * 多选图片
     */
    @JavascriptInterface
    public void pickImageMulity();

    /**
     * 从webView获取用户Id
     */
    @JavascriptInterface
    public String getUserId();

    /**
     * 从webView获取用户手机号
     */
    @JavascriptInterface
    public String getPhone();

    /**
     * 關閉webView
     */
    @JavascriptInterface
    public void finish();

    /**
     * 扫描二维码
     */
    @JavascriptInterface
    public void scanQRcode();
    /**
     * 跳转登陆界面
     */
    @JavascriptInterface
    public void toLogin();

    /**
     * 拨打电话
     * @param phone
     */
    @JavascriptInterface
    public void callTellPhone(String phone);

    /**
     * Opens a chat with the given user id.
     */
    @JavascriptInterface
    public void toChat(String userId);

    /**
     * Share arguments are the URL, title, content text and image, in that order.
     */
    @JavascriptInterface
    public void share(String url, String shareTitle, String shareContent, String shareImg);

    /**
     * 跳转到绑定手机号界面
     */
    @JavascriptInterface
    public void toBindPhone();
}
