/*
 * Turns shared URLs into in-app navigation and builds chat share messages. getTypeActionByStr
 * reads a URL's path and fills an ActionType with a route type and up to three numeric ids.
 * jumpPageByUrl switches on that type to start the matching screen, passing those ids as extras.
 * When no route matched, it falls back to a system ACTION_VIEW intent. toFairActivity and
 * toZoneUserTecH5Activity are the shared launchers for two of those routes. createShareMessage
 * stands apart: it builds a text chat message carrying share attributes and stores it in the
 * receiver's local conversation.
 */
package com.hx.keyi.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.hx.keyi.DataManager;
import com.hx.keyi.hall.chatbar.ChatBarDetailActivity;
import com.hx.keyi.hall.fair.FairDetailH5Activity;
import com.hx.keyi.hall.fair.FairItemH5DetailActivity;
import com.hx.keyi.hall.tribe.TopicDetailH5Activity;
import com.hx.keyi.hall.tribe.TribeActivity;
import com.hx.keyi.independ.RequireComparisonActivity;
import com.hx.keyi.independ.RequireComparisonDetailActivity;
import com.hx.keyi.zone.ZoneActivity;
import com.hx.keyi.zone.ZoneArticleDetailActivity;
import com.hx.keyi.zone.ZoneUserTecH5Activity;

public class KeyiUtils {
	private static String TAG = KeyiUtils.class.getSimpleName();

	/**
	 * Route types returned in ActionType.type. The value 0 is left for "no route matched", which
	 * jumpPageByUrl hands to the system through its default branch.
	 */
	public static final int TYPE_TOPIC = 1;
	public static final int TYPE_CHAT_BAR = 2;
	public static final int TYPE_TRIBE = 3;
	public static final int TYPE_SPACE = 4;
	public static final int TYPE_ARTICLE = 5;
	public static final int TYPE_REQUIRE = 6;
	public static final int TYPE_PROJECT = 7;
	public static final int TYPE_DEV = 8;
	public static final int TYPE_SERVICE = 9;
	public static final int TYPE_TEC = 10;
	public static final int TYPE_ACTION = 11;
	//需求对比-->首页
	public static final int TYPE_REQUIRE_COMPARISON = 12;
	//需求对比-->详情页
	public static final int TYPE_REQUIRE_COMPARISON_DETAIL = 13;

	/**
	 * 根据不同分享的URL获取页面路由类型
	 * 
	 * @param url
	 *            分享的URL
	 * @return 路由类型及相关id
	 */
	public static ActionType getTypeActionByStr(String url) {
		// All fields start at 0, so a URL matching no branch, or a branch whose id part is empty,
		// yields zeros.
		ActionType actionType = new ActionType();
		// A query string or fragment after the id is not part of the route.
		url = url.replaceFirst("[?#].*", "");
		// Branches are tested in order by substring, so order decides the route. A URL containing
		// both "chat/" and "topic" is a chat bar, and "topic" alone matches any later path
		// containing that word. Each single-id branch takes the text after the last '/', and
		// Integer.parseInt throws NumberFormatException when that text is not a plain integer.
		if (url.contains("chat/")) {
			// 聊吧详情页
			String id = url.substring(url.lastIndexOf('/') + 1);
			actionType.type = TYPE_CHAT_BAR;
			if (!TextUtils.isEmpty(id)) {
				actionType.id = Integer.parseInt(id);
			}
		} else if (url.contains("space/") && !url.contains("article/")) {
			// 空间详情页
			String id = url.substring(url.lastIndexOf('/') + 1);
			// The "article/" exclusion on this branch lets article pages under a space path reach
			// the article branch further down.
			actionType.type = TYPE_SPACE;
			if (!TextUtils.isEmpty(id)) {
				actionType.id = Integer.parseInt(id);
			}
		} else if (url.contains("tribe/")) {
			// 部落详情页
			String id = url.substring(url.lastIndexOf('/') + 1);
			actionType.type = TYPE_TRIBE;
			if (!TextUtils.isEmpty(id)) {
				actionType.id = Integer.parseInt(id);
			}
		} else if (url.contains("topicapp/") || url.contains("topic")) {
			// 话题
			String id = url.substring(url.lastIndexOf('/') + 1);
			actionType.type = TYPE_TOPIC;
			if (!TextUtils.isEmpty(id)) {
				actionType.id = Integer.parseInt(id);
			}
		} else if (url.contains("article/")) {
			// 文章详情
			String id = url.substring(url.lastIndexOf('/') + 1);
			// Ids longer than six characters lose their last six, e.g. "12abcdef" becomes "12".
			// Ids of six characters or fewer are parsed whole.
			if (id.length() > 6){
				id = id.substring(0, id.length() - 6);
			}
			actionType.type = TYPE_ARTICLE;
			if (!TextUtils.isEmpty(id)) {
				actionType.id = Integer.parseInt(id);
			}
		} else if (url.contains("projectDetail/")) {
			// 项目详情
			String ids = url.substring(url.lastIndexOf("projectDetail/")
					+ "projectDetail/".length());
			// For "projectDetail/3/42" the rest is "3/42", giving fairId 3 and id 42.
			actionType.type = TYPE_PROJECT;
			LogUtils.e(TAG, "ids =" + ids);
			if (!TextUtils.isEmpty(ids)) {
				// split drops trailing empty strings, so "3/42/" still gives two parts. Any other
				// part count leaves fairId and id at 0.
				String[] idArr = ids.split("\\/");
				if (idArr != null && idArr.length == 2) {
					LogUtils.e(TAG, "idArr[0] =" + idArr[0]);
					LogUtils.e(TAG, "idArr[1] =" + idArr[1]);
					if (!TextUtils.isEmpty(idArr[0])) {
						actionType.fairId = Integer.parseInt(idArr[0]);
					}
					if (!TextUtils.isEmpty(idArr[1])) {
						actionType.id = Integer.parseInt(idArr[1]);
					}
				}
			}
		} else if (url.contains("investDetail/")) {
			// 需求详情
			String ids = url.substring(url.lastIndexOf("investDetail/")
					+ "investDetail/".length());
			LogUtils.e(TAG, "ids =" + ids);
			// Uses the same two-part "fairId/id" layout as project URLs, e.g. "investDetail/3/42"
			// gives fairId 3 and id 42.
			actionType.type = TYPE_REQUIRE;
			if (!TextUtils.isEmpty(ids)) {
				String[] idArr = ids.split("\\/");
				if (idArr != null && idArr.length == 2) {
					LogUtils.e(TAG, "idArr[0] =" + idArr[0]);
					LogUtils.e(TAG, "idArr[1] =" + idArr[1]);
					if (!TextUtils.isEmpty(idArr[0])) {
						actionType.fairId = Integer.parseInt(idArr[0]);
					}
					if (!TextUtils.isEmpty(idArr[1])) {
						actionType.id = Integer.parseInt(idArr[1]);
					}
				}
			}
		} else if (url.contains("tecInfo/")) {
			// 同道(人才/技术)
			String id = url.substring(url.lastIndexOf('/') + 1);
			actionType.type = TYPE_TEC;
			if (!TextUtils.isEmpty(id)) {
				actionType.id = Integer.parseInt(id);
			}
		} else if (url.contains("serviceInfo/")) {
			// 同道(服务)
			String id = url.substring(url.lastIndexOf('/') + 1);
			actionType.type = TYPE_SERVICE;
			if (!TextUtils.isEmpty(id)) {
				actionType.id = Integer.parseInt(id);
			}
		} else if (url.contains("devInfo/")) {
			// 同道(仪器/设备)
			String id = url.substring(url.lastIndexOf('/') + 1);
			actionType.type = TYPE_DEV;
			if (!TextUtils.isEmpty(id)) {
				actionType.id = Integer.parseInt(id);
			}
		} else if (url.contains("action/")) {
			// 历届活动
			String idStr = url.substring(url.lastIndexOf("action/")
					+ "action/".length());
			// e.g. "action/5/2" gives fairId 5 and fairType 2. With fewer than two parts both stay
			// empty and their fields stay 0, and parts beyond the second are ignored.
			String[] ffs = idStr.split("/");
			String fairId = "";
			String fairType = "";
			if (ffs.length >= 2) {
				fairId = ffs[0];
				fairType = ffs[1];
			}
			actionType.type = TYPE_ACTION;
			if (!TextUtils.isEmpty(fairType)) {
				actionType.fairType = Integer.parseInt(fairType);
			}
			if (!TextUtils.isEmpty(fairId)) {
				actionType.fairId = Integer.parseInt(fairId);
			}
		}else if (url.contains("http://www.tribe-portal.example/bbs/apppage/needsIntroduce")) {
			//需求对比-->首页
			actionType.type = TYPE_REQUIRE_COMPARISON;
		}else if(url.contains("http://www.tribe-portal.example/bbs/apppage/needDetail/")){
			//需求对比-->详情
			String id = url.substring(url.lastIndexOf('/') + 1);
			// The two comparison routes match whole URL prefixes and are reached only if no
			// earlier path test matched.
			actionType.type = TYPE_REQUIRE_COMPARISON_DETAIL;
			if (!TextUtils.isEmpty(id)) {
				actionType.id = Integer.parseInt(id);
			}
		}
		return actionType;
	}

	// 根据url地址进行相应的跳转页面
	public static void jumpPageByUrl(Activity activity, String url) {
		// A null or empty url does nothing; otherwise the parsed type picks the target screen.
		if (!TextUtils.isEmpty(url)) {
			ActionType actionType = getTypeActionByStr(url);
			switch (actionType.type) {
			case TYPE_TRIBE:
				// The tribe route opens the tribe screen without passing the parsed id.
				Intent toTribe = new Intent(activity, TribeActivity.class);
				activity.startActivity(toTribe);
				break;
			case TYPE_TOPIC:
				Intent toTopic = new Intent(activity, TopicDetailH5Activity.class);
				// topicId here and itemId below go in as int extras, while the other ids are
				// turned into strings with +"". Receivers must read each extra with the matching
				// getter.
				toTopic.putExtra("topicId", actionType.id);
				activity.startActivity(toTopic);
				break;
			case TYPE_CHAT_BAR:
				Intent toChatBar = new Intent(activity, ChatBarDetailActivity.class);
				toChatBar.putExtra("isFromChat", false);
				toChatBar.putExtra("chatId", actionType.id+"");
				activity.startActivity(toChatBar);
				break;
			case TYPE_ARTICLE:
				Intent toArticle = new Intent(activity,
						ZoneArticleDetailActivity.class);
				toArticle.putExtra("articelId", actionType.id+"");
				activity.startActivity(toArticle);
				break;
			case TYPE_SPACE:
				Intent toSpace = new Intent(activity, ZoneActivity.class);
				toSpace.putExtra("userId", actionType.id+"");
				activity.startActivity(toSpace);
				break;
			case TYPE_ACTION:
				toFairActivity(activity, actionType);
				break;
			case TYPE_TEC:
				toZoneUserTecH5Activity(activity, "tec", actionType.id);
				break;
			case TYPE_SERVICE:
				toZoneUserTecH5Activity(activity, "service", actionType.id);
				break;
			case TYPE_DEV:
				toZoneUserTecH5Activity(activity, "dev", actionType.id);
				break;
			case TYPE_PROJECT:
			case TYPE_REQUIRE:
				// Project and require URLs open the same detail screen. Both carry fairId as a
				// string and a fixed fairStatus of 2.
				Intent toFairItem = new Intent();
				toFairItem.setClass(activity, FairItemH5DetailActivity.class);
				toFairItem.putExtra("itemId", actionType.id);
				toFairItem.putExtra("fairId", actionType.fairId+"");
				toFairItem.putExtra("fairStatus", 2);
				activity.startActivity(toFairItem);
				break;
			case TYPE_REQUIRE_COMPARISON:
				Intent to= new Intent(activity,RequireComparisonActivity.class);
				activity.startActivity(to);
				break;
			case TYPE_REQUIRE_COMPARISON_DETAIL:
				Intent to2 = new Intent(activity,RequireComparisonDetailActivity.class);
				to2.putExtra("id", actionType.id+"");
				activity.startActivity(to2);
				break;

			default:
				// Reached when type is 0 or any value without a case. startActivity throws if no
				// app can handle the URI; that is caught and printed, so the failure does not
				// reach the caller.
				try {
					Intent it = new Intent();
					it.setAction(Intent.ACTION_VIEW);
					it.setData(Uri.parse(url));
					activity.startActivity(it);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

	/**
	 * 跳转到历届活动详情列表
	 * 
	 * @param activity
	 * @param actionType
	 *            含活动id及类型
	 */
	public static void toFairActivity(Activity activity, ActionType actionType) {
		// Sends fairId and fairType as strings plus a fixed status of 1. Both ids are 0 when the
		// action URL lacked them.
		Intent intent = new Intent();
		intent.setClass(activity, FairDetailH5Activity.class);
		intent.putExtra("fairId", actionType.fairId+"");
		intent.putExtra("fairType", String.valueOf(actionType.fairType));
		intent.putExtra("status", 1);
		activity.startActivity(intent);
	}

	/**
	 * 跳转到同道(人才/技术)详情画面
	 * 
	 * @param activity
	 * @param channelTag
	 *            人才 --tec / 技术服务 --service / 仪器设备 --dev
	 * @param infoId
	 */
	public static void toZoneUserTecH5Activity(Activity activity,
			String channelTag, int infoId) {
		// jumpPageByUrl passes "tec", "service" or "dev" as channelTag, and the id is sent as a
		// string under info_id.
		Intent it = new Intent();
		it.setClass(activity, ZoneUserTecH5Activity.class);
		it.putExtra("info_id", infoId+"");
		it.putExtra("channelTag", channelTag);
		activity.startActivity(it);
	}

	/**
	 * Filled by getTypeActionByStr; only the fields its matched branch sets are meaningful, and
	 * the rest stay 0. fairId is set only for project, require and action routes, and fairType
	 * only for action.
	 */
	public static class ActionType {
		public int type;
		public int id;
		public int fairId;
		public int fairType;
	}

	public static EMMessage createShareMessage(String title, String content, String url, String receipt,
			String imageUrl) {
		// The conversation is looked up by the receiver's id before the message exists; the new
		// message is added to it at the end.
		EMConversation conversation = EMChatManager.getInstance()
				.getConversation(receipt);
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.setChatType(EMMessage.ChatType.Chat);
		// The title becomes the visible text body, while the summary, link and image travel as
		// message attributes.
		TextMessageBody txtBody = new TextMessageBody(title);
		message.addBody(txtBody);
		message.setReceipt(receipt);
		LogUtils.e("keyiUtils", "message.getFrom() = " + message.getFrom());
		LogUtils.e("keyiUtils", "message.getTo() = " + message.getTo());
		LogUtils.e("keyiUtils", "url = " + url);
		message.setAttribute("isShare", true);
		// Content over 25 characters is cut to 25 plus "...", so a 30-character string becomes 28
		// characters. Null passes through unchanged.
		if(content != null && content.length() > 25){
			content = content.substring(0, 25) + "...";
		}
		// Sender nickname and photo are attached only when DataManager has a logged-in user.
		if (DataManager.getUser() != null) {
			message.setAttribute("nick", DataManager.getUser().showname);
			message.setAttribute("facephoto", DataManager.getUser().facephoto);
		}
		message.setAttribute("contentImage", imageUrl);
		message.setAttribute("shareContent", content);
		message.setAttribute("shareUrl", url);
		// The message is only stored in the local conversation and returned; nothing here sends
		// it.
		conversation.addMessage(message);
		return message;
	}

}
