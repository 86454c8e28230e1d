/*
 * Edits the remark of one friend, found by a group index and a child index from the intent within
 * the DataManager group list. onCreate checks both indices and finishes early if either is missing
 * or out of range; otherwise it shows the current remark. The complete button calls
 * postUpdateRemark. That method checks the length, posts the remark with the friend's existing
 * group id, and on success writes the new remark into the FriendEntity and returns RESULT_OK.
 */
package com.hx.keyi.zone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.hx.keyi.DataManager;
import com.hx.keyi.MyToast;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.entity.FriendEntity;
import com.hx.keyi.entity.GroupEntity;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ZoneRemarkFriendActivity extends BaseActivity {
	public static final int REQUEST_REMARK_FRIEND = 1806;// 修改好友备注
	public static final int REMARK_SUCCESS = 1;// 备注成功
	public static final int REMARK_FAILED = 2;// 备注失败
	public static final String INTENT_KEY_GROUP = "group";// 分组位置
	public static final String INTENT_KEY_CHILD = "child";// 好友在分组中的位置

	private int group;
	private int child;

	GroupEntity groupEntity;
	FriendEntity friendEntity;
	private EditText remarkName;
	ArrayList<GroupEntity> groups;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		groups = DataManager.getGroupEntitys();

		Intent intent = getIntent();

		// -1 is the default for an absent extra and is treated as missing below.
		this.group = intent.getIntExtra(INTENT_KEY_GROUP, -1);
		this.child = intent.getIntExtra(INTENT_KEY_CHILD, -1);

		// Example: with 3 groups, group 3 meets groups.size() <= group, so the screen closes
		// before any layout is set.
		if (groups == null || group == -1 || child == -1 || groups.size() <= group) {
			finish();
			return;
		}

		groupEntity = groups.get(group);
		// The same bound check applies to the friend list, where child must be below
		// friends.size().
		if (groupEntity == null || groupEntity.friends == null || groupEntity.friends.size() <= child) {
			finish();
			return;
		}

		friendEntity = groupEntity.friends.get(child);

		setContentView(R.layout.zone_remark_friend_activity);
		setTitlebar(R.string.setting_remark_info, R.string.common_complete);

		remarkName = (EditText) findViewById(R.id.et_zone_remark_friend_remarkName);
		remarkName.setText(friendEntity.remark);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.btnTitlebarRight:
			postUpdateRemark();
			break;
		}
	}

	/**
	 * 提交好友备注
	 */

	public void postUpdateRemark() {
		final String remark = remarkName.getText().toString().trim();
		// Length is measured after trimming, with 8 characters allowed. A 9-character remark shows
		// the toast and nothing is sent; an empty remark passes.
		if (remark.length() > 8) {
			MyToast.show(R.string.remark_max_lenght);
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", DataManager.getUserName());
		params.put("follower", friendEntity.follower);
		params.put("remark", remark);
		// The friend's existing group id is sent, unlike the move screen, which sends a newly
		// chosen one.
		params.put("gid", friendEntity.groups.gid);

		BaseProtocol pro = new BaseProtocol();
		pro.setParams(params);
		pro.setResponseClass(BaseResponse.class);
		pro.setUrl("http://webos.example/hxuser/UpdateGroupAndRemark");
		XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
			@Override
			public void onComplete(int result, KyException e, Bundle pkg) {
				closeProgressBar();
				if (result == 1) {
					MyToast.show(R.string.modify_successfully);

					// The shared entity is updated only after success. remark is final so the
					// callback can read it.
					friendEntity.remark = remark;
					setResult(RESULT_OK);
					finish();
				} else
					onException(result, e);
			}
		});
		startProgressBarThread(thread);
		super.registerThread(thread);
	}

}
