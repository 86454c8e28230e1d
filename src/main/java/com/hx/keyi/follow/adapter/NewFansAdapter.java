/*
 * Lists new fans in a ListView. The constructor starts a GetFansProtocol request at once, and its
 * completion replaces the fans list and notifies the view. getView reuses row views and fills
 * avatar, name and status for each FriendEntity.
 */
package com.hx.keyi.follow.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hx.keyi.entity.FriendEntity;
import com.hx.keyi.task.protocol.GetFansProtocol;
import com.hx.keyi.task.protocol.data.FansResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.utils.KeyiImageLoader;
import com.ky.syntask.exception.KyException;
import com.fentavik.R;

import java.util.ArrayList;

/**
 * 新增粉丝列表：创建时请求粉丝列表
 */
public class NewFansAdapter extends BaseAdapter {
	private final Context mContext;
	private final ArrayList<FriendEntity> fans = new ArrayList<FriendEntity>();

	public NewFansAdapter(Context context) {
		mContext = context;
		final GetFansProtocol pro = new GetFansProtocol();
		TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
			@Override
			public void onComplete(int code, KyException err, Bundle bundle) {
				FansResponse response = pro.getResponse();
				// Only code 1 with a non-null response and data replaces the list; any failure
				// leaves it as it was, which is empty at first.
				if (code == 1 && response != null && response.data != null) {
					fans.clear();
					fans.addAll(response.data);
					notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public int getCount() {
		return fans.size();
	}

	@Override
	public FriendEntity getItem(int position) {
		// Throws IndexOutOfBoundsException outside 0 to getCount() - 1.
		return fans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent; a recycled convertView skips inflation and is refilled
			// below.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.myfans_lv_child_item, null);
		}
		FriendEntity friend = getItem(position);
		// The name falls back to follower when nick is empty or null, and the button shows
		// statusname.
		KeyiImageLoader.getInstance().displayFacePhoto(friend.facephoto, (ImageView) convertView.findViewById(R.id.ic_imgId));
		((TextView) convertView.findViewById(R.id.tx_itemId)).setText(TextUtils.isEmpty(friend.nick) ? friend.follower : friend.nick);
		((TextView) convertView.findViewById(R.id.btn_attentionId)).setText(friend.statusname);
		return convertView;
	}
}
