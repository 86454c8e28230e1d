/*
 * Loads, shows and saves a user's extended profile. With the "intent" extra it shows supply,
 * demand and talent intentions; otherwise it shows education, college, workplace, title, domain
 * and skills. onCreate binds the views for the chosen mode and starts a background fetch, whose
 * completion stores the data in DataManager and fills the text views through setUpView. Clicks
 * open choice dialogs, input dialogs or child activities that write back into those same views, so
 * the views hold the edit state. The title-bar save button reads the views back, turns display
 * labels into codes and passes them to doSaveUserMoreInfo.
 */
package com.hx.keyi.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hx.keyi.DataManager;
import com.hx.keyi.MyToast;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.jsonanalysis.JSONParser;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.UserMoreInfoResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.utils.DialogUtil;
import com.hx.keyi.utils.LogUtils;
import com.hx.keyi.view.SildingFinishLayout;
import com.fentavik.R;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingPersonalMoreActivity extends BaseActivity {
	/**
	 * Serves as both the extra name and the value that selects intention mode: only when the extra
	 * equals "intent" are rows 7 to 9 shown.
	 */
	public static final String INTENT_KEY_STRING = "intent";
	
	private TextView labelxueli;// 学历
	private TextView graduateCollege;// 毕业院校
	private TextView workplace;// 工作单位
	private TextView shangchangnengli;// 擅长能力
	private TextView professionalTitle;// 专业职称
	private TextView tv7;// 供应意向
	private TextView tv8;// 需求意向
	private TextView tv9;// 人才意向

	private SildingFinishLayout mSildingFinishLayout;

	/**
	 * Scratch state for the single-choice dialog that is open now; showSingleChoiceDialog resets
	 * it each time.
	 */
	protected int mTempIndext;
	protected String mTempString;
	protected int myCurrentItem;

	private UserMoreInfoResponse moreInfoResponse;
	private UserMoreInfoResponse.MoreInfo moreInfo;

	/**
	 * These placeholder arrays are replaced in onCreate by resource arrays. Later code reads
	 * educations[0..3], professional[0..6] and tecType[0..6], so the resources need at least that
	 * many entries.
	 */
	public String[] educations = new String[4];
	public String[] professional = new String[7];
	public String[] tecType = new String[7];
	/**
	 * Written only by the domain chooser result and used there to build the domain label.
	 */
	private String myJSONString = "";
	private String myJSONChildString = "";
	/**
	 * Starts as "1" and is replaced by the intention activity's result, which is also shown in
	 * tv9.
	 */
	private String talentString = "1";
	/**
	 * Set to "" when the extra is missing, so the equals checks in init never see null.
	 */
	private String key = "";

	private TextView labelBelong;// 所属领域
	/**
	 * Domain ids sent on save. They come from the first fetched domain or from the chooser result;
	 * childId stays 0 when the fetched clsid is empty.
	 */
	private int id;
	private int childId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		educations = getResources().getStringArray(R.array.educations);
		professional = getResources().getStringArray(R.array.professional);
		tecType = getResources().getStringArray(R.array.tec_type);
		// A missing extra means professional-ability mode.
		key = getIntent().getStringExtra(INTENT_KEY_STRING);
		if (key == null) {
			key = "";
		}
		// Must come before init and initFinish, because both look up views in this layout.
		setContentView(R.layout.setting_personal_more_activity);
		init();
		// Runs asynchronously; clicks are ignored until its completion has set moreInfo.
		doGetUserMoreInfo();
		initFinish();
	}

	/**
	 * Closes the screen when the sliding layout reports a finishing swipe that starts on the touch
	 * view.
	 */
	private void initFinish() {
		mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.personal_more_root);
		mSildingFinishLayout
				.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

					@Override
					public void onSildingFinish() {
						finish();
					}
				});

		mSildingFinishLayout.setTouchView(findViewById(R.id.ll_touch_view));
	}

	/**
	 * Asks for the current user's extended profile. On success the response data is cached in
	 * DataManager and the views are filled; any other result goes to onException.
	 */
	private void doGetUserMoreInfo() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", DataManager.getUserName());

		BaseProtocol pro = new BaseProtocol();
		pro.setParams(params);
		pro.setResponseClass(UserMoreInfoResponse.class);
		pro.setUrl("http://service.example/hxuser/GetUserInfoMore");

		XThread thread = TaskUtil.executeProtocol(pro,
				new TaskUtil.ProtocolCompletion() {
					@Override
					public void onComplete(int actionId, KyException error,
							Bundle extra) {
						closeProgressBar();
						// In this code only actionId 1 counts as success.
						if (actionId == 1) {
							moreInfoResponse = (UserMoreInfoResponse) pro
									.getResponse();
							// setUpView reads the data back from DataManager, so this store must
							// happen before it is called.
							DataManager.setUserMoreInfo(moreInfoResponse.data);
							setUpView();
						} else {
							onException(actionId, error);
						}
					}
				});
		// The thread is shown in the progress UI and registered with the base activity; the
		// completion closes the progress bar on every outcome.
		startProgressBarThread(thread);
		registerThread(thread);
	}

	/**
	 * The title and the visible rows depend on key. Rows 1 to 6 and rows 7 to 9 are exclusive
	 * groups: one is made visible and the other gone.
	 */
	private void init() {
		if (INTENT_KEY_STRING.equals(key)) {
			setTitlebar(getString(R.string.mine_intent_show),
					getString(R.string.common_save));

		} else {
			setTitlebar(getString(R.string.mine_professional_ability),
					getString(R.string.common_save));
		}
		labelxueli = (TextView) findViewById(R.id.lay1).findViewById(R.id.tv1);
		graduateCollege = (TextView) findViewById(R.id.lay2)
				.findViewById(R.id.tv2);
		workplace = (TextView) findViewById(R.id.lay3).findViewById(R.id.tv3);
		shangchangnengli = (TextView) findViewById(R.id.lay6).findViewById(
				R.id.tv6);
		labelBelong = (TextView) findViewById(R.id.lay5).findViewById(R.id.tv5);
		professionalTitle = (TextView) findViewById(R.id.lay4).findViewById(
				R.id.tv4);

		tv7 = (TextView) findViewById(R.id.lay7).findViewById(R.id.tv7);
		tv8 = (TextView) findViewById(R.id.lay8).findViewById(R.id.tv8);
		tv9 = (TextView) findViewById(R.id.lay9).findViewById(R.id.tv9);
		if (INTENT_KEY_STRING.equals(key)) {
			findViewById(R.id.lay1).setVisibility(View.GONE);
			findViewById(R.id.lay2).setVisibility(View.GONE);
			findViewById(R.id.lay3).setVisibility(View.GONE);
			findViewById(R.id.lay4).setVisibility(View.GONE);
			findViewById(R.id.lay5).setVisibility(View.GONE);
			findViewById(R.id.lay6).setVisibility(View.GONE);
			findViewById(R.id.lay7).setVisibility(View.VISIBLE);
			findViewById(R.id.lay8).setVisibility(View.VISIBLE);
			findViewById(R.id.lay9).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.lay1).setVisibility(View.VISIBLE);
			findViewById(R.id.lay2).setVisibility(View.VISIBLE);
			findViewById(R.id.lay3).setVisibility(View.VISIBLE);
			findViewById(R.id.lay4).setVisibility(View.VISIBLE);
			findViewById(R.id.lay5).setVisibility(View.VISIBLE);
			findViewById(R.id.lay6).setVisibility(View.VISIBLE);
			findViewById(R.id.lay7).setVisibility(View.GONE);
			findViewById(R.id.lay8).setVisibility(View.GONE);
			findViewById(R.id.lay9).setVisibility(View.GONE);
		}
	}

	/**
	 * Sets moreInfo, which turns on click handling, and copies each profile field into its view.
	 * Views in the hidden group are filled too.
	 */
	private void setUpView() {
		moreInfo = DataManager.getUserMoreInfo();
		// Only the first domain entry is used. JSONParser turns its two ids into the label shown
		// in labelBelong; an IOException leaves the label unchanged.
		if (moreInfo.congshilingyu != null && moreInfo.congshilingyu.size() > 0) {
			UserMoreInfoResponse.Domain domain = moreInfo.congshilingyu.get(0);
			id = domain.clsmid;
			if (!TextUtils.isEmpty(domain.clsid)) {
				childId = Integer.parseInt(domain.clsid);
			}
			JSONParser parser = new JSONParser(this);
			try {
				String domainStr = parser.getMyJSONString(id, childId);
				labelBelong.setText(domainStr);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Talent codes 1, 2 and 3 map to the no, full-time and part-time strings, and any other
		// code gives empty text. The save path reverses this mapping.
		switch (moreInfo.rencaiyixiang) {
		case 1:
			tv9.setText(getString(R.string.no));
			break;
		case 2:
			tv9.setText(getString(R.string.fulltime));
			break;
		case 3:
			tv9.setText(getString(R.string.parttime));
			break;
		default:
			tv9.setText("");
			break;
		}
		graduateCollege.setText(moreInfo.yuanxiao);
		workplace.setText(moreInfo.danwei);
		labelxueli.setText(moreInfo.xueli);
		professionalTitle.setText(moreInfo.zhicheng);
		if (moreInfo.gongyingyixiang != null) {
			tv7.setText(moreInfo.gongyingyixiang.other);
		}
		if (moreInfo.xuqiuyixiang != null) {
			tv8.setText(moreInfo.xuqiuyixiang.other);
		}

		// Skill words are joined with a full-width comma and none follows the last word, so words
		// A, B, C become "A，B，C" and a single word stays as it is.
		if (moreInfo.shanchanglingyu != null
				&& moreInfo.shanchanglingyu.size() > 0) {
			String shangchangnengliStr = "";
			for (int i = 0; i < moreInfo.shanchanglingyu.size(); i++) {
				if (i + 1 == moreInfo.shanchanglingyu.size()) {
					shangchangnengliStr = shangchangnengliStr
							+ moreInfo.shanchanglingyu.get(i).word;
				} else {
					shangchangnengliStr = shangchangnengliStr
							+ moreInfo.shanchanglingyu.get(i).word + "，";
				}
			}
			shangchangnengli.setText(shangchangnengliStr);
		} else {
			shangchangnengli.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Every click is ignored until the profile has loaded and moreInfo is non-null.
		if (moreInfo != null) {
			switch (v.getId()) {
			case R.id.btnTitlebarRight:
				JSONObject object;
				// A non-empty domain label sends the current ids with ismajor true. For example,
				// id 3 and childId 12 give [{"clsmid":3,"clsid":12,"ismajor":true}]. An empty
				// label sends zeros with ismajor false.
				String str = labelBelong.getText().toString();
				String jsonArrayStr = "";
				if (!TextUtils.isEmpty(str)) {
					object = new JSONObject();
					try {
						object.put("clsmid", id);
						object.put("clsid", childId);
						object.put("ismajor", true);
						JSONArray objectArray = new JSONArray();
						objectArray.put(object);
						jsonArrayStr = objectArray.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					object = new JSONObject();
					try {
						object.put("clsmid", 0);
						object.put("clsid", 0);
						object.put("ismajor", false);
						JSONArray objectArray = new JSONArray();
						objectArray.put(object);
						jsonArrayStr = objectArray.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// The education code is the label's position in educations plus one, so
				// educations[2] gives "3". Text that matches no entry, including empty text, gives
				// "0".
				String xueLiString = labelxueli.getText().toString();
				LogUtils.e("aaaa", "xueLiString = " + xueLiString);
				String xueLi = "";
				if (educations[3].equals(xueLiString)) {
					xueLi = "4";
				} else if (educations[2].equals(xueLiString)) {
					xueLi = "3";
				} else if (educations[1].equals(xueLiString)) {
					xueLi = "2";
				} else if (educations[0].equals(xueLiString)) {
					xueLi = "1";
				} else {
					xueLi = "0";
				}
				LogUtils.e("bbbb", "xueLi = " + xueLiString);

				// Reverses the setUpView mapping. Unmatched text becomes empty, so
				// doSaveUserMoreInfo leaves the field out.
				String rencaiyishi = tv9.getText().toString();

				if (rencaiyishi.equals(getString(R.string.no))) {

					rencaiyishi = "1";

				} else if (rencaiyishi.equals(getString(R.string.fulltime))) {

					rencaiyishi = "2";

				} else if (rencaiyishi.equals(getString(R.string.parttime))) {
					rencaiyishi = "3";

				} else {
					rencaiyishi = "";
				}
				String gongyingyixiang = "";
				// A tag exists only after a choice dialog has been opened for this view. If that
				// dialog was cancelled, tag.i is still -1 and is sent as the option.
				if (tv7.getTag() != null) {
					tag = (MTag) tv7.getTag();
					try {
						JSONObject gongyingObject = new JSONObject();
						gongyingObject.put("option", String.valueOf(tag.i));
						gongyingObject.put("other", tv7.getText().toString());
						gongyingyixiang = gongyingObject.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				String xuqiuyixiang = "";
				if (tv8.getTag() != null) {
					tag = (MTag) tv8.getTag();
					try {
						JSONObject xuqiuObject = new JSONObject();
						xuqiuObject.put("option", String.valueOf(tag.i));
						xuqiuObject.put("other", tv8.getText().toString());
						xuqiuyixiang = xuqiuObject.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				doSaveUserMoreInfo(jsonArrayStr, gongyingyixiang, xuqiuyixiang,
						rencaiyishi, xueLi);
				break;

			case R.id.lay1:
				// Preselects the current education in the dialog and falls back to index 0 when
				// nothing matches.
				int currentItem = 0;
				if (educations[0].equals(labelxueli.getText().toString())) {
					currentItem = 0;
				} else if (educations[1].equals(labelxueli.getText().toString())) {
					currentItem = 1;
				} else if (educations[2].equals(labelxueli.getText().toString())) {
					currentItem = 2;
				} else if (educations[3].equals(labelxueli.getText().toString())) {
					currentItem = 3;
				}
				showSingleChoiceDialog(getString(R.string.highest_education),
						educations, R.id.tv1, currentItem);
				break;

			case R.id.lay2:
				// These input dialogs write straight into the target TextView, which the save path
				// reads later.
				DialogUtil.showInputDialog(getString(R.string.colleage),
						(TextView) findViewById(R.id.tv2));
				break;
			case R.id.lay3:
				DialogUtil.showInputDialog(getString(R.string.unit),
						(TextView) findViewById(R.id.tv3));
				break;
			case R.id.lay4:
				// Same lookup as for education, over the seven title labels.
				int currentZhiChengItem = 0;
				if (professional[0]
						.equals(professionalTitle.getText().toString())) {
					currentZhiChengItem = 0;
				} else if (professional[1].equals(professionalTitle.getText()
						.toString())) {
					currentZhiChengItem = 1;
				} else if (professional[2].equals(professionalTitle.getText()
						.toString())) {
					currentZhiChengItem = 2;
				} else if (professional[3].equals(professionalTitle.getText()
						.toString())) {
					currentZhiChengItem = 3;
				} else if (professional[4].equals(professionalTitle.getText()
						.toString())) {
					currentZhiChengItem = 4;
				} else if (professional[5].equals(professionalTitle.getText()
						.toString())) {
					currentZhiChengItem = 5;
				} else if (professional[6].equals(professionalTitle.getText()
						.toString())) {
					currentZhiChengItem = 6;
				}
				showSingleChoiceDialog(getString(R.string.professional_title),
						professional, R.id.tv4, currentZhiChengItem);
				break;

			case R.id.lay5:
				// Passes the first fetched domain so the chooser can start from it. The choice
				// comes back through onActivityResult.
				Intent intent = new Intent(this,
						SettingDomainChooseActivity.class);
				if (moreInfo != null && moreInfo.congshilingyu != null
						&& moreInfo.congshilingyu.size() > 0) {
					intent.putExtra("domain", moreInfo.congshilingyu.get(0));
				}
				startActivityForResult(intent, SettingDomainChooseActivity.REQUEST_DOMAIN_RESULT);
				break;

			case R.id.lay6:
				DialogUtil.showInputDialog(getString(R.string.good_at),
						(TextView) findViewById(R.id.tv6));
				break;
			case R.id.lay7:
				// The preselected row is the tecType index of the current text; getItemId returns
				// 0 when no label matches.
				int currentGongYingYiXiangItem = 0;
				if ("" != tv7.getText().toString()) {
					currentGongYingYiXiangItem = getItemId(tv7.getText()
							.toString());
				}
				showSingleChoiceDialog(getString(R.string.supply_intent),
						tecType, R.id.tv7, currentGongYingYiXiangItem);
				break;
			case R.id.lay8:
				int currentXuQiuYiXiang = 0;
				if ("" != tv8.getText().toString()) {
					currentXuQiuYiXiang = getItemId(tv8.getText().toString());
				}
				showSingleChoiceDialog(getString(R.string.request_intent),
						this.tecType, R.id.tv8, currentXuQiuYiXiang);
				break;

			case R.id.lay9:
				Intent intent1 = new Intent(this,
						SettingPersonalIntentionActivity.class);
				// Sends the current talent label. The new label returns with result code 1 in
				// onActivityResult.
				intent1.putExtra("rencaiyixiang", tv9.getText().toString());
				startActivityForResult(intent1, SettingPersonalIntentionActivity.REQUEST_SERVICE_RESULT);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Builds the save request from the views and the prepared strings. Empty optional values are
	 * left out, while username and xueli are always sent, with xueli as "0" when nothing matched.
	 */
	private void doSaveUserMoreInfo(String jsonArrayStr,
			String gongyingyixiang, String xuqiuyixiang, String rencaiyishi,
			String xueLi) {
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("username", DataManager.getUserName());

		if (!TextUtils.isEmpty(graduateCollege.getText().toString())) {
			params.put("yuanxiao", graduateCollege.getText().toString());
		}

		if (!TextUtils.isEmpty(workplace.getText().toString())) {
			params.put("danwei", workplace.getText().toString());
		}

		if (!TextUtils.isEmpty(professionalTitle.getText().toString())) {
			params.put("zhicheng", professionalTitle.getText().toString());
		}

		if (!TextUtils.isEmpty(jsonArrayStr)) {
			params.put("congshilingyu", jsonArrayStr);
		}
		if (!TextUtils.isEmpty(shangchangnengli.getText().toString())) {
			// The skill text is sent as shown, including any comma-joined words from setUpView or
			// text typed in the input dialog.
			params.put("shanchangduixiang", shangchangnengli.getText()
					.toString());
		}

		if (!TextUtils.isEmpty(gongyingyixiang)) {
			params.put("gongyingyixiang", gongyingyixiang);
		}
		if (!TextUtils.isEmpty(xuqiuyixiang)) {
			params.put("xuqiuyixiang", xuqiuyixiang);
		}

		if (!TextUtils.isEmpty(rencaiyishi)) {
			params.put("rencaiyixiang", rencaiyishi);
		}
		params.put("xueli", xueLi);
		BaseProtocol pro = new BaseProtocol();
		pro.setParams(params);
		pro.setResponseClass(BaseResponse.class);
		pro.setUrl("http://service.example/hxuser/SaveUserInfoMore");

		XThread thread = TaskUtil.executeProtocol(pro,
				new TaskUtil.ProtocolCompletion() {
					@Override
					public void onComplete(int actionId, KyException error,
							Bundle extra) {
						closeProgressBar();
						// On success the views keep the edited values, and the cached profile in
						// DataManager is not updated here.
						if (actionId == 1) {
							MyToast.show(getString(R.string.save_successfully));
						} else {
							onException(actionId, error);
						}
					}
				});
		startProgressBarThread(thread);
		registerThread(thread);
	}

	/**
	 * Opens a single-choice list starting at currentItem. Touching a row only records it, and the
	 * confirm button writes the recorded label into the tvId view and its tag. Confirm is set in
	 * the negative-button slot and cancel in the positive slot.
	 */
	private void showSingleChoiceDialog(String title, final String[] ITEMS,
			final int tvId, final int currentItem) {
		myCurrentItem = currentItem;// 默认选中项
		mTempString = null;
		mTempIndext = 0;
		TextView tv = (TextView) findViewById(tvId);
		// A new MTag is attached to the view when the dialog opens, so that view has a tag even if
		// the user cancels.
		tag = new MTag();
		tv.setTag(tag);
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(title)
				.setSingleChoiceItems(ITEMS, myCurrentItem,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								mTempIndext = whichButton;// 记住选择项，在下面用于显示
								mTempString = ITEMS[mTempIndext];
								tag.i = mTempIndext;
							}

						})
				.setNegativeButton(getString(R.string.common_confirm),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Confirming without touching a row keeps the preselected item.
								// For example, with currentItem 2 the view gets ITEMS[2] and tag.i
								// becomes 2.
								if (mTempString == null) {
									mTempString = ITEMS[currentItem];
									mTempIndext = currentItem;
									tag.i = currentItem;
								}
								TextView tv = (TextView) findViewById(tvId);
								tv.setText(mTempString);
								tag.str = mTempString;
								myCurrentItem = mTempIndext;// 记住选择项
								tv.setTag(tag);
							}
						})
				.setPositiveButton(getString(R.string.common_cancel), null)
				.create();

		dialog.show();
	}

	/**
	 * Shared by every dialog. Each new dialog replaces it, and the save path reuses it as a
	 * temporary when it reads the tv7 and tv8 tags.
	 */
	MTag tag;

	/**
	 * i is the chosen index and stays -1 until a choice is made in the dialog; str is the chosen
	 * label.
	 */
	public class MTag {
		String str;
		int i = -1;
	}

	/**
	 * Checks all seven tecType labels without stopping early, so the last match wins; it returns 0
	 * when none match.
	 */
	private int getItemId(String item) {
		int currentId = 0;
		if (item.equals(tecType[0])) {
			currentId = 0;
		}
		if (item.equals(tecType[1])) {
			currentId = 1;
		}
		if (item.equals(tecType[2])) {
			currentId = 2;
		}
		if (item.equals(tecType[3])) {
			currentId = 3;
		}
		if (item.equals(tecType[4])) {
			currentId = 4;
		}
		if (item.equals(tecType[5])) {
			currentId = 5;
		}
		if (item.equals(tecType[6])) {
			currentId = 6;
		}
		return currentId;
	}

	/**
	 * Only result code 1 is acted on. Any other result leaves the views and ids unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SettingDomainChooseActivity.REQUEST_DOMAIN_RESULT:
			switch (resultCode) {
			case 1:
				myJSONString = data.getStringExtra("myJSONString");
				// A missing extra makes the id -1, and that value is then sent on save.
				id = data.getIntExtra("id", -1);
				childId = data.getIntExtra("childId", -1);
				myJSONChildString = data.getStringExtra("myJSONChildString");
				// The domain label is the parent and child names joined by a comma, for example
				// "A,B".
				labelBelong.setText(myJSONString + "," + myJSONChildString);
				break;
			}
			break;
		case SettingPersonalIntentionActivity.REQUEST_SERVICE_RESULT:
			switch (resultCode) {
			case 1:
				// The returned label must be one of the no, full-time or part-time strings for the
				// save path to map it to a code.
				talentString = data.getStringExtra("talentString");
				tv9.setText(talentString);
				break;
			default:
				break;
			}
			break;
		}
	}

}
