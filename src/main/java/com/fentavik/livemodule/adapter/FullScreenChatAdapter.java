/*
 * Feeds a full-screen chat ListView from an in-memory Message2 list. COMMON_MESSAGE items render
 * as an avatar plus the line nickname, colon, content; JOIN_MESSAGE and ZAN_MESSAGE items render
 * as one line of HTML text. getItemViewType picks the layout, and getView reuses the recycled
 * row's holder of that type. timeText is stored but never shown. addMessage appends and
 * addMessages prepends, and neither calls notifyDataSetChanged.
 */
package com.fentavik.livemodule.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ky.keyiimageview.CircleImageView;
import com.fentavik.livemodule.R;
import com.ky.syntask.image.ImageLoader;

import java.util.ArrayList;

public class FullScreenChatAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;

	public enum MessageType {
		COMMON_MESSAGE, JOIN_MESSAGE, ZAN_MESSAGE
	};

	public static class Message2 {

		/**
		 * 消息类型
		 */
		public MessageType type;

		/**
		 * 消息头像
		 */
		public String avatarUrl;

		/**
		 * 消息用户昵称
		 */
		public String nickname;

		/**
		 * 消息时间
		 */
		public String timeText;

		/**
		 * 消息通用内容
		 */
		public String content;
	}

	private class ItemHolder {
		/**
		 * 头像
		 */
		CircleImageView avatar;

		/**
		 * 内容
		 */
		TextView contentView;
	}

	private class JoinHolder {
		TextView contentView;
	}

	/**
	 * List order is display order: index 0 is the first row.
	 */
	private ArrayList<Message2> messages = new ArrayList<Message2>();

	public FullScreenChatAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void addMessage(Message2 message) {
		messages.add(message);
	}

	public void addMessages(ArrayList<Message2> messages) {
		// Inserts the batch at index 0 and keeps its order; for example, [a, b] added to [c] gives
		// [a, b, c].
		this.messages.addAll(0, messages);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Message2 getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift after addMessages prepends.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the two values from getItemViewType so recycled rows always carry the holder
		// type that getView casts to.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {

		Message2 message = getItem(position);
		// Only COMMON_MESSAGE maps to 0; join, zan and a null type all map to 1.
		if (message.type == MessageType.COMMON_MESSAGE) {
			return 0;
		}
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ItemHolder holder = null;
		JoinHolder joinHolder = null;
		// A new row gets its holder stored as the tag, and a recycled row's tag is cast back to
		// the holder for its type.
		if (convertView == null) {
			if (type == 0) {
				holder = new ItemHolder();
				convertView = inflater.inflate(
						R.layout.full_screen_chat_item_layout, null, false);
				holder.contentView = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.avatar = (CircleImageView) convertView
						.findViewById(R.id.iv_face_photo);
				convertView.setTag(holder);
			} else if (type == 1) {
				joinHolder = new JoinHolder();
				convertView = inflater.inflate(
						R.layout.full_screen_chat_single_text, null, false);
				joinHolder.contentView = (TextView) convertView
						.findViewById(R.id.tv_chat_room_content);
				convertView.setTag(joinHolder);
			}
		} else {
			if (type == 0) {
				holder = (ItemHolder) convertView.getTag();
			} else if (type == 1) {
				joinHolder = (JoinHolder) convertView.getTag();
			}
		}

		Message2 item = getItem(position);
		if (item != null) {
			if (type == 0) {
				ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.loadFaceImage(item.avatarUrl, holder.avatar);
				// Nickname and content are joined with a full-width colon. A null nickname or
				// content appears as the text "null".
				holder.contentView.setText(item.nickname + "：" + item.content);
			} else if (type == 1) {
				String content = "";
				if (item.type == FullScreenChatAdapter.MessageType.JOIN_MESSAGE) {
					content = buildJoinText(item.nickname);
				} else if (item.type == FullScreenChatAdapter.MessageType.ZAN_MESSAGE) {
					content = buildZanText(item);
				}
				// Html.fromHtml renders the font tag. An empty nickname or an unmatched type
				// leaves the row blank.
				joinHolder.contentView.setText(Html.fromHtml(content));
			}
		}
		return convertView;
	}

	private String buildJoinText(String nickname) {

		if (!TextUtils.isEmpty(nickname)) {
			// htmlEncode keeps markup characters in the nickname literal; for example, "a<b"
			// becomes "a&lt;b" before parsing.
			return "欢迎<font color='#ff7e47'>" + TextUtils.htmlEncode(nickname) + "</font>加入本直播间";
		}
		return "";
	}

	private String buildZanText(Message2 message) {

		String nickname = message.nickname;

		if (!TextUtils.isEmpty(nickname)) {
			return "<font color='#ff7e47'>" + TextUtils.htmlEncode(nickname) + "</font>" + "点了一个赞";
		}

		return "";
	}
}
