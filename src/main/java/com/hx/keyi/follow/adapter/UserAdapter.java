/*
 * Backs a list of friends in which each row shows the friend's avatar and either the nickname or
 * "remark(nickname)", and a tap on a row opens ZoneActivity for that friend. Two lists are kept:
 * datas holds every entry and tempDatas holds what the list shows. getCount, getItem and getView
 * all read tempDatas, while doFilt rebuilds tempDatas from datas and calls notifyDataSetChanged so
 * the list redraws.
 */
package com.hx.keyi.follow.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hx.keyi.base.SearchFilterInterface;
import com.hx.keyi.entity.FriendEntity;
import com.hx.keyi.utils.KeyiImageLoader;
import com.hx.keyi.zone.ZoneActivity;
import com.fentavik.R;

import java.util.ArrayList;

public class UserAdapter extends SearchFilterInterface implements AdapterView.OnItemClickListener {

	private ArrayList<FriendEntity> datas = new ArrayList<FriendEntity>();
	/**
	 * Starts as the same list object as datas, so every entry is shown until doFilt assigns a
	 * fresh list.
	 */
	private ArrayList<FriendEntity> tempDatas = new ArrayList<FriendEntity>();
	Context mContext;

	public UserAdapter(Context context, ArrayList<FriendEntity> entities) {
		datas = entities;
		tempDatas = datas;
		mContext = context;
	}

	@Override
	public int getCount() {
		return tempDatas.size();
	}

	@Override
	public FriendEntity getItem(int position) {
		return tempDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Reuses recycled rows through the ViewHolder kept in the view's tag, so findViewById runs
	 * only when a row is first inflated.
	 */
	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder mHolder = null;
		FriendEntity entity = getItem(position);

		if (convertview == null) {
			mHolder = new ViewHolder();
			convertview = LayoutInflater.from(mContext).inflate(
					R.layout.main_frag2_exlv_child_item, null);
			mHolder.txt_child = (TextView) convertview
					.findViewById(R.id.id_child_txt);
			mHolder.option = convertview.findViewById(R.id.option);
			mHolder.id_child_img = (ImageView) convertview
					.findViewById(R.id.id_child_img);
			convertview.setTag(mHolder);
		} else {

			mHolder = (ViewHolder) convertview.getTag();
		}
		// With no face photo the image view is cleared, so a recycled row does not keep the
		// previous user's avatar.
		if (!TextUtils.isEmpty(entity.facephoto)) {
			// 异步加载当前用户头像
			KeyiImageLoader.getInstance().displayFacePhoto(entity.facephoto,
					mHolder.id_child_img);
		} else {
			mHolder.id_child_img.setImageDrawable(null);
		}

		// With remark "Bob" and nick "bob99" the row reads "Bob(bob99)"; an empty or null remark
		// shows the nick alone.
		if (TextUtils.isEmpty(entity.remark)) {
			mHolder.txt_child.setText(entity.nick);
		} else
			mHolder.txt_child.setText(entity.remark
					+ "(" + entity.nick + ")");
		mHolder.option.setVisibility(View.GONE);
		return convertview;
	}

	/**
	 * An entry matches when follower, following, nick or remark contains str, checked in that
	 * order with null fields skipped; continue stops at the first hit, so an entry is added at
	 * most once. datas is never changed, so each call filters the full list. An empty str keeps
	 * every entry that has at least one non-null field.
	 */
	@Override
	public void doFilt(String str) {
		tempDatas = new ArrayList<FriendEntity>();
		for (FriendEntity entity : datas) {

			if (entity.follower != null && entity.follower.contains(str)) {
				tempDatas.add(entity);
				continue;
			}
			if (entity.following != null && entity.following.contains(str)) {
				tempDatas.add(entity);
				continue;
			}
			if (entity.nick != null && entity.nick.contains(str)) {
				tempDatas.add(entity);
				continue;
			}
			if (entity.remark != null && entity.remark.contains(str)) {
				tempDatas.add(entity);
				continue;
			}

		}

		notifyDataSetChanged();

	}

	class ViewHolder {
		TextView txt_child;
		ImageView id_child_img;
		View option;
	}

	/**
	 * 在关注列表选任一条去往用户主页
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position p opens the entry at p-1, so a tap at position 3 sends entry 2 and its
		// huanxinid.
		int cur = position - 1;
		Intent intent = new Intent(mContext.getApplicationContext(),
				ZoneActivity.class);

		intent.putExtra("friendEntity", getItem(cur));
		intent.putExtra("userId", getItem(cur).huanxinid);
		mContext.startActivity(intent);       
	}

}
