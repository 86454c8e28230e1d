/*
 * Shows a flat list of FameInfo entries, one row per entry with its name and face photo. Tapping a
 * row opens ZoneActivity with that entry's username. Rows are recycled through a ViewCache kept in
 * each view's tag, and every getView sets a fresh click listener bound to the entry being shown.
 */
package com.hx.keyi.hall.fame;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hx.keyi.task.protocol.data.FameInfoListReponse;
import com.hx.keyi.utils.KeyiImageLoader;
import com.hx.keyi.zone.ZoneActivity;
import com.fentavik.R;

import java.util.ArrayList;

public class FameInfoAdapter extends BaseAdapter{

	ArrayList<FameInfoListReponse.FameInfo> fameInfos;
	Context context;

	/**
	 * The list is kept by reference and must not be null, since getCount reads its size directly.
	 */
	public FameInfoAdapter(Context context, ArrayList<FameInfoListReponse.FameInfo> fameInfos){
		this.fameInfos = fameInfos;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return fameInfos.size();
	}

	@Override
	public FameInfoListReponse.FameInfo getItem(int position) {
		return fameInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewCache cache = null;
		// Only new rows are inflated and have their child views looked up; recycled rows reuse the
		// ViewCache stored in their tag.
		if(convertView == null){
			convertView = View.inflate(context, R.layout.fame_item_adapter, null);
			cache = new ViewCache(convertView);
			convertView.setTag(cache);
		}else{
			cache = (ViewCache)convertView.getTag();
		}
		FameInfoListReponse.FameInfo fameInfo = getItem(position);
		cache.name.setText(fameInfo.name);
		
		KeyiImageLoader.getInstance().displayFacePhoto(fameInfo.facephoto, cache.fameImg);	
		// The listener is replaced on each bind, so a recycled row opens the entry it now shows.
		convertView.setOnClickListener(new MyOnClickListener(fameInfo));
		return convertView;
	}

	/**
	 * Holds the name and image views so each row finds them only once.
	 */
	private class ViewCache{
		private TextView name;
		private ImageView fameImg;
		public ViewCache(View view){
			name = (TextView)view.findViewById(R.id.name);
			fameImg = (ImageView)view.findViewById(R.id.fameImg);
		}
	}
	
	public class MyOnClickListener implements View.OnClickListener{

		FameInfoListReponse.FameInfo fameInfo;
		public MyOnClickListener(FameInfoListReponse.FameInfo fameInfo){
			this.fameInfo = fameInfo;
		}
		@Override
		public void onClick(View v) {
			Intent toZone = new Intent(context,ZoneActivity.class);
			// The profile screen receives the username under the userId key.
			toZone.putExtra("userId", fameInfo.username);
			context.startActivity(toZone);
		}
		
	}

}
