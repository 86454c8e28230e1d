/*
 * Receives JPush broadcasts and dispatches on the intent action. Custom videoDock messages either
 * reach an open video or reservation screen as an in-app broadcast or become a notification.
 * Received notifications bump unread counters in AppPrefs and may trigger a home refresh
 * broadcast, and opened notifications start an activity chosen by channel and type. Each payload
 * branch wraps the extra string in brackets, parses a one-element JSON array and re-reads its
 * first element as a JSONObject, printing any failure. Only branches that do not return early
 * reach the closing log.
 */
package com.fentavik.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.velmetia.multivideo.activity.MultiVideoActivity;
import com.velmetia.multivideo.activity.MultiVideoDetailActivity;
import com.velmetia.multivideo.activity.ReservationsActivity;
import com.ky.syntask.utils.AppInfo;
import com.ky.syntask.utils.AppPrefs;
import com.fentavik.activity.ChoicenessActivity;
import com.fentavik.activity.LiveDetailActivity;
import com.fentavik.activity.chat.AppraiseActivity;
import com.fentavik.app.MyApplication;
import com.netease.nim.avchatkit.teamavchat.activity.TeamAVChatActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Keeps no fields; each broadcast is handled from its intent, AppPrefs and the top-activity name.
 */
public class JPushReceiver extends BroadcastReceiver {

    /**
     * The three payload branches log inside themselves and return early. Registration, rich push,
     * connection and unknown actions only set string and then reach the final Log.e.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Log text for the current action; only branches that fall through print it at the end.
        String string = "";
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            // The registration id is only logged; nothing stores it.
            string = "[MyReceiver] 接收Registration Id : " + bundle.getString("cn.jpush.android.REGISTRATION_ID");
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            string = "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE");
            Log.e("JPush", string);
            try {
                // Wrapping makes a one-element array. Extra {"channel":"videoDock","type":5,...}
                // becomes [{...}], array.get(0) is that object, and its toString is tokenized back
                // into a JSONObject. A null extra fails the String copy and a non-object fails the
                // cast, and both end in the catch.
                String str = "[" + new String(bundle.getString("cn.jpush.android.EXTRA")) + "]";
                Log.e("自定义消息:", "strs" + str);
                JSONArray array = new JSONArray(str);
                Object strObj = array.get(0);
                JSONObject data = (JSONObject) new JSONTokener(strObj.toString()).nextValue();
                if (null != data) {
                    // getString and getInt throw JSONException for a missing key. So all six keys
                    // must be present even for type 5, or nothing below runs.
                    String channelStr = data.getString("channel");
                    int type = data.getInt("type");
                    String userId = data.getString("userId");
                    String trueName = data.getString("trueName");
                    int dockId = data.getInt("dockId");
                    String dockTitle = data.getString("dockTitle");
                    // Only videoDock acts on custom messages; other channels are parsed and
                    // dropped.
                    if (channelStr.equals("videoDock")) {
                        String requestText;
                        String inviteText;
                        switch (type) {
                            case 1:
                                //当前处于视频对接或预约页面时发广播，否则弹出通知栏
                                if (AppInfo.getTopActivityName(context).equals(TeamAVChatActivity.class.getName())) {
                                    // An open video call screen gets the request as a broadcast
                                    // with dockId, userId and name; returning skips the
                                    // notification.
                                    sendVideoActionBroadcast("action.key.video", dockId, userId, trueName);
                                    return;
                                } else if (AppInfo.getTopActivityName(context).equals(ReservationsActivity.class.getName())) {
                                    // The reservations screen gets the same extras under the
                                    // invite action instead.
                                    sendVideoActionBroadcast("action.key.video.invite", dockId, userId, trueName);
                                    return;
                                }
                                requestText = trueName + "向你发送了视频对接请求！";
                                showVideoInviteNotification(context, userId, requestText, dockId, dockTitle);
                                break;
                            case 5:
                                // Type 5 always notifies, whatever screen is on top, using invite
                                // wording.
                                inviteText = trueName + "邀请你打开示例网APP进行视频对接，赶快加入吧！";
                                showVideoInviteNotification(context, userId, inviteText, dockId, dockTitle);
                                break;
                            default:
                                break;
                        }
                    }
                }

            } catch (Exception e) {
                // Failures are only printed; onReceive still returns normally.
                e.printStackTrace();
            }
            // Returning skips the final log; this message was logged above.
            return;
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            string = "[MyReceiver] 接收到推送下来的通知";
            Log.e("JPush", string);
            string = "[MyReceiver] 接收到推送下来的通知的ID: " + bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Log.e("JPush", string);
            try {
                String str = "[" + new String(bundle.getString("cn.jpush.android.EXTRA")) + "]";
                Log.e("通知消息:", "strs" + str);
                JSONArray array = new JSONArray(str);
                Object strObj = array.get(0);
                JSONObject data = (JSONObject) new JSONTokener(strObj.toString()).nextValue();
                if (null != data) {
                    String channelStr = data.getString("channel");
                    // A missing type key throws here, so the catch skips every channel branch
                    // below.
                    data.getInt("type");
                    // videoDock and topic notifications change no state on arrival.
                    if (channelStr.equals("videoDock")) {
                        return;
                    } else if (channelStr.equals("topic")) {
                        return;
                    } else if (channelStr.equals("keyinotice")) {
                        //文章类型通知栏消息  自增未读文章数量
                        AppPrefs.saveUnreadArticleCount(AppPrefs.getUnreadArticleCount() + 1);
                        //发广播修改首页是否显示小红点
                        sendActionBroadcast("action.refresh.home.redpoint");
                    } else if (channelStr.equals("appraisal_notice")) {
                        //自增未评价数量
                        AppPrefs.saveUnApprise(AppPrefs.getUnApprise() + 1);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            string = "[MyReceiver] 用户点击打开了通知";
            Log.e("JPush", string);

            //打开自定义的Activity
            try {
                String str = "[" + new String(bundle.getString("cn.jpush.android.EXTRA")) + "]";
                Log.e("打开了通知", "str=====" + str);
                JSONArray array = new JSONArray(str);
                Object strObj = array.get(0);
                JSONObject data = (JSONObject) new JSONTokener(strObj.toString()).nextValue();
                if (null != data) {
                    Intent intent1;
                    String channelStr = data.getString("channel");
                    // type and actId are read for every channel, so a payload lacking either opens
                    // nothing, even for keyinotice or appraisal_notice.
                    int type = data.getInt("type");
                    int actId = data.getInt("actId");
                    intent1 = new Intent();
                    // NEW_TASK is needed to start an activity from a receiver's non-activity
                    // context. CLEAR_TOP drops activities above an existing instance of the
                    // target.
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (channelStr.equals("videoDock")) {
                        // Type 2 opens the video list and passes the type itself under the shared
                        // int extra key.
                        if (type == 2) {
                            intent1.setClass(context, MultiVideoActivity.class);
                            intent1.putExtra("com.fentavik.int", type);
                        } else if (type == 3 || type == 4) {
                            // dockId is read only for types 3 and 4, so other videoDock payloads
                            // need not carry it.
                            int dockId = data.getInt("dockId");
                            intent1.setClass(context, MultiVideoDetailActivity.class);
                            intent1.putExtra("com.fentavik.int", dockId);
                        }
                    } else if (channelStr.equals("keyinotice")) {
                        //清零未读文章数量
                        AppPrefs.saveUnreadArticleCount(0);
                        // The unread article counter is zeroed just before the article list opens.
                        intent1.setClass(context, ChoicenessActivity.class);
                    } else if (channelStr.equals("appraisal_notice")) {
                        intent1.setClass(context, AppraiseActivity.class);
                    } else if (channelStr.equals("appLive")) {
                        if (type == 1) {
                            // Live notices of type 1 pass actId as the int extra to the live
                            // detail screen.
                            intent1.putExtra("com.fentavik.int", actId);
                            intent1.setClass(context, LiveDetailActivity.class);
                        }
                    } else {
                        // Unknown channels return without starting anything.
                        return;
                    }
                    // For videoDock or appLive with an unmatched type, no class is set, so
                    // nothing is started.
                    if (intent1.getComponent() != null) {
                        context.startActivity(intent1);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            string = "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA");
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // The connection flag falls back to false when the extra is absent.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            string = "[MyReceiver]" + intent.getAction() + " connected state change to " + connected;
        } else {
            string = "[MyReceiver] Unhandled intent - " + intent.getAction();
        }
        Log.e("JPush", string);

    }

    /**
     * 发送更新UI广播
     */
    private void sendActionBroadcast(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        // Sends a broadcast with no extras through the application singleton, for example
        // action.refresh.home.redpoint.
        MyApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * 发送视频对接请求广播
     */
    private void sendVideoActionBroadcast(String action, int dockId, String userId, String showName) {
        Intent intent = new Intent();
        // Receivers must read the same keys: dockId under com.fentavik.int, plus userId, and
        // showName, which carries trueName from the payload.
        intent.putExtra("com.fentavik.int", dockId);
        intent.putExtra("userId", userId);
        intent.putExtra("showName", showName);
        intent.setAction(action);
        MyApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * 发送视频对接请求通知栏
     *
     * @param channel 发起人的用户id，同时用作通知id
     */
    private void showVideoInviteNotification(Context context, String channel, String content, int dockId, String subject) {
        // The sender's user id serves as both request code and notification id, so userId "1024"
        // gives 1024 and a new request from that sender replaces its old notification. A
        // non-numeric id throws NumberFormatException, which the caller catches, and no
        // notification is shown.
        int id = Integer.parseInt(channel);
        Intent intent = new Intent();
        intent.setClass(context, MultiVideoDetailActivity.class);
        intent.putExtra("com.fentavik.int", dockId);
        // FLAG_UPDATE_CURRENT swaps in the latest dockId for the same request code. FLAG_IMMUTABLE
        // keeps the intent from being altered and meets newer Android's rule that a mutability
        // flag be set.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        //通知栏
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context);
        notification.setSmallIcon(context.getApplicationInfo().icon);
        notification.setContentTitle(content);
        // The title holds the request text and the body shows the docking subject after a fixed
        // prefix.
        notification.setContentText("对接主题：" + subject);
        // DEFAULT_ALL turns on default sound, vibration and lights.
        notification.setDefaults(Notification.DEFAULT_ALL);
        // Priority 1 equals PRIORITY_HIGH, which lets older Android releases show a heads-up
        // banner.
        notification.setPriority(1);
        notification.setContentIntent(pendingIntent);
        // Posting with an id already shown replaces that notification instead of adding another.
        notificationManager.notify(id, notification.build());
    }
}
