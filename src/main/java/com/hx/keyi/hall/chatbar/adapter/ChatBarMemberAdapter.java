package com.hx.keyi.hall.chatbar.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hx.keyi.task.protocol.data.ChatBarMemberResponse;
import com.hx.keyi.utils.KeyiImageLoader;
import com.hx.keyi.utils.ViewUtils;
import com.hx.keyi.zone.ZoneActivity;

import java.util.ArrayList;

/**
 * 聊吧成员网格：头像加名字，点一个打开他的空间
 */
public class ChatBarMemberAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	private final Context mContext;
	private final ArrayList<ChatBarMemberResponse.ChatBarMember> datas;

	public ChatBarMemberAdapter(Context context, ArrayList<ChatBarMemberResponse.ChatBarMember> datas) {
		mContext = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public ChatBarMemberResponse.ChatBarMember getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout cell = (LinearLayout) convertView;
		if (cell == null) {
			cell = new LinearLayout(mContext);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER_HORIZONTAL);
			int size = ViewUtils.dip2px(mContext, 50);
			cell.addView(new ImageView(mContext), new LinearLayout.LayoutParams(size, size));
			TextView name = new TextView(mContext);
			name.setSingleLine(true);
			name.setGravity(Gravity.CENTER);
			cell.addView(name);
		}
		ChatBarMemberResponse.ChatBarMember member = getItem(position);
		KeyiImageLoader.getInstance().displayFacePhoto(member.facephoto, (ImageView) cell.getChildAt(0));
		((TextView) cell.getChildAt(1)).setText(TextUtils.isEmpty(member.name) ? member.knumber : member.name);
		return cell;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(mContext, ZoneActivity.class);
		intent.putExtra("userId", getItem(position).knumber);
		mContext.startActivity(intent);
	}
}
