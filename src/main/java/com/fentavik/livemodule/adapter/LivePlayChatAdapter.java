/*
 * Shows live-room chat in a ListView using two row layouts: ordinary messages get an avatar, a
 * name and text, while join and like notices share a single-line layout filled with HTML text.
 * getItemViewType maps each ChatMessage's type to one of the two view types declared by
 * getViewTypeCount. getView then picks the matching holder from the recycled view's tag.
 * addMessage appends and addMessages prepends a batch, and callers must notify the list themselves
 * after either one.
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
import com.ky.syntask.image.ImageLoader;
import com.fentavik.livemodule.R;

import java.util.ArrayList;

public class LivePlayChatAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    private ArrayList<ChatMessage> messages = new ArrayList<>();

    public LivePlayChatAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Wraps a non-empty user name in a font tag coloured #ff7e47 between fixed greeting text. An
     * empty or null name gives an empty string, which shows as blank text.
     */
    private String buildJoinText(String userName) {
        if (!TextUtils.isEmpty(userName)) {
            return "欢迎<font color='#ff7e47'>" + userName + "</font>" + "加入本直播间";
        }
        return "";
    }

    /**
     * Uses the same colouring as buildJoinText with the like wording. It takes the whole message
     * but reads only its userName.
     */
    private String buildZanText(ChatMessage message) {
        String userName = message.userName;
        if (!TextUtils.isEmpty(userName)) {
            return "<font color='#ff7e47'>" + userName + "</font>" + "点了一个赞";
        }
        return "";
    }

    public void addMessage(ChatMessage message) {
        messages.add(message);
    }

    public void addMessages(ArrayList<ChatMessage> chatMessages) {
        // Inserts the batch at index 0 and keeps its order, so [c] followed by addMessages([a, b])
        // gives [a, b, c].
        messages.addAll(0, chatMessages);
    }

    @Override
    public int getCount() {
        return messages.size();

    }

    @Override
    public ChatMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every value returned by getItemViewType to be below this count, which
        // here allows 0 and 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only COMMON_MESSAGE maps to 0. JOIN_MESSAGE, ZAN_MESSAGE and a null type all map to 1.
        if (getItem(position).type == MessageType.COMMON_MESSAGE) return 0;
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemType = getItemViewType(position);
        ChatViewHolder chatViewHolder = null;
        JoinViewHolder joinViewHolder = null;
        // ListView hands back only a convertView that was created for the same view type, so the
        // tag cast in each branch matches the layout for this position.
        if (convertView == null) {
            if (itemType == 0) {
                chatViewHolder = new ChatViewHolder();
                convertView = inflater.inflate(R.layout.keyi_chat_item_layout,
                        null, false);
                chatViewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
                chatViewHolder.content = (TextView) convertView.findViewById(R.id.tv_content);
                chatViewHolder.avatar = (CircleImageView) convertView.findViewById(R.id.iv_face_photo);
                convertView.setTag(chatViewHolder);
            } else if (itemType == 1) {
                joinViewHolder = new JoinViewHolder();
                convertView = inflater.inflate(R.layout.play_chat_join_item_layout,
                        null, false);
                joinViewHolder.text = (TextView) convertView.findViewById(R.id.tv_chat_join_room);
                convertView.setTag(joinViewHolder);
            }
        } else {
            if (itemType == 0) {
                chatViewHolder = (ChatViewHolder) convertView.getTag();
            } else if (itemType == 1) {
                joinViewHolder = (JoinViewHolder) convertView.getTag();
            }
        }

        ChatMessage message = getItem(position);
        if (null == message) return convertView;
        switch (itemType) {
            case 0:
                ImageLoader.getInstance().loadFaceImage(message.avatarUrl, chatViewHolder.avatar);
                chatViewHolder.name.setText(message.userName + "：");
                chatViewHolder.content.setText(message.content);
                break;

            case 1: {
                String s = "";
                // A type-1 message whose type is neither join nor like can only have a null type,
                // and it leaves s empty.
                if (message.type == MessageType.JOIN_MESSAGE) s = buildJoinText(message.userName);
                else if (message.type == MessageType.ZAN_MESSAGE) s = buildZanText(message);
                // Html.fromHtml turns the font tag into coloured spans instead of showing the raw
                // markup.
                joinViewHolder.text.setText(Html.fromHtml(s));
            }
            break;

            default:
                break;

        }

        return convertView;
    }

    public enum MessageType {
        COMMON_MESSAGE, JOIN_MESSAGE, ZAN_MESSAGE
    }

    /**
     * A plain data record. content and avatarUrl are read only for COMMON_MESSAGE rows.
     */
    public static class ChatMessage {
        public MessageType type;
        public String content;
        public String avatarUrl;
        public String userName;
    }

    private class ChatViewHolder {
        CircleImageView avatar;
        TextView name;
        TextView content;
    }

    private class JoinViewHolder {
        TextView text;
    }

}
