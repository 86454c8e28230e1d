/*
 * Opens the share sheet and records shares. showShare initializes the share SDK and configures a
 * one-key share dialog whose callback receives the shared URL. doShareLog maps a platform name to
 * a numeric code and posts it with the URL to the server log. It then parses the URL with
 * KeyiUtils.getTypeActionByStr, so that doStatistics can record an analytics event for the kind of
 * page shared.
 */
package com.hx.keyi.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OneKeyShareCallback;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.fentavik.app.MyApplication;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.fentavik.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;

public class ShareUtil {
    public static void showShare(Context context, String title,
                                 String content, String shareUrl, String imgUrl) {
        // The SDK is initialized on every call, before the dialog is built.
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        // The callback is given the same URL that is shared.
        oks.setCallback(new OneKeyShareCallback(shareUrl));
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 分享时Notification的图标和文字
        oks.setNotification(R.drawable.ic_launcher, context.getString(R.string.app_name));
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(title);
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(shareUrl);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(content);
        // imageUrl网络图片
        oks.setImageUrl(imgUrl);
        // url在微信、微博，Facebook等平台中使用
        oks.setUrl(shareUrl);
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(context.getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl("http://sharesdk.cn");
        // 启动分享GUI
        oks.show(context);
    }

    /**
     * A null or empty type does nothing. Otherwise shareUrl must be non-null, since it is
     * dereferenced below.
     */
    public static void doShareLog(String type, String shareUrl) {
        if (!TextUtils.isEmpty(type)) {
            // Codes run 1 to 6 for chatbar, QQ, SinaWeibo, Wechat, WechatMoments and chat. Any
            // other name is logged as 0, and matching is exact and case-sensitive.
            int newtype = 0;
            if (type.equals("chatbar")) {
                newtype = 1;
            } else if (type.equals("QQ")) {
                newtype = 2;
            } else if (type.equals("SinaWeibo")) {
                newtype = 3;
            } else if (type.equals("Wechat")) {
                newtype = 4;
            } else if (type.equals("WechatMoments")) {
                newtype = 5;
            } else if (type.equals("chat")) {
                newtype = 6;
            }
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("shareType", newtype + "");
            params.put("shareUrl", shareUrl);
            BaseProtocol pro = new BaseProtocol();
            pro.setParams(params);
            pro.setResponseClass(BaseResponse.class);
            pro.setUrl("http://webos.tribe-portal.example/common/shareLog");
            // The request is fire-and-forget: the completion callback ignores both result and
            // error, so a failed log request has no effect on the statistics step below.
            TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {

                @Override
                public void onComplete(int runCode, KyException error, Bundle data) {
                }
            });
            KeyiUtils.ActionType actionType;
            // Cutting at tempIndex - 1 also drops the one character before "share=", e.g.
            // "…/article/12?share=1" becomes "…/article/12" before it is parsed.
            int tempIndex = shareUrl.lastIndexOf("share=");
            if (shareUrl.length() > tempIndex && shareUrl.contains("share=")) {
                shareUrl = shareUrl.substring(0, tempIndex - 1);
                actionType = KeyiUtils.getTypeActionByStr(shareUrl);

            } else {
                actionType = KeyiUtils.getTypeActionByStr(shareUrl);
            }
            // If getTypeActionByStr throws on a non-numeric id, the server log has already been
            // sent but no statistics event is recorded.
            doStatistics(actionType);
        }
    }

    private static void doStatistics(KeyiUtils.ActionType actionType) {
        LogUtils.e("aaaa", "actionType.type = " + actionType.type);
        // Every recorded case sends the same statistics_share event with a per-type label. Space,
        // tribe, action, comparison and unmatched (0) types fall through and record nothing.
        switch (actionType.type) {
            case KeyiUtils.TYPE_CHAT_BAR:
//                聊吧分享
                TCAgent.onEvent(MyApplication.getInstance().getApplicationContext(), MyApplication
                        .getInstance().getResources().getString(R.string.statistics_share)
                        , MyApplication.getInstance().getResources().getString(R.string.statistics_share_chatbar));

                break;
            case KeyiUtils.TYPE_DEV:
//            项目--同道--仪器分享
                TCAgent.onEvent(MyApplication.getInstance().getApplicationContext(), MyApplication
                        .getInstance().getResources().getString(R.string.statistics_share)
                        , MyApplication.getInstance().getResources().getString(R.string.statistics_share_dev));

                break;
            case KeyiUtils.TYPE_PROJECT:
//                项目--详情分享
                TCAgent.onEvent(MyApplication.getInstance().getApplicationContext(), MyApplication
                        .getInstance().getResources().getString(R.string.statistics_share)
                        , MyApplication.getInstance().getResources().getString(R.string.statistics_share_project_detail));

                break;
            case KeyiUtils.TYPE_SERVICE:
//                项目--同道--服务分享
                TCAgent.onEvent(MyApplication.getInstance().getApplicationContext(), MyApplication
                        .getInstance().getResources().getString(R.string.statistics_share)
                        , MyApplication.getInstance().getResources().getString(R.string.statistics_share_service));

                break;
            case KeyiUtils.TYPE_TEC:
//                项目--同道--同道分享
                TCAgent.onEvent(MyApplication.getInstance().getApplicationContext(), MyApplication
                        .getInstance().getResources().getString(R.string.statistics_share)
                        , MyApplication.getInstance().getResources().getString(R.string.statistics_share_tec));

                break;
            case KeyiUtils.TYPE_REQUIRE:
//                项目--需求分享
                TCAgent.onEvent(MyApplication.getInstance().getApplicationContext(), MyApplication
                        .getInstance().getResources().getString(R.string.statistics_share)
                        , MyApplication.getInstance().getResources().getString(R.string.statistics_share_request_detail));

                break;
            case KeyiUtils.TYPE_ARTICLE:
//                文章分享
                TCAgent.onEvent(MyApplication.getInstance().getApplicationContext(), MyApplication
                        .getInstance().getResources().getString(R.string.statistics_share)
                        , MyApplication.getInstance().getResources().getString(R.string.statistics_share_article));
                LogUtils.e("aaaa", "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
                break;
            case KeyiUtils.TYPE_TOPIC:
//               话题分享
                TCAgent.onEvent(MyApplication.getInstance().getApplicationContext(), MyApplication
                        .getInstance().getResources().getString(R.string.statistics_share)
                        , MyApplication.getInstance().getResources().getString(R.string.statistics_share_topic));

                break;
        }
    }
}
