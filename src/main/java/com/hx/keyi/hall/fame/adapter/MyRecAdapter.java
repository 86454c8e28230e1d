/*
 * Fills the recommendation list with exactly three rows, one per category: institutions, experts
 * and services, backed by FameInfoList's college, expert and server lists. Each row shows a title
 * and up to four face photos with names, and tapping a photo opens ZoneActivity for that user.
 * Rows are recycled through a ViewCache in each view's tag. Until updateList supplies data, the
 * rows show only their titles.
 */
package com.hx.keyi.hall.fame.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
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

public class MyRecAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;

	private FameInfoListReponse.FameInfoList fameInfoList;

	public void updateList(FameInfoListReponse.FameInfoList fameInfoList) {
		this.fameInfoList = fameInfoList;
	}

	public MyRecAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The count is fixed at three whatever the data holds, matching the three title cases and
		// the three lists getItem returns.
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.inc_list_title_bar, null);
			viewCache = new ViewCache(convertView);

			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}

		// The position picks the title string; getCount never produces a position above 2.
		switch (position) {
		case 0:
			viewCache.fameTitle.setText(R.string.fame_institutions);
			break;
		case 1:
			viewCache.fameTitle.setText(R.string.fame_expert);
			break;
		case 2:
			viewCache.fameTitle.setText(R.string.fame_service);
			break;

		default:
			break;
		}

		ArrayList<FameInfoListReponse.FameInfo> fameInfos = getItem(position);
		if (fameInfos != null) {
			// Falls through on purpose: fills every slot up to the list size, at most four
			switch (fameInfos.size()) {
			// A list with more than four entries lands in default, which shares case 4, so only
			// the first four are shown. For example, size 3 enters at case 3 and fills slots 3, 2
			// and 1.
			default:
			case 4:
				viewCache.name4.setText(fameInfos.get(3).name);
				// This method only ever sets slots to VISIBLE; otherwise their visibility comes
				// from the inflated layout or from an earlier bind of the recycled row.
				viewCache.fame4.setVisibility(View.VISIBLE);
				viewCache.name4.setVisibility(View.VISIBLE);
				viewCache.fame4
						.setOnClickListener(new FameOnClickListener(fameInfos
								.get(3)));
				KeyiImageLoader.getInstance().displayFacePhoto(fameInfos.get(3).facephoto, viewCache.fame4);
			case 3:
				viewCache.name3.setText(fameInfos.get(2).name);
				viewCache.fame3.setVisibility(View.VISIBLE);
				viewCache.name3.setVisibility(View.VISIBLE);
				viewCache.fame3
						.setOnClickListener(new FameOnClickListener(fameInfos
								.get(2)));
				KeyiImageLoader.getInstance().displayFacePhoto(fameInfos.get(2).facephoto, viewCache.fame3);
			case 2:
				viewCache.name2.setText(fameInfos.get(1).name);
				viewCache.fame2.setVisibility(View.VISIBLE);
				viewCache.name2.setVisibility(View.VISIBLE);
				viewCache.fame2
						.setOnClickListener(new FameOnClickListener(fameInfos
								.get(1)));
				KeyiImageLoader.getInstance().displayFacePhoto(fameInfos.get(1).facephoto, viewCache.fame2);
			case 1:
				viewCache.name1.setText(fameInfos.get(0).name);
				viewCache.fame1.setVisibility(View.VISIBLE);
				viewCache.name1.setVisibility(View.VISIBLE);
				viewCache.fame1
						.setOnClickListener(new FameOnClickListener(fameInfos
								.get(0)));
				KeyiImageLoader.getInstance().displayFacePhoto(fameInfos.get(0).facephoto, viewCache.fame1);
			// An empty list leaves every slot as it was, and only the title changes.
			case 0:
				break;
			}
		}

		return convertView;
	}

	@Override
	public ArrayList<FameInfoListReponse.FameInfo> getItem(int position) {
		ArrayList<FameInfoListReponse.FameInfo> fameInfos = null;
		if (fameInfoList != null) {
			switch (position) {
			case 0:
				fameInfos = fameInfoList.college;
				break;
			case 1:
				fameInfos = fameInfoList.expert;
				break;
			default:
				fameInfos = fameInfoList.server;
				break;
			}
		}
		return fameInfos;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	private class ViewCache {
		private TextView fameTitle;
		/**
		 * Slot n shows the entry at index n-1 of the category list.
		 */
		private ImageView fame1, fame2, fame3, fame4;
		private TextView name1, name2, name3, name4;

		public ViewCache(View view) {
			fame1 = (ImageView) view.findViewById(R.id.fame1);
			fame2 = (ImageView) view.findViewById(R.id.fame2);
			fame3 = (ImageView) view.findViewById(R.id.fame3);
			fame4 = (ImageView) view.findViewById(R.id.fame4);
			name1 = (TextView) view.findViewById(R.id.name1);
			name2 = (TextView) view.findViewById(R.id.name2);
			name3 = (TextView) view.findViewById(R.id.name3);
			name4 = (TextView) view.findViewById(R.id.name4);
			fameTitle = (TextView) view.findViewById(R.id.fameTitle);
		}
	}

	public class FameOnClickListener implements View.OnClickListener {

		private FameInfoListReponse.FameInfo fameInfo;

		public FameOnClickListener(FameInfoListReponse.FameInfo fameInfo) {
			this.fameInfo = fameInfo;
		}

		@Override
		public void onClick(View v) {

			Intent intent = new Intent(context, ZoneActivity.class);
			// The username is sent under the userId key, as in the other profile links in this
			// document.
			intent.putExtra("userId", fameInfo.username);
			context.startActivity(intent);

		}

	}
}
