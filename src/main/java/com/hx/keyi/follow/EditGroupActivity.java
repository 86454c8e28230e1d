/*
 * Lets the user add, rename and delete follow groups while working on a private copy of the shared
 * list. onCreate clones DataManager's list into groups; ArrayList.clone copies the list but not
 * the GroupEntity objects, so both lists hold the same entities. Delete taps only remove rows
 * locally and queue them in deleteEntities, and leaving edit mode sends one delete request for the
 * whole queue after a confirm dialog. Item taps and the add row share one EditGroupDialog whose
 * mode is picked by selction. Each request runs on an XThread under a progress bar, and on code 1
 * both lists are updated.
 */
package com.hx.keyi.follow;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hx.keyi.DataManager;
import com.hx.keyi.MyToast;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.entity.GroupEntity;
import com.hx.keyi.follow.adapter.EditGroupAdapter;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.AddGroupProtocol;
import com.hx.keyi.task.protocol.DeleteGroupProtocol;
import com.hx.keyi.task.protocol.UpdateGroupProtocol;
import com.hx.keyi.task.protocol.data.AddGroupResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.universal.ConfirmDialog;
import com.hx.keyi.utils.LogUtils;
import com.hx.keyi.view.SildingFinishLayout;
import com.fentavik.R;

import java.util.ArrayList;

public class EditGroupActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, EditGroupAdapter.onClickInterface {
	private String TAG = EditGroupActivity.class.getSimpleName();
	private ListView mListView;
	private EditGroupAdapter myAdapter;
	/**
	 * Starts false and is flipped by the title bar's right button; the adapter gets each new value
	 * through updateMode.
	 */
	private boolean editMode = false;
	private ArrayList<GroupEntity> groups;
	/**
	 * Groups already removed from the screen but not yet deleted on the server; cleared only after
	 * a delete request returns code 1.
	 */
	private ArrayList<GroupEntity> deleteEntities = new ArrayList<GroupEntity>();
	private Button btnTitlebarRight;
	private SildingFinishLayout mSildingFinishLayout;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// The copy is taken only when the shared list exists, so groups stays null otherwise.
		if (DataManager.getGroupEntitys() != null)
			groups = (ArrayList<GroupEntity>) DataManager.getGroupEntitys()
					.clone();
		setContentView(R.layout.editgroup_activity);
		initView();
		// Runs after initView because setTouchView needs mListView to be assigned already.
		initFinish();
	}

	private void initFinish() {
		mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.edit_group_root);
		mSildingFinishLayout
				.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

					@Override
					public void onSildingFinish() {
						finish();
					}
				});
		mSildingFinishLayout.setTouchView(mListView);

	}

	@Override
	protected void onResume() {
		// Redraws rows on return so the list reflects any changes to the shared GroupEntity
		// objects made while away.
		if (null != myAdapter) {
			myAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	private void initView() {
		setTitlebar(getString(R.string.follow_edit_group),
				getString(R.string.common_edit));
		mListView = (ListView) findViewById(R.id.listView1);
		myAdapter = new EditGroupAdapter(this, editMode);
		myAdapter.updateList(groups);
		mListView.setAdapter(myAdapter);
		mListView.setOnItemClickListener(this);
		btnTitlebarRight = (Button) findViewById(R.id.btnTitlebarRight);

	}

	EditGroupDialog editGroupDialog;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.editgroup_ry2Id:
			// -1 makes refresh put the dialog into add mode.
			selction = -1;
			// On first use, the dialog's onCreate calls refresh itself during show; later shows
			// skip onCreate, so refresh must be called here to reload the title and text.
			if (editGroupDialog == null) {
				editGroupDialog = new EditGroupDialog(this);
			} else {
				editGroupDialog.refresh();
			}
			editGroupDialog.show();
			break;

		case R.id.btnTitlebarRight:
			editMode = !editMode;
			myAdapter.updateMode(editMode);
			myAdapter.notifyDataSetChanged();
			if (editMode) {
				btnTitlebarRight.setText(R.string.common_complete);
			} else {
				btnTitlebarRight.setText(R.string.common_edit);
				// Leaving edit mode with nothing queued ends here without asking.
				if (deleteEntities == null || deleteEntities.size() == 0) {
					return;
				}

				// Built once; the listener reads deleteEntities only when confirm is tapped, so it
				// always sends the queue as it stands then, e.g. two queued groups give an ids
				// array of length 2.
				if (confrimDialog == null) {
					confrimDialog = new ConfirmDialog(this);
					confrimDialog.setString(getResources().getString(
							R.string.delete_group_info));
					confrimDialog.setTitle(getResources().getString(
							R.string.delete_group_title));
					confrimDialog
							.setConfirmListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									String[] ids = new String[deleteEntities.size()];
									for (int i = 0; i < ids.length; i++) {
										ids[i] = deleteEntities.get(i).id;
										LogUtils.e(TAG, "ids[i] = " + ids[i]);
									}
									LogUtils.e(TAG, "ids.length = "
											+ ids.length);
									doDeleterGroup(ids);
								}
							});
				}
				confrimDialog.show();
			}
			break;
		}
	}

	ConfirmDialog confrimDialog;

	/**
	 * Sends every queued id in one DeleteGroupProtocol. On code 1 it drops matching entries from
	 * DataManager's list, empties the queue and sets RESULT_OK with "rslt" true so the caller can
	 * tell groups changed; on failure the queue is kept and onException handles the error.
	 */
	private void doDeleterGroup(String[] ids) {
		final DeleteGroupProtocol pro = new DeleteGroupProtocol(ids);
		XThread thread = TaskUtil.executeProtocol(pro,
				new TaskUtil.ProtocolCompletion() {
					@Override
					public void onComplete(int code, KyException exception,
							Bundle args) {
						closeProgressBar();
						if (code == 1) {
							for (int i = 0; i < deleteEntities.size(); i++) {
								for (int j = 0; j < DataManager
										.getGroupEntitys().size(); j++) {
									if (DataManager.getGroupEntitys().get(j).id == deleteEntities
											.get(i).id) {
										DataManager.getGroupEntitys().remove(j);
									}
								}
							}
							deleteEntities.clear();
							Intent intent = new Intent();
							intent.putExtra("rslt", true);
							EditGroupActivity.this.setResult(
									RESULT_OK, intent);
						} else {
							onException(code, exception);
						}
					}
				});
		startProgressBarThread(thread);
		registerThread(thread);
	}

	/**
	 * Holds the validated name so the completion callbacks can apply it after the request returns.
	 */
	String addGroupName;
	/**
	 * -1 means the dialog adds a group; any other value is the index in groups of the group being
	 * renamed.
	 */
	int selction;

	public class EditGroupDialog extends Dialog implements
			android.view.View.OnClickListener {
		TextView info;
		EditText groupName;
		Context context;
		Handler handler;
		public static final int MODE_EDIT_NAME = 1;
		public static final int MODE_ADD_GROUP = 2;
		/**
		 * Set by refresh to MODE_EDIT_NAME or MODE_ADD_GROUP.
		 */
		int mode;

		public EditGroupDialog(Context context) {
			super(context);
			this.context = context;
		}

		public EditGroupDialog(Context context, int theme) {
			super(context, theme);
			this.context = context;
		}

		public EditGroupDialog(Context context, Handler handler) {
			super(context);
			this.context = context;
			this.handler = handler;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.follow_edit_group_dialog);
			info = (TextView) findViewById(R.id.title);
			findViewById(R.id.cancel).setOnClickListener(this);
			findViewById(R.id.confirm).setOnClickListener(this);
			groupName = (EditText) findViewById(R.id.groupName);
			refresh();
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.confirm:

				// The dialog is dismissed before the name is checked, so a rejected name shows its
				// toast with the dialog already closed.
				dismiss();
				if (selction == -1) {
					// 增加组
					String name = groupName.getEditableText().toString();
					if (TextUtils.isEmpty(name)) {
						MyToast.show(getString(R.string.follow_please_input_group_name));
						break;
					} else {
						// Names are capped at 8 characters; a 9-character name is refused and no
						// request is sent.
						if (name.length() > 8) {
							MyToast.show(R.string.group_name_max_lenght);
							break;
						} else {
							addGroupName = name;
						}
					}
					doAddGroup(groupName.getEditableText().toString());
				} else {
					String name = groupName.getEditableText().toString();
					if (TextUtils.isEmpty(name)) {
						MyToast.show(getString(R.string.follow_group_name_can_not_be_null));
					} else {
						if (name.length() > 8) {
							MyToast.show(R.string.group_name_max_lenght);
							break;
						} else {
							addGroupName = name;
							// The group id comes from the copy at selction, the row that was
							// tapped.
							doUpdateGroup(name, groups.get(selction).id);

						}
					}
				}
				break;
			case R.id.cancel:
				// Falls through to default, which does nothing more.
				dismiss();
			default:
				break;
			}
		}

		/**
		 * On code 1 the new name is written to the copy's entity at selction and to every
		 * DataManager entity with the same id, then the adapter is refreshed.
		 */
		public void doUpdateGroup(String name, String gid) {
			final UpdateGroupProtocol pro = new UpdateGroupProtocol(gid, name);
			XThread thread = TaskUtil.executeProtocol(pro,
					new TaskUtil.ProtocolCompletion() {
						@Override
						public void onComplete(int code, KyException exception,
								Bundle args) {
							closeProgressBar();
							if (code == 1) {
								pro.getrResponse();
								groups.get(selction).name = addGroupName;
								for (GroupEntity groupEntity : DataManager
										.getGroupEntitys()) {
									if (groupEntity.id == groups.get(selction).id) {
										groupEntity.name = addGroupName;
									}
								}
								if (null != myAdapter) {
									myAdapter.updateList(groups);
									myAdapter.notifyDataSetChanged();
								}
							} else {
								onException(code, exception);
							}
						}
					});
			startProgressBarThread(thread);
			registerThread(thread);
		}

		/**
		 * On code 1 builds a non-system GroupEntity from the gid in the response and addGroupName,
		 * then appends it to both DataManager's list and the copy, which are separate lists after
		 * the clone.
		 */
		public void doAddGroup(String groupname) {
			final AddGroupProtocol pro = new AddGroupProtocol(groupname);
			XThread thread = TaskUtil.executeProtocol(pro,
					new TaskUtil.ProtocolCompletion() {
						@Override
						public void onComplete(int code, KyException exception,
								Bundle args) {
							closeProgressBar();
							if (code == 1) {
								AddGroupResponse addGroupResponse = (AddGroupResponse) pro
										.getResponse();
								GroupEntity groupEntity = new GroupEntity();
								groupEntity.issystem = false;
								groupEntity.id = addGroupResponse.data.gid;
								groupEntity.name = addGroupName;
								DataManager.getGroupEntitys().add(groupEntity);
								groups.add(groupEntity);
								myAdapter.updateList(groups);
								if (null != myAdapter) {
									myAdapter.notifyDataSetChanged();
								}
							} else {
								onException(code, exception);
							}
						}

					});
			startProgressBarThread(thread);
			registerThread(thread);
		}

		/**
		 * In edit mode the field is pre-filled with the group's current name; in add mode the
		 * field is left as it is, so text from the last use remains.
		 */
		public void refresh() {
			if (selction != -1) {
				info.setText(R.string.follow_edit_group);
				groupName.setText(groups.get(selction).name);
				mode = MODE_EDIT_NAME;
			} else {
				info.setText(R.string.follow_add_group);
				mode = MODE_ADD_GROUP;
			}
		}
	}

	ShowInfoDialog showInfoDialog;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps on system groups are ignored, so they can never be renamed here.
		if (!groups.get(position).issystem) {
			selction = position;
			if (editGroupDialog == null) {
				editGroupDialog = new EditGroupDialog(this);
			} else {
				editGroupDialog.refresh();
			}
			editGroupDialog.show();
		}
	}

	// 删除按钮
	@Override
	public void onClick(GroupEntity groupEntity, int index) {
		deleteEntities.add(groupEntity);
		groups.remove(index);
		myAdapter.updateList(groups);
		myAdapter.notifyDataSetChanged();

		if (showInfoDialog == null) {
			showInfoDialog = new ShowInfoDialog(this);
		}
	}

}
