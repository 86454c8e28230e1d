/*
 * Backs the pull-to-refresh list of topics inside one tribe, requested by that tribe's id.
 * onSetRequestParams sends the tribe id, an optional keyword, the sort value ord and the user
 * name. onRefreshData takes the rows from a TribeListHotTopicResponse and, in search mode, also
 * records an analytics event through TCAgent. getView binds each TribeTopicData to a recycled row
 * and stores the topic on the row view, and onItemClick reads it back from there to open the topic
 * detail screen.
 */
package com.hx.keyi.hall.tribe.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hx.keyi.DataManager;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.base.BasePullToRefreshListAdapter;
import com.hx.keyi.hall.tribe.TopicDetailH5Activity;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.ContentData;
import com.hx.keyi.task.protocol.data.TribeKindResponse;
import com.hx.keyi.task.protocol.data.TribeListHotTopicResponse;
import com.hx.keyi.task.protocol.data.TribeTopicData;
import com.hx.keyi.universal.UniversalViewHolder;
import com.hx.keyi.utils.KeyiImageLoader;
import com.fentavik.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Function: 圈子详情
 */
public class TribeDetailAdapter extends BasePullToRefreshListAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * The tribe whose topics are listed; its id goes with every request and its name with search
	 * events.
	 */
	private TribeKindResponse.TribeListData mData;
	/**
	 * Search keyword from setKeyWord; sent only when non-empty.
	 */
	String keyword;
	/**
	 * Sort value sent as the ord parameter; it stays "0" until updataData changes it.
	 */
	private String ord = "0";

	/**
	 * When true the separator line takes the app background colour, otherwise it is transparent.
	 */
	private boolean bShow = false;
	/**
	 * The value "TribeType" hides the source-tribe line in every row.
	 */
	private String tribeType = "";
	/**
	 * When true, each onRefreshData call logs a search event with the keyword and tribe name.
	 */
	private boolean search = false;

	/**
	 * Leaves bShow and search false.
	 */
	public TribeDetailAdapter(Context context, String tribeType, TribeKindResponse.TribeListData data) {
		mContext = context;
		inflater = LayoutInflater.from(context);
		this.tribeType = tribeType;
		mData = data;
	}

	public TribeDetailAdapter(Context context, boolean show, String tribeType, TribeKindResponse.TribeListData mData, boolean search) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);
		this.bShow = show;
		this.tribeType = tribeType;
		this.mData = mData;
		this.search = search;
	}

	/**
	 * Only stores the new sort value, which the next request picks up in onSetRequestParams.
	 */
	public void updataData(String ordId) {
		this.ord = ordId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UniversalViewHolder holder;
		String strUrl = null;
		// Views are looked up once per inflated row and cached in the holder tag. Recycled rows
		// reuse them, so each visible state below is set on every call.
		if (convertView == null) {
			holder = new UniversalViewHolder();
			convertView = inflater.inflate(R.layout.com_list_item_type4, null);
			holder.iv1 = (ImageView) convertView.findViewById(R.id.type4_img1);
			holder.iv2 = (ImageView) convertView.findViewById(R.id.type4_img2);
			holder.iv3 = (ImageView) convertView.findViewById(R.id.type4_img3);
			holder.tv1 = (TextView) convertView.findViewById(R.id.tv_type4_title);
			holder.tv2 = (TextView) convertView.findViewById(R.id.tv_suppport);
			holder.tv3 = (TextView) convertView.findViewById(R.id.tv_comment);

			holder.tv4 = (TextView) convertView.findViewById(R.id.tv_istop);
			holder.tv5 = (TextView) convertView.findViewById(R.id.tv_iscream);

			holder.tv6 = (TextView) convertView.findViewById(R.id.tv_type4_Summary);
			holder.tv7 = (TextView) convertView.findViewById(R.id.tv_message_from);

			holder.tv8 = (TextView) convertView.findViewById(R.id.tv_tribe_vote);

			holder.tv9 = (TextView) convertView.findViewById(R.id.tv_tribe_publish_username);
			holder.tv10 = (TextView) convertView.findViewById(R.id.tv_tribe_create_time);
			holder.tv11 = (TextView) convertView.findViewById(R.id.tv_tribe_browse_number);
			holder.tv12 = (TextView) convertView.findViewById(R.id.tv_line);
			holder.v1 = convertView.findViewById(R.id.layImgs);
			holder.v2 = convertView.findViewById(R.id.contentLayout);
			convertView.setTag(holder);
		} else {
			holder = (UniversalViewHolder) convertView.getTag();
		}

		TribeTopicData mData = (TribeTopicData) getItem(position);
		// Stored under its own key so onItemClick can recover the topic from the tapped view.
		convertView.setTag(R.id.tag1, mData);
		// Expects each topic to carry at least one content entry; the first entry supplies the
		// summary text and the image string.
		ContentData myData = mData.content.get(0);

		if (mData.isvote == 1) {
			holder.tv8.setVisibility(View.VISIBLE);
			// Example: voteusers 12 shows "12人已经投过票".
			holder.tv8.setText(mData.voteusers + "人已经投过票");

		} else {

			holder.tv8.setVisibility(View.INVISIBLE);
		}
		// Any non-zero istop shows the top badge, not only 1.
		if (mData.istop != 0) {
			holder.tv4.setVisibility(View.VISIBLE);
		} else {
			holder.tv4.setVisibility(View.GONE);
		}
		if (mData.iscream == 1) {
			holder.tv5.setVisibility(View.VISIBLE);
		} else {
			holder.tv5.setVisibility(View.GONE);
		}

		// Vote topics hide the whole image strip; tv8 is made visible again here after the earlier
		// check.
		if (mData.isvote == 1) {

			holder.tv8.setVisibility(View.VISIBLE);
			holder.v1.setVisibility(View.GONE);
			holder.iv1.setVisibility(View.GONE);
			holder.iv2.setVisibility(View.GONE);
			holder.iv3.setVisibility(View.GONE);
			holder.tv8.setVisibility(View.VISIBLE);
		} else {
			holder.tv8.setVisibility(View.GONE);
			strUrl = myData.imgs;
			if (!TextUtils.isEmpty(strUrl)) {
				holder.v1.setVisibility(View.VISIBLE);
				String[] strs = strUrl.split(",");

				// Shows at most three images. Example: "x,y" gives len 2, so iv1 and iv2 load and
				// iv3 is hidden. A value of only commas splits to len 0 and hides the strip.
				int len = strs.length;
				if (len == 0) {
					holder.v1.setVisibility(View.GONE);
					holder.iv1.setVisibility(View.GONE);
					holder.iv2.setVisibility(View.GONE);
					holder.iv3.setVisibility(View.GONE);
				} else {
					holder.v1.setVisibility(View.VISIBLE);
				}
				if (len == 1) {
					holder.iv1.setVisibility(View.VISIBLE);
					holder.iv2.setVisibility(View.GONE);
					holder.iv3.setVisibility(View.GONE);
					KeyiImageLoader.getInstance().displayImage(strs[0], holder.iv1);
				} else {
					if (len == 2) {
						holder.iv1.setVisibility(View.VISIBLE);
						holder.iv2.setVisibility(View.VISIBLE);
						holder.iv3.setVisibility(View.GONE);
						KeyiImageLoader.getInstance().displayImage(strs[0], holder.iv1);
						KeyiImageLoader.getInstance().displayImage(strs[1], holder.iv2);
					} else {
						if (len > 2) {
							holder.iv1.setVisibility(View.VISIBLE);
							holder.iv2.setVisibility(View.VISIBLE);
							holder.iv3.setVisibility(View.VISIBLE);
							KeyiImageLoader.getInstance().displayImage(strs[0], holder.iv1);
							KeyiImageLoader.getInstance().displayImage(strs[1], holder.iv2);
							KeyiImageLoader.getInstance().displayImage(strs[2], holder.iv3);
						}
					}
				}
			} else {
				holder.v1.setVisibility(View.GONE);
				holder.iv1.setVisibility(View.GONE);
				holder.iv2.setVisibility(View.GONE);
				holder.iv3.setVisibility(View.GONE);
			}
		}

		holder.tv1.setText(mData.title);
		holder.tv2.setText("" + mData.praise);
		holder.tv3.setText("" + mData.replysum);
		holder.tv6.setText(myData.content);
		holder.tv7.setText(String.format(mContext.getResources().getString(R.string.my_topic_has_from), mData.tribename));
		// 发话题的用户名
		if (TextUtils.isEmpty(mData.showname))
			holder.tv9.setText("");
		else
			holder.tv9.setText("" + mData.showname);
		// 话题的创建时间
		if (TextUtils.isEmpty(mData.createtime))
			holder.tv10.setText("");
		else
			holder.tv10.setText("" + mData.createtime);
		// 话题的浏览人数
		holder.tv11.setText("" + mData.browsesum);

		// Only the exact string "TribeType" hides the source line; any other value, including the
		// empty default, shows it.
		if ("TribeType".equals(tribeType)) {
			holder.tv7.setVisibility(View.GONE);
		} else {
			holder.tv7.setVisibility(View.VISIBLE);
		}

		if (bShow) {
			holder.tv12.setBackgroundColor(mContext.getResources().getColor(R.color.app_bg));
		} else {
			holder.tv12.setBackgroundColor(Color.TRANSPARENT);
		}
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Takes the topic from the tag set in getView, so no header offset has to be applied to
		// position.
		TribeTopicData d = (TribeTopicData) view.getTag(R.id.tag1);
		if (d != null) {
			Intent intent = new Intent(mContext, TopicDetailH5Activity.class);
			intent.putExtra("topicId", d.id);

			// The context must be a BaseActivity. A non-empty "from" extra from its launching
			// intent is passed on to the detail screen.
			String from = ((BaseActivity) mContext).getIntent().getStringExtra("from");
			if (!TextUtils.isEmpty(from)){
				intent.putExtra("from", from);
			}

			mContext.startActivity(intent);
		}
	}

	@Override
	public ArrayList<? extends BaseData> onRefreshData(BaseResponse response) {
		// Runs on every response, so a search logs one event per load, carrying the keyword under
		// "key" and the tribe name under "name".
		if (search) {
			Map<String, String> map = new HashMap<>();
			map.put("key", keyword);
			map.put("name", mData.name);
			TCAgent.onEvent(mContext, mContext.getString(R.string.statistics_hall), mContext.getString(R.string.statistics_hall_tribe_search), map);

		}

		TribeListHotTopicResponse r = (TribeListHotTopicResponse) response;
		return r.data;
	}

	@Override
	public String onGetUrl() {
		return "http://api.example/app/tribe/listTribeDetail";
	}

	@Override
	public Class<? extends BaseResponse> onGetResponseType() {
		return TribeListHotTopicResponse.class;

	}

	@Override
	public void onSetRequestParams(HashMap<String, String> paramsMap) {
		// The tribe id, ord and knumber are always sent, but keyword only when non-empty.
		paramsMap.put("id", String.valueOf(mData.id));
		if (!TextUtils.isEmpty(keyword)) {
			paramsMap.put("keyword", keyword);
		}
		paramsMap.put("ord", ord);
		paramsMap.put("knumber", DataManager.getUserName());
	}

	@Override
	public String onGetPageParameterKey() {
		return "page";
	}

	@Override
	public void setKeyWord(String keyWord) {
		// Only stored; the next onSetRequestParams reads it, and so does the search event in
		// onRefreshData.
		keyword = keyWord;
	}
}
