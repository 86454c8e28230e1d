/*
 * Lets the user pick a target group for one friend and moves that friend there on the server. The
 * friend comes from the intent and the group list from DataManager. ZoneMoveGroupListAdapter
 * tracks which row is checked. Tapping save sends the chosen group id with the friend's follower
 * id and current remark. On success the in-memory group lists are updated and the screen finishes
 * with MOVE_GROUP_SUCCESS.
 */
package com.hx.keyi.zone;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.hx.keyi.DataManager;
import com.hx.keyi.MyToast;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.base.BaseHandler;
import com.hx.keyi.entity.FriendEntity;
import com.hx.keyi.entity.GroupEntity;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.zone.adapter.ZoneMoveGroupListAdapter;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ZoneMoveGroupActivity extends BaseActivity {

	public static final int REQUEST_MOVE_GROUP = 1307;// 移动到其他组别
	public static final int MOVE_GROUP_SUCCESS = 1;// 移动到其他组别
	public static final int MOVE_GROUP_FAILED = 2;// 移动到其他组别
	public static final String INTENT_KEY_FRIEND = "friend";// 转入

	private ListView listView;
	private String TAG = ZoneMoveGroupActivity.class.getSimpleName();
	ZoneMoveGroupListAdapter adapter;
	ArrayList<GroupEntity> groups;
	FriendEntity friendEntity;

	BaseHandler baseHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.zone_move_group_activity);

		initView();

		initData();

		setUpView();
	}

	private void initView() {
		setTitlebar(getString(R.string.select_group), getString(R.string.common_save));
		findViewById(R.id.btnTitlebarRight).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.lv_zone_move_group);
	}

	private void initData() {
		friendEntity = (FriendEntity) getIntent().getSerializableExtra(INTENT_KEY_FRIEND);
		groups = DataManager.getGroupEntitys();
		// The adapter gets both the groups and the friend; its checkIndex, origin and pos fields
		// are read back after a save.
		adapter = new ZoneMoveGroupListAdapter(this, groups, friendEntity);
	}

	private void setUpView() {
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnTitlebarRight:
			// A checkIndex of -1 means no row is chosen. Any other value indexes groups directly.
			if (adapter.checkIndex != -1) {
				GroupEntity groupEntity = groups.get(adapter.checkIndex);
				doUpdateGroupAndRemrk(groupEntity.id);
			} else {
				MyToast.show(R.string.please_select_group);
			}
			break;
		}
	}

	/**
	 * 将好友移动到指定分组
	 * @param groupId 目标分组id
	 */

	private void doUpdateGroupAndRemrk(String groupId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", DataManager.getUserName());
		params.put("follower", friendEntity.follower);
		// The friend's current remark is sent with the new group id, since this request carries
		// both values.
		params.put("remark", friendEntity.remark);
		params.put("gid", groupId);

		BaseProtocol pro = new BaseProtocol();
		pro.setParams(params);
		pro.setResponseClass(BaseResponse.class);
		pro.setUrl("http://webos.example/hxuser/UpdateGroupAndRemark");
		XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
			@Override
			public void onComplete(int result, KyException e, Bundle pkg) {
				closeProgressBar();
				// Local group data changes only after result 1; on failure the lists stay as they
				// were.
				if (result == 1) {
					MyToast.show(R.string.move_successfully);
					setResult(MOVE_GROUP_SUCCESS);

					// Removal happens before the add. It uses the adapter's origin group index and
					// pos position. If origin equals checkIndex, the friend ends up at the end of
					// that same list.
					groups.get(adapter.origin).friends.remove(adapter.pos);// 删除原来位置的数据
					groups.get(adapter.checkIndex).friends.add(friendEntity);// 添加到指定位置

					finish();
				} else
					onException(result, e);
			}
		});
		startProgressBarThread(thread);
		super.registerThread(thread);
	}

}
