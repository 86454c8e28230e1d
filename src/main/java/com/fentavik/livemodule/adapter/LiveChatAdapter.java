/*
 * Feeds the live screen's chat ListView from an in-memory Message2 list using two row layouts.
 * COMMON_MESSAGE items show avatar, nickname, relative time and content, and JOIN_MESSAGE and
 * ZAN_MESSAGE items share a single text row. getItemViewType picks the layout, and getView reuses
 * the recycled row's tagged holder of that type. addMessage appends and addMessages prepends
 * without notifying, so callers must call notifyDataSetChanged.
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
import com.fentavik.livemodule.utils.TimeUtils;
import com.ky.syntask.image.ImageLoader;

import java.util.ArrayList;

/**
 * Chat list for the live screen. Unlike the other adapters, join text is set as plain text
 * without Html.fromHtml.
 */
public class LiveChatAdapter extends BaseAdapter {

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
		 * 昵称
		 */
		TextView nameView;

		/**
		 * 时间
		 */
		TextView timeView;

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
	private ArrayList<Message2> messages = new ArrayList<>();

	public LiveChatAdapter(Context context) {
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
		// Must match the two values from getItemViewType so a recycled row's tag is always the
		// holder type getView expects.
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
		// A new row is inflated without a parent with its holder as the tag. A recycled row's tag
		// is cast back according to the row type.
		if (convertView == null) {
			if (type == 0) {
				holder = new ItemHolder();
				convertView = inflater.inflate(R.layout.live_chat_item_layout, null,
						false);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tv_live_chat_item_showname);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.tv_live_chat_item_time);
				holder.contentView = (TextView) convertView
						.findViewById(R.id.tv_live_chat_item_content);
				holder.avatar = (CircleImageView) convertView
						.findViewById(R.id.iv_live_chat_item_facephoto);
				convertView.setTag(holder);
			} else if (type == 1) {
				joinHolder = new JoinHolder();
				convertView = inflater.inflate(
						R.layout.live_chat_join_item_layout, null, false);
				joinHolder.contentView = (TextView) convertView
						.findViewById(R.id.tv_chat_join_room);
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
				holder.nameView.setText(item.nickname);
				if (!TextUtils.isEmpty(item.timeText)) {
					// timeText must hold a decimal number, or Long.parseLong throws
					// NumberFormatException.
					Long time = Long.parseLong(item.timeText);
					holder.timeView.setText(TimeUtils.formatTimeAgo(time));
				}
				holder.contentView.setText(item.content);
			} else if (type == 1) {
				// Declared as CharSequence because the join branch stores a plain String while the
				// zan branch stores the result of Html.fromHtml.
				CharSequence content = "";
				if (item.type == LiveChatAdapter.MessageType.JOIN_MESSAGE) {
					content = buildJoinText(item.nickname);
				} else if (item.type == LiveChatAdapter.MessageType.ZAN_MESSAGE) {
					content = Html.fromHtml(buildZanText(item));
				}
				// Zan text is parsed as HTML so the font tag from buildZanText is rendered.
				joinHolder.contentView.setText(content);
			}
		}
		return convertView;
	}

	private String buildJoinText(String nickname) {

		if (!TextUtils.isEmpty(nickname)) {
			// No encoding is needed because the result is set as plain text, so the nickname
			// appears exactly as given, even one like "a<b".
			return "欢迎" + nickname + "加入本直播间";
		}
		return "";
	}

	private String buildZanText(Message2 message) {

		String nickname = message.nickname;

		if (!TextUtils.isEmpty(nickname)) {
			// htmlEncode is needed here because this string is parsed by Html.fromHtml; for
			// example, "a<b" becomes "a&lt;b".
			return "<font color='#ff7e47'>" + TextUtils.htmlEncode(nickname) + "</font>" + "点了一个赞";
		}

		return "";
	}
}
