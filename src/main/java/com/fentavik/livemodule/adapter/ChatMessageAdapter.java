/*
 * Holds an in-memory list of ImageTextDraft records and shows each one as a chat row with an
 * avatar, a name line and a text line in a ListView. addItem appends one record and addItems puts
 * a batch at the front. getView inflates a row layout once, keeps its child views in a ViewHolder
 * stored as the view's tag, and reuses that holder when the row is recycled. Nothing here calls
 * notifyDataSetChanged, so callers must call it after changing the list.
 */
package com.fentavik.livemodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ky.keyiimageview.CircleImageView;
import com.ky.syntask.image.ImageLoader;
import com.fentavik.livemodule.R;
import com.fentavik.livemodule.keyi.bean.ImageTextDraft;

import java.util.ArrayList;

public class ChatMessageAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    private ArrayList<ImageTextDraft> items = new ArrayList<ImageTextDraft>();

    public ChatMessageAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Returns the id of the record at index 0, or 0 for an empty list. Because addItems inserts at
     * the front, a list of [c, d] followed by addItems([a, b]) makes this return a.id.
     */
    public long getFirstItemId() {
        if (getCount() > 0) {
            return items.get(0).id;
        }
        return 0;
    }

    public void addItem(ImageTextDraft item) {
        items.add(item);
    }

    public void addItems(ArrayList<ImageTextDraft> chatList) {
        items.addAll(0, chatList);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ImageTextDraft getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself is used as the id, so ids shift whenever addItems prepends records.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row to reuse. The holder is then built
        // once and stored as the tag, so reused rows skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.keyi_chat_item_layout,
                    null, false);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.iv_face_photo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImageTextDraft item = getItem(position);
        // addItem stores whatever it is given, including null, and a null record skips binding.
        if (null != item) {
            ImageLoader.getInstance().loadFaceImage(item.imageUrl, holder.avatar);
            // The name view shows the record's content field followed by a full-width colon, and
            // the content view shows its title.
            holder.name.setText(item.content + "：");
            holder.content.setText(item.title);
        }

        return convertView;
    }

    private class ViewHolder {
        CircleImageView avatar;
        TextView name;
        TextView content;
    }

}
