/*
 * Supplies the appraisal list to the base pull-to-refresh adapter. That adapter fetches pages from
 * appraiselist with username, pagesize 10 and oder 1, paging by pageindex. onRefreshData stores
 * the server's count as the unappraised count and returns the page items. Each row shows an
 * entry's name, time, title and source, with three rating buttons. Tapping one records type 1, 2
 * or 3, highlights the button and opens a confirm dialog; confirming calls back into the hosting
 * activity with the entry id and type, and any dismissal restores the button's normal look.
 */
package com.hx.keyi.talk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.hx.keyi.DataManager;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.base.BasePullToRefreshListAdapter;
import com.hx.keyi.preference.PreferenceManager;
import com.hx.keyi.task.protocol.data.AppraiseInfoListReponse;
import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 评价页面的adapter
 * 
 */
public class AssessmentAdapter extends BasePullToRefreshListAdapter implements
		android.view.View.OnClickListener {

	/**
	 * The last rating chosen, shared by onClick and the dialog's confirm listener; it is 0 until a
	 * rating button is tapped.
	 */
	int type = 0;
	BaseActivity baseActivity;
	private ConfirmClickInterface callBack;

	public AssessmentAdapter(BaseActivity baseActivity) {
		this.baseActivity = baseActivity;
		// The cast throws ClassCastException if the activity does not implement
		// ConfirmClickInterface.
		callBack = (ConfirmClickInterface) baseActivity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCahce;
		// Recycled rows keep their ViewCache in the tag, so findViewById runs only when a row is
		// first inflated.
		if (convertView == null) {
			convertView = baseActivity.getLayoutInflater().inflate(
					R.layout.talk_aprasise_item, null);
			viewCahce = new ViewCache(convertView);
			convertView.setTag(viewCahce);
		} else {
			viewCahce = (ViewCache) convertView.getTag();
		}
		final AppraiseInfoListReponse.AppraiseInfo info = (AppraiseInfoListReponse.AppraiseInfo) getItem(position);
		viewCahce.showname.setText(info.showname);
		viewCahce.timestampformat.setText(info.timestampformat);
		viewCahce.title.setText(info.title);
		viewCahce.source.setText(info.source);

		// One listener, this adapter, serves every button in every row.
		viewCahce.button1.setOnClickListener(this);
		viewCahce.button2.setOnClickListener(this);
		viewCahce.button3.setOnClickListener(this);

		// The position must be set again on every bind because a recycled row can now show a
		// different entry; onClick reads it back to find the item.
		viewCahce.button1.setTag(position);
		viewCahce.button2.setTag(position);
		viewCahce.button3.setTag(position);

		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public ArrayList<AppraiseInfoListReponse.AppraiseInfo> onRefreshData(BaseResponse response) {
		AppraiseInfoListReponse infoListReponse = (AppraiseInfoListReponse) response;
		// The total count from the server becomes the stored unappraised count, which
		// AssessmentActivity lowers by one after each successful rating.
		PreferenceManager.setUnAppriseCount(infoListReponse.count);
		return infoListReponse.data;
	}

	@Override
	public String onGetUrl() {
		return "http://webos.example/hxuser/appraiselist";
	}

	@Override
	public Class<? extends BaseResponse> onGetResponseType() {

		return AppraiseInfoListReponse.class;
	}

	@Override
	public void onSetRequestParams(HashMap<String, String> paramsMap) {
		paramsMap.put("username", DataManager.getUserName());
		paramsMap.put("pagesize", "10");
		paramsMap.put("oder", "1");

	}

	@Override
	public String onGetPageParameterKey() {
		return "pageindex";
	}

	@Override
	public void onClick(View v) {

		// The tag is the row position stored in getView.
		final Integer position = (Integer) v.getTag();
		final Button button = (Button) v;
		final AppraiseInfoListReponse.AppraiseInfo appraiseInfo = (AppraiseInfoListReponse.AppraiseInfo) getItem(position);
		// The row buttons button1 to button3 map to types 1 to 3; the dialog's own button1 and
		// button2 are handled by the separate listener below.
		switch (v.getId()) {
		case R.id.button1:
			// 考虑合作
			type = 1;

			button.setBackgroundResource(R.drawable.btn_assessment_assess_selected);

			break;
		case R.id.button2:
			// 维持联系
			type = 2;
			button.setBackgroundResource(R.drawable.btn_assessment_assess_selected);

			break;
		case R.id.button3:
			// 不成功
			type = 3;
			button.setBackgroundResource(R.drawable.btn_assessment_assess_selected);
			break;
		}

		// The text turns white for whichever row button was tapped.
		button.setTextColor(baseActivity.getResources().getColor(
				R.color.my_white));

		AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
		View dialogView = baseActivity.getLayoutInflater().inflate(
				R.layout.assessment_dialog, null);

		final AlertDialog dialog = builder.create();
		// The view is set with zero spacing on all four sides.
		dialog.setView(dialogView, 0, 0, 0, 0);

		// This runs on every dismissal, whether by confirm, cancel or back press, so the row
		// button always returns to its normal background and blue text.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				button.setBackgroundResource(R.drawable.btn_assessment_assess_nor);
				button.setTextColor(baseActivity.getResources().getColor(
						R.color.my_blue));

			}
		});

		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In the dialog, button1 confirms the rating and button2 cancels it.
				switch (v.getId()) {
				case R.id.button1:
					if (callBack != null) {
						// The id goes out as a string; AssessmentActivity parses it back to an int
						// to find the entry to remove.
						callBack.click(String.valueOf(appraiseInfo.id),
								String.valueOf(type));
					}

					break;
				case R.id.button2:
					button.setBackgroundResource(R.drawable.btn_assessment_assess_nor);
					button.setTextColor(baseActivity.getResources().getColor(
							R.color.my_blue));
					break;
				}

				// Dismissing here also fires the dismiss listener above, which resets the row
				// button.
				dialog.dismiss();
			}
		};
		dialogView.findViewById(R.id.button1).setOnClickListener(clickListener);
		dialogView.findViewById(R.id.button2).setOnClickListener(clickListener);

		dialog.show();

	}

	/**
	 * 评价列表cache
	 */
	private class ViewCache {
		public TextView title;
		public TextView source;

		public TextView showname;
		public TextView timestampformat;

		public Button button1;
		public Button button2;
		public Button button3;

		/**
		 * Looks up each child view once, so getView can fill the row without searching again.
		 */
		public ViewCache(View base) {
			this.title = (TextView) base.findViewById(R.id.title);
			this.source = (TextView) base.findViewById(R.id.source);
			this.showname = (TextView) base.findViewById(R.id.showname);
			this.timestampformat = (TextView) base
					.findViewById(R.id.timestampformat);

			this.button1 = (Button) base.findViewById(R.id.button1);
			this.button2 = (Button) base.findViewById(R.id.button2);
			this.button3 = (Button) base.findViewById(R.id.button3);
		}
	}

	/**
	 * Implemented by the hosting activity to receive a confirmed rating as the entry id and type
	 * strings.
	 */
	public interface ConfirmClickInterface {
		public void click(String id, String type);
	}
}
