/*
 * Handles JPush broadcasts by action. For custom messages and received notifications it parses the
 * extra JSON, reads its channel, bumps the matching unread counter in PreferenceManager and
 * refreshes whichever UI instances are alive. For opened notifications and rich-push callbacks it
 * starts the screen for that channel. Custom messages are also forwarded as a local broadcast
 * while MainActivity is in the foreground. Registration ids, connection changes and unknown
 * actions are only logged.
 */
package com.hx.keyi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.hx.keyi.follow.MyfansActivity;
import com.hx.keyi.hall.fair.FairTalkActivity;
import com.hx.keyi.hall.tribe.TopicDetailH5Activity;
import com.hx.keyi.preference.PreferenceManager;
import com.hx.keyi.talk.AssessmentActivity;
import com.hx.keyi.talk.ChoicenessActivity;
import com.hx.keyi.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 自定义接收器
 * 
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		LogUtils.e(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			LogUtils.e(TAG, "[MyReceiver] 接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			LogUtils.e(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
			processCustomMessage(context, bundle);
			
			// 解析透传的消息内容
			try {
				// The extra text is wrapped in brackets and read as a one-element array, so
				// element 0 is the pushed object; for {"channel":"follow","infoid":"12"} the array
				// is [{...}] and items ends up holding that object.
				String strs = new String(bundle.getString(JPushInterface.EXTRA_EXTRA));
				strs = "[" + strs + "]";
				JSONArray infos = new JSONArray(strs);
				String itemStrs = infos.get(0).toString();
				// nextValue yields a JSONObject for object text; any other JSON value makes the
				// cast throw, and the catch below handles that.
				JSONObject items = (JSONObject) new JSONTokener(itemStrs).nextValue();
				if (items != null) {
					String type = items.getString("channel");
					// The value is unused here, but getString throws when infoid is missing, so
					// such a message changes no counter.
					items.getString("infoid");
					// Only the channels below are acted on; "topic" and any unknown channel leave
					// every counter unchanged.
					if (type.equals("topic")) {
						// 论题,不需要处理
					} else if (type.equals("follow")) {
						// 粉丝贴
						PreferenceManager.setNewFans(PreferenceManager.getNewFans() + 1);
						// The count is saved even when no MainFragment2 instance exists; only the
						// on-screen refresh depends on the fragment being alive.
						if (MainFragment2.getInstance() != null) {
							MainFragment2.getInstance().setNewFansCount();
						}
					} else if (type.equals("keyinotice")) {
						// 文章贴
						PreferenceManager.setArtilceLabelCount(PreferenceManager.getArtilceLabelCount() + 1);
						if (MainFragment1.getInstance() != null) {
							MainFragment1.getInstance().refresh();
						}
					} else if (type.equals("appraisal_notice")) {
						// 测评贴
						PreferenceManager.setUnAppriseCount(PreferenceManager.getUnAppriseCount() + 1);
						if (ChatActivity.activityInstance != null) {
							ChatActivity.activityInstance.setHeadView();
						}
						if (MainFragment1.getInstance() != null) {
							MainFragment1.getInstance().setHeadView();
						}
						if (FairTalkActivity.getInstance() != null) {
							FairTalkActivity.getInstance().setHeadView();
						}
					}
				}
			} catch (Exception e) {
				// Any parse failure is only printed, so a malformed push changes nothing and is
				// dropped without notice.
				e.printStackTrace();
			}

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			LogUtils.e(TAG, "[MyReceiver] 接收到推送下来的通知");

			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			LogUtils.e(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

			// 解析透传的消息内容
			try {
				String strs = new String(bundle.getString(JPushInterface.EXTRA_EXTRA));
				strs = "[" + strs + "]";
				JSONArray infos = new JSONArray(strs);
				String itemStrs = infos.get(0).toString();
				JSONObject items = (JSONObject) new JSONTokener(itemStrs).nextValue();
				if (items != null) {
					String type = items.getString("channel");
					items.getString("infoid");
					if (type.equals("topic")) {
						// 论题,不需要处理
					} else if (type.equals("follow")) {
						// 粉丝贴
						PreferenceManager.setNewFans(PreferenceManager.getNewFans() + 1);
						if (MainFragment2.getInstance() != null) {
							MainFragment2.getInstance().setNewFansCount();
						}
					} else if (type.equals("keyinotice")) {
						// 文章贴
						PreferenceManager.setArtilceLabelCount(PreferenceManager.getArtilceLabelCount() + 1);
						if (MainFragment1.getInstance() != null) {
							MainFragment1.getInstance().refresh();
						}
						// Unlike the custom-message branch, a received article notification also
						// refreshes MainActivity's unread label.
						if (MainActivity.instance != null) {
							MainActivity.instance.updateUnreadLabel();
						}
					} else if (type.equals("appraisal_notice")) {
						// 测评贴
						PreferenceManager.setUnAppriseCount(PreferenceManager.getUnAppriseCount() + 1);
						if (ChatActivity.activityInstance != null) {
							ChatActivity.activityInstance.setHeadView();
						}
						if (MainFragment1.getInstance() != null) {
							MainFragment1.getInstance().setHeadView();
						}
						if (FairTalkActivity.getInstance() != null) {
							FairTalkActivity.getInstance().setHeadView();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			LogUtils.e(TAG, "[MyReceiver] 用户点击打开了通知");
			Intent i;
			// 解析透传的消息内容
			JSONArray infos;
			try {
				String strs = new String(bundle.getString(JPushInterface.EXTRA_EXTRA));

				strs = "[" + strs + "]";
				infos = new JSONArray(strs);
				String itemStrs = infos.get(0).toString();
				JSONObject items = (JSONObject) new JSONTokener(itemStrs).nextValue();
				if (items != null) {
					String type = items.getString("channel");
					String infoId = items.getString("infoid");
					i = new Intent();
					// Required because the receiver's context is not an activity, and starting an
					// activity from such a context needs a new task.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					if (type.equals("topic")) {
						// 论题
						i.setClass(context, TopicDetailH5Activity.class);
						i.putExtra("topicId", infoId);
						context.startActivity(i);
					} else if (type.equals("follow")) {
						// 粉丝帖
						i.setClass(context, MyfansActivity.class);
						context.startActivity(i);
					} else if (type.equals("keyinotice")) {
						// 文章贴
						PreferenceManager.setArtilceLabelCount(0);
						// Opening an article notification resets its counter to 0, undoing the
						// increments made when such pushes arrived.
						i.setClass(context, ChoicenessActivity.class);
						context.startActivity(i);
					} else if (type.equals("appraisal_notice")) {
						// 测评贴
						i.setClass(context, AssessmentActivity.class);
						// Opening an assessment notification leaves the unappraised count as it is
						// and only redraws the head views before AssessmentActivity starts.
						if (ChatActivity.activityInstance != null) {
							ChatActivity.activityInstance.setHeadView();
						}
						if (MainFragment1.getInstance() != null) {
							MainFragment1.getInstance().setHeadView();
						}
						if (FairTalkActivity.getInstance() != null) {
							FairTalkActivity.getInstance().setHeadView();
						}
						context.startActivity(i);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			LogUtils.e(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
			// Rich-push callbacks open the same topic and fan screens as an opened notification.
			// The article and assessment channels increment their counters here instead, and the
			// article channel starts no screen.
			Intent i;
			// 解析透传的消息内容
			JSONArray infos;
			try {
				
				String strs = new String(bundle.getString(JPushInterface.EXTRA_EXTRA));
				strs = "[" + strs + "]";
				infos = new JSONArray(strs);
				String itemStrs = infos.get(0).toString();
				JSONObject items = (JSONObject) new JSONTokener(itemStrs).nextValue();
				if (items != null) {
					String type = items.getString("channel");
					String infoId = items.getString("infoid");
					i = new Intent();
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					if (type.equals("topic")) {
						// 论题
						i.setClass(context, TopicDetailH5Activity.class);
						i.putExtra("topicId", infoId);
						context.startActivity(i);
					} else if (type.equals("follow")) {
						// 粉丝帖
						i.setClass(context, MyfansActivity.class);
						context.startActivity(i);
					} else if (type.equals("keyinotice")) {
						// 文章贴
						PreferenceManager.setArtilceLabelCount(PreferenceManager.getArtilceLabelCount() + 1);
					} else if (type.equals("appraisal_notice")) {
						// 测评贴
						i.setClass(context, AssessmentActivity.class);
						// Incremented here, whereas the opened-notification branch leaves this
						// count unchanged.
						PreferenceManager.setUnAppriseCount(PreferenceManager.getUnAppriseCount() + 1);
						if (ChatActivity.activityInstance != null) {
							ChatActivity.activityInstance.setHeadView();
						}
						if (MainFragment1.getInstance() != null) {
							MainFragment1.getInstance().setHeadView();
						}
						if (FairTalkActivity.getInstance() != null) {
							FairTalkActivity.getInstance().setHeadView();
						}
						context.startActivity(i);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// Reads false when the extra is absent.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			LogUtils.e(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			LogUtils.e(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// The notification id and connection state use their own typed getters; every other key is
		// read as a string, which gives null for a non-string value.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	// send msg to MainActivity
	private void processCustomMessage(Context context, Bundle bundle) {
		// Nothing is forwarded unless MainActivity.isForeground is true.
		if (MainActivity.isForeground) {
			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			Intent msgIntent = new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
			msgIntent.putExtra("message", message);
			if (!TextUtils.isEmpty(extras)) {
				try {
					// Extras are attached only when they parse as a non-empty JSON object; on a
					// parse error they are dropped, but the message is still broadcast.
					JSONObject extraJson = new JSONObject(extras);
					if (null != extraJson && extraJson.length() > 0) {
						msgIntent.putExtra("extras", extras);
					}
				} catch (JSONException e) {

				}

			}
			context.sendBroadcast(msgIntent);
		}
	}
}
