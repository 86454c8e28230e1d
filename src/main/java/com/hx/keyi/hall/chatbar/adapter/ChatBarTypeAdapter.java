/*
 * Backs a single-choice list of chat kinds that leaves out the first entry of the given list.
 * Adapter position p maps to list index p + 1. The field pos holds the chosen position in adapter
 * terms; the constructor sets it and row taps change it. Every inflated row's holder is also
 * collected in caches, so a tap can update the check marks on rows directly without rebinding the
 * list.
 */
package com.hx.keyi.hall.chatbar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.hx.keyi.task.protocol.data.AllBarsPageChatKindResponse;
import com.hx.keyi.utils.LogUtils;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 部落类别单选列表（跳过第一项）
 * 
 */
public class ChatBarTypeAdapter extends BaseAdapter {
	Context mContext;
	private ArrayList<AllBarsPageChatKindResponse.ChatKind> baseDatas; // 部落类别名字
	private List<ViewCache> caches = new ArrayList<ChatBarTypeAdapter.ViewCache>();
	private int pos = 0;

	public ChatBarTypeAdapter(Context context, ArrayList<AllBarsPageChatKindResponse.ChatKind> baseDatas, int pos) {
		super();
		mContext = context;
		this.baseDatas = baseDatas;
		this.pos = pos;
		
	}

	@Override
	public int getCount() {
		// One fewer than the list size, e.g. a list of 5 kinds shows 4 rows; the list must not be
		// null.
		return baseDatas.size()-1;
	}

	@Override
	public AllBarsPageChatKindResponse.ChatKind getItem(int position) {
		// Shifts by one to skip the first kind, so position 0 returns entry 1.
		return baseDatas.get(position+1);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache cache;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.chatbar_type_lv_item,
					null);
			cache = new ViewCache((TextView) convertView
					.findViewById(R.id.typeName), (ImageButton) convertView
					.findViewById(R.id.checkImgBtn),position);
			// Caches collect each inflated row with the position it is bound to; insertion at an
			// index shifts later entries rather than replacing them.
			if(caches.size()<position+1){
				caches.add(cache);
			}else
			{
				caches.add(position,cache);
			}
			convertView.setTag(cache);
		} else {
			cache = (ViewCache) convertView.getTag();
			// A recycled row takes its new position, so the tap loop in CheckOnClickListener
			// matches it against the right index.
			cache.position = position;
		}

		LogUtils.e("pos",position+"");
		// Only the row at pos shows its check mark; the others are hidden with GONE.
		if (position == pos) {
			cache.checkBtn.setVisibility(View.VISIBLE);
		} else {
			cache.checkBtn.setVisibility(View.GONE);
		}

		AllBarsPageChatKindResponse.ChatKind barTypeEntity = getItem(position);
		if (barTypeEntity != null) {
			cache.typeName.setText(barTypeEntity.name);
			convertView.setOnClickListener(new CheckOnClickListener(position));
		}
		return convertView;
	}

	/**
	 * Returns an adapter position; getItem(pos) gives the chosen kind, which is entry pos + 1 of
	 * the original list.
	 */
	public int getSelction() {
		return pos;
	}

	private class ViewCache {
		TextView typeName;// 部落分类名
		ImageButton checkBtn;// 选中的图标
		int position;// 当前所在位置

		public ViewCache(TextView typeName, ImageButton checkBtn,int position) {
			super();
			this.typeName = typeName;
			this.checkBtn = checkBtn;
			this.position = position;
		}
	}

	private class CheckOnClickListener implements View.OnClickListener {
		int position;

		public CheckOnClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Each cached row holds the position it was last bound to, so the tapped row matches.
			for (ViewCache cache : caches) {
			     if(position==cache.position)
			     {
			    	 pos=position;
			    	 cache.checkBtn.setVisibility(View.VISIBLE);
					continue;
			     }
			   // Rows that do not match hide the mark with INVISIBLE, which keeps its space, while
			   // getView uses GONE.
			   cache.checkBtn.setVisibility(View.INVISIBLE);
			}
                    
		}
	}
}
