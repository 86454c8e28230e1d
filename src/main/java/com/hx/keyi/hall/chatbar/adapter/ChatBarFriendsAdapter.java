/*
 * Backs a multi-select friend list in which each row shows a friend's photo and display name, with
 * a check mark visible only on selected rows. Selections live in the checks map, keyed by row
 * position as a string. Tapping a row toggles its entry and calls notifyDataSetChanged so that
 * getView redraws the marks. getSelction hands back that same map, so callers read the chosen
 * friends from it once the user is done.
 */
package com.hx.keyi.hall.chatbar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.hx.keyi.entity.FriendEntity;
import com.hx.keyi.utils.KeyiImageLoader;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 好友多选列表
 */
public class ChatBarFriendsAdapter extends BaseAdapter {
    Context mContext;
    private ArrayList<FriendEntity> baseDatas; // 好友列表
    /**
     * Keys are row positions as strings, e.g. "4" for the fifth friend, with the FriendEntity at
     * that position as the value.
     */
    private HashMap<String, FriendEntity> checks = new HashMap<String, FriendEntity>();
    private int pos = 0;

    public ChatBarFriendsAdapter(Context context, ArrayList<FriendEntity> baseDatas) {
        super();
        mContext = context;
        this.baseDatas = baseDatas;
    }

    @Override
    public int getCount() {
        return baseDatas == null ? 0 : baseDatas.size();
    }

    @Override
    public FriendEntity getItem(int position) {
        return baseDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Parses every key back to an int and compares it, so the cost grows with the number of
     * selections; the result matches a containsKey on String.valueOf(position).
     */
    private boolean isCheck(int position) {
        boolean check = false;
        for (String key : checks.keySet()) {
            if (position == Integer.parseInt(key)) {
                check = true;
                break;
            }
        }
        return check;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewCache cache;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.chatbar_invite_friends_lv_item, null);
            cache = new ViewCache((TextView) convertView.findViewById(R.id.tv_chatbar_invite_friends_lv_item_typeName),
                    (ImageButton) convertView.findViewById(R.id.ib_chatbar_invite_friends_lv_item_checkImgBtn),
                    (ImageView) convertView.findViewById(R.id.iv_chatbar_invite_friends_lv_item_img)
            );
            convertView.setTag(cache);
        } else {
            cache = (ViewCache) convertView.getTag();
        }
        FriendEntity barTypeEntity = getItem(position);
        if (barTypeEntity != null) {
            KeyiImageLoader.getInstance().displayFacePhoto(barTypeEntity.facephoto, cache.img);
            cache.img.setVisibility(View.VISIBLE);

            // Name precedence is remark, then showname, then nick: with remark empty and showname
            // "abc", the row shows "abc".
            if (TextUtils.isEmpty(barTypeEntity.remark)) {
                if (!TextUtils.isEmpty(barTypeEntity.showname)) {
                    cache.typeName.setText(barTypeEntity.showname);
                } else {
                    cache.typeName.setText(barTypeEntity.nick);
                }
            } else {
                cache.typeName.setText(barTypeEntity.remark);
            }
            // Both branches set the visibility, so a recycled row never keeps another row's check
            // mark.
            if (isCheck(position)) {
                cache.checkBtn.setVisibility(View.VISIBLE);
            } else {
                cache.checkBtn.setVisibility(View.GONE);
            }
            // The listener captures this bind's position, so it toggles the friend now shown in
            // the row.
            convertView.setOnClickListener(new CheckOnClickListener(position));
        }
        return convertView;
    }

    /**
     * Returns the live map, not a copy, so later taps keep changing what the caller holds.
     */
    public HashMap<String, FriendEntity> getSelction() {
        return checks;
    }

    private class ViewCache {
        TextView typeName;
        ImageButton checkBtn;
        ImageView img;

        public ViewCache(TextView typeName, ImageButton checkBtn, ImageView img) {
            super();
            this.typeName = typeName;
            this.checkBtn = checkBtn;
            this.img = img;
        }
    }

    private class CheckOnClickListener implements View.OnClickListener {
        int position;

        public CheckOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // A second tap on the same row removes the entry, so the map never holds two entries
            // for one position.
            if (isCheck(position)) {
                checks.remove(String.valueOf(position));
            } else {
                checks.put(String.valueOf(position), getItem(position));
            }
            // Rebinds all visible rows so the check marks follow the map.
            notifyDataSetChanged();
        }
    }
}
