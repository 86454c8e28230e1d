/*
 * Supplies the pull-to-refresh list of tribes the current user follows. The base adapter requests
 * listfollowTribe with the user name and an optional search key, and onRefreshData unwraps the
 * ResponseFollowTribe items to display. Each row shows the tribe image, name and follower count,
 * and tags its button with the tribe id. Tapping a row finds the same tribe by id in
 * TribeAllFragment's shared list, marks that entry as assigned, and opens TribeDetailActivity with
 * the tribe's index, image and tab icon.
 */
package com.hx.keyi.hall.tribe.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hx.keyi.DataManager;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.base.BasePullToRefreshListAdapter;
import com.hx.keyi.hall.tribe.TribeDetailActivity;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.ResponseFollowTribe;
import com.hx.keyi.task.protocol.data.TribeKindResponse;
import com.hx.keyi.tribe.fragment.TribeAllFragment;
import com.hx.keyi.universal.UniversalViewHolder;
import com.hx.keyi.utils.KeyiImageLoader;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AttentionTribeAdapter extends BasePullToRefreshListAdapter {
	private  BaseActivity context;
	private String mKeyWord;
	private LayoutInflater mInflater;

	public AttentionTribeAdapter(BaseActivity context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public void setKeyWord(String keyWord) {
		mKeyWord = keyWord;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.tribe_attention_list_item, null);
			// viewHolder is not declared in this class, so it is the inherited field; it is
			// reassigned on every call.
			viewHolder = new UniversalViewHolder();
			viewHolder.iv1 = (ImageView) convertView.findViewById(R.id.iv1);
			viewHolder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
			viewHolder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
			viewHolder.tv3 = (TextView) convertView.findViewById(R.id.btn1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (UniversalViewHolder) convertView.getTag();
		}

		ResponseFollowTribe.Item d = (ResponseFollowTribe.Item) getItem(position);
		KeyiImageLoader.getInstance().displayImage(d.appimg, viewHolder.iv1);
		viewHolder.tv1.setText(d.name);
		// Fills the tribe_follow_numbers format string with the item's persons count.
		viewHolder.tv2.setText(String.format(
				context.getResources().getString(
						R.string.tribe_follow_numbers), d.persons));
		// Tagging the button with the tribe id lets the id be read back from that view later.
		viewHolder.tv3.setTag(d.id);

		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked position is shifted down by one before lookup, so list position 1 maps to
		// item 0.
		ResponseFollowTribe.Item item = (ResponseFollowTribe.Item) getItem(position - 1);
		if (item != null) {
			Intent intent = new Intent(context, TribeDetailActivity.class);
			// Nothing is launched while the shared tribe list is null.
			if (TribeAllFragment.sAllDataList != null) {
				// i counts entries up to the one whose id matches, and only that entry gets assign
				// set to true. If no entry matches, the loop ends with i equal to the list size.
				int i = 0;
				for (TribeKindResponse.TribeListData data : TribeAllFragment.sAllDataList) {
					
					if (data.id == item.id) {
						data.assign = true;
						break;
					}
					i++;
				}
				intent.putExtra("data",
						i);
				intent.putExtra("TribeType", "TribeType");
				intent.putExtra("image", item.appimg);
				// The same index selects the tab icon from tabSelectorRes, so that array is
				// expected to line up entry for entry with sAllDataList.
				intent.putExtra("srcId", TribeAllFragment.tabSelectorRes[i]);
				context.startActivity(intent);
			}
		}
	}

	@Override
	public ArrayList<? extends BaseData> onRefreshData(BaseResponse response) {
		ResponseFollowTribe data = (ResponseFollowTribe) response;
		return data.data;
	}

	@Override
	public String onGetUrl() {
		String url = "http://api.example/app/tribe/listfollowTribe";
		return url;
	}

	@Override
	public Class<? extends BaseResponse> onGetResponseType() {
		return ResponseFollowTribe.class;
	}

	@Override
	public void onSetRequestParams(HashMap<String, String> paramsMap) {
		paramsMap.put("knumber", DataManager.getUserName());
		// The search key is sent only after setKeyWord has supplied a non-null value.
		if (mKeyWord != null) {
			paramsMap.put("key", mKeyWord);
		}
	}

}
