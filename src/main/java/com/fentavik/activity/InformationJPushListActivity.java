/*
 * Lists the push messages stored in AppPrefs, trimmed to the first 20, and lets the user select
 * and delete them. The title bar's "管理" text toggles a bottom bar with select-all and delete and
 * switches the adapter into selection mode. The adapter reports checked items as a map keyed by
 * item id. Deleting rebuilds the list from AppPrefs without the checked ids and saves it back. A
 * broadcast action reloads the list and resets the stored count.
 */
package com.fentavik.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ky.syntask.protocol.data.mode.InformationJPushInfo;
import com.ky.syntask.protocol.data.mode.InformationJPushListInfo;
import com.ky.syntask.utils.AppPrefs;
import com.fentavik.R;
import com.fentavik.adapter.InformationPushAdapter;
import com.fentavik.dialog.ConfirmDialog2;
import com.fentavik.listener.ConfirmListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 最新动态消息列表
 */
public class InformationJPushListActivity extends SideTransitionBaseActivity {
	private ListView listView;
	private InformationPushAdapter adapter;
	private LinearLayout bottomLayout;
	private CheckBox selectAllBox;
	private TextView deleteButton;
	private View emptyView;
	private RefreshBroadcastReceiver refreshReceiver;
	/**
	 * Built on demand and nulled on dismiss, so each delete gets a fresh dialog.
	 */
	private ConfirmDialog2 confirmDialog;

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Every reload leaves selection mode, hides the bottom bar and clears select-all.
		bottomLayout.setVisibility(View.GONE);
		selectAllBox.setChecked(false);
		InformationJPushListInfo info = AppPrefs.getInformationList();
		if (info != null && info.size() > 0) {
			emptyView.setVisibility(View.GONE);
			// 只保留最新20条消息
			if (info.size() > 20) {
				ArrayList<InformationJPushInfo> newInfo = new ArrayList<InformationJPushInfo>();
				for (int i = 0; i < 20; i++) {
					newInfo.add(info.get(i));
				}
				info.clear();
				info.addAll(newInfo);
			}
			adapter.setSelectionMode(false, false);
			adapter.setData(info);
			AppPrefs.saveInformationList(info);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		listView = (ListView) findViewById(R.id.lv_listview);
		bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
		selectAllBox = (CheckBox) findViewById(R.id.tv_all_select);
		deleteButton = (TextView) findViewById(R.id.tv_delete);
		emptyView = findViewById(R.id.empty_view);
		findViewById(R.id.tv_top).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						goToMainActivity();
					}
				});
		adapter = new InformationPushAdapter(this);
		listView.setAdapter(adapter);
		// Select-all is checked only when every stored item's id is in the checked map; with
		// nothing checked the box is left as it is.
		adapter.setOnSelectionChangedListener(() -> {
			ArrayList<InformationJPushInfo> infoList = (ArrayList<InformationJPushInfo>) AppPrefs
					.getInformationList();
			HashMap<String, Integer> positions = adapter
					.getCheckedPositions();
			if (positions != null && positions.size() > 0) {
				for (InformationJPushInfo item : infoList) {
					if (positions.get(item.id) == null) {
						selectAllBox.setChecked(false);
						return;
					}
				}
				selectAllBox.setChecked(true);
			}
		});
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDeleteConfirm();
			}
		});
		selectAllBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The box's new state is passed as the second argument of setSelectionMode, then
				// the rows are redrawn.
				if (selectAllBox.isChecked()) {
					adapter.setSelectionMode(true, true);
				} else {
					adapter.setSelectionMode(true, false);
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 显示删除选中动态的dialog
	 */
	private void showDeleteConfirm() {
		if (confirmDialog == null) {
			confirmDialog = new ConfirmDialog2(InformationJPushListActivity.this);
		}
		confirmDialog.setCancelable(false);
		confirmDialog.setContent("确定删除选中动态消息？");
		confirmDialog.setConfirmText(getString(R.string.confirm));
		confirmDialog.setConfirmColor(getResources().getColor(R.color.theme_color));
		confirmDialog.setCancelText(getString(R.string.common_cancel));
		confirmDialog.setCallback(new ConfirmListener() {
			@Override
			public void onConfirm(Bundle data) {
				ArrayList<InformationJPushInfo> infoList = (ArrayList<InformationJPushInfo>) AppPrefs
						.getInformationList();
				InformationJPushListInfo info = new InformationJPushListInfo();
				HashMap<String, Integer> positions = adapter
						.getCheckedPositions();
				// Only unchecked items are kept; with nothing checked the confirm does nothing. An
				// emptied list also shows the empty view, hides the bottom bar and clears
				// select-all.
				if (positions != null && positions.size() > 0) {
					for (InformationJPushInfo item : infoList) {
						if (positions.get(item.id) == null) {
							info.add(item);
						}
					}
					adapter.setSelectionMode(true, false);
					adapter.setData(info);
					AppPrefs.saveInformationList(info);
					if (info.size() == 0) {
						emptyView.setVisibility(View.VISIBLE);
						bottomLayout.setVisibility(View.GONE);
						selectAllBox.setChecked(false);
					}
				}
			}

			@Override
			public void cancel() {

			}
		});
		confirmDialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						confirmDialog = null;
					}
				});
		confirmDialog.show();
	}

	/**
	 * 跳转到主界面
	 */
	private void goToMainActivity(){
		Intent intent = new Intent();
		intent.putExtra("com.fentavik.int", 2);
		intent.setClass(this, MainActivity.class);
		// CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and drops the activities above
		// it, delivering the extra value 2 to it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}
	@Override
	protected void onRightTextClicked() {
		super.onRightTextClicked();
		// Toggles management mode; leaving it also clears the selections and the select-all box.
		if (bottomLayout.getVisibility() == View.VISIBLE) {
			bottomLayout.setVisibility(View.GONE);
			adapter.setSelectionMode(false, false);
			adapter.notifyDataSetChanged();
			selectAllBox.setChecked(false);
		} else {
			bottomLayout.setVisibility(View.VISIBLE);
			adapter.setSelectionMode(true, false);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarWithText("最新动态", R.layout.information_jpush_list_activity_layout, "管理", false, 0);
		refreshReceiver=new RefreshBroadcastReceiver();
		IntentFilter refreshFilter = new IntentFilter();
		refreshFilter.addAction("action.key.refresh.information.jpush.list");
		// Registered before the views exist and unregistered in onDestroy, so the two calls must
		// stay paired.
		registerReceiver(refreshReceiver, refreshFilter);
		initViews();
		initData();	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(refreshReceiver);
	}
	
	 /**
     * 来消息信息是刷新动态消息界面
     */
	public class RefreshBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			String action = intent.getAction();
			if (action.equals("action.key.refresh.information.jpush.list")) {
				initData();
				// The list is now on screen, so the stored count is reset to 0.
				AppPrefs.saveInformationCount(0);
			}
		}
	}
}
