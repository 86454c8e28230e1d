/*
 * Runs a three-step registration flow for one fair, identified by fairId. On create it fetches the
 * user's sign-up info from the server, then shows step 1, or step 3 when the caller asked to enter
 * there. Fragments move the flow along through ProductCallback: onPageChanged opens one of three
 * step-2 fragments by registration type, onRefresh opens step 3 and sets RESULT_OK, and
 * onRangeChanged fetches sign-up info again for a new type and source. currentStep drives the
 * StateDiagramView and back handling. Each step's fragment replaces the previous one on the back
 * stack.
 */
package com.fentavik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.ky.syntask.exception.KyException;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.fragment.ExpertRegistActionStep2Fragment;
import com.fentavik.fragment.OldRegistrationActionStep1Fragment;
import com.fentavik.fragment.ProjectRegistActionStep2Fragment;
import com.fentavik.fragment.RegistrationActionStep3Fragment;
import com.fentavik.fragment.RequireRegistActionStep2Fragment;
import com.fentavik.listener.ProductCallback;
import com.fentavik.protocol.data.UserSignInfoResponse;
import com.fentavik.protocol.data.mode.ProductInfo;
import com.fentavik.view.StateDiagramView;

import java.util.ArrayList;
import java.util.HashMap;

public class OldRegistrationActionActivity extends SideTransitionBaseActivity implements ProductCallback {

	private OldRegistrationActionStep1Fragment step1Fragment;

	private ProjectRegistActionStep2Fragment projectStep2Fragment;

	private RequireRegistActionStep2Fragment requireStep2Fragment;

	private ExpertRegistActionStep2Fragment expertStep2Fragment;

	private RegistrationActionStep3Fragment step3Fragment;

	/**
	 * Going back from 2 decrements it to 1, while 1 and 3 close the activity.
	 */
	private int currentStep = 1;// 1:第一步。2：第二步。3：第三步

	private StateDiagramView stateDiagram;

	private int registrationType = 1;// 报名类型：1-单项目报名，2-需求报名，3-单项目专家报名

	/**
	 * A value of 0 is sent to the server as an empty "source" parameter.
	 */
	private int sourceType = 4;

	private UserSignInfoResponse.UserSignInfo userSignInfo;

	private String fairId = "";

	/**
	 * Read from the "com.fentavik.int" extra with a default of 1. Only the value 3 changes which
	 * fragment appears first.
	 */
	private int entryStep = 0;// 从第几步进入

	/**
	 * Each call gives the fragment fairId and the latest userSignInfo, then swaps it in with
	 * replace and addToBackStack, so backToPreviousStep's popBackStack brings the previous step
	 * back. loadStep2Data then pushes data only when currentStep is already 2, which is why
	 * onPageChanged sets currentStep before calling this.
	 */
	private void showFragment(Fragment fragment) {
		Bundle bundle = new Bundle();
		bundle.putString("fairId", fairId);
		bundle.putSerializable("userSignInfo", userSignInfo);
		fragment.setArguments(bundle);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.ll_registration_step_container, fragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();

		loadStep2Data();
	}

	private void requestSignInfo(final boolean isInit, final boolean isShowDialog) {
		HashMap<String, String> postMap = new HashMap<String, String>();
		postMap.put("eId", fairId);

		final SignedPostRequest task = new SignedPostRequest();
		String url;
		// Two app channels use signInfoUrl with only eId. Every other channel adds signType and
		// source; for example registrationType 2 with sourceType 0 sends signType "2" and source
		// "".
		if ("Kjdsc".equals(UserSession.getAppChannel()) || "lgttc".equals(UserSession.getAppChannel())) {
			url = ApiConfig.getInstance().signInfoUrl;
		} else {
			postMap.put("signType", "" + registrationType);
			if (sourceType == 0) {
				postMap.put("source", "");
			} else {
				postMap.put("source", sourceType + "");
			}
			url = ApiConfig.getInstance().signInfoByTypeUrl;
		}
		task.setUrl(url);
		task.setParams(postMap);
		task.setResponseClass(UserSignInfoResponse.class);
		trackThread(TaskUtil.startTask(task, new TaskUtil.TaskCallback() {

			@Override
			public void onComplete(int taskId, KyException exception, Bundle bundle) {

				// taskId 1 is treated as success. On the first load it builds the initial screen;
				// on a later refresh it only gives the new info to step 1, with no product.
				if (taskId == 1) {
					UserSignInfoResponse response = (UserSignInfoResponse) task.getResponse();
					userSignInfo = response.data;
					if (isInit) {
						initData();
					} else {
						step1Fragment.setSignInfo(userSignInfo, fairId, null);
					}
				} else {
					broadcastNetException(taskId, exception);
				}
			}
		}));
	}

	private void initData() {

		// Entering at step 3 moves the diagram to 3 but leaves currentStep at 1.
		// onTitleBackClicked treats 1 and 3 the same way and closes the activity.
		if (entryStep == 3) {
			showFragment(step3Fragment);
			stateDiagram.setState(3);
		} else {
			showFragment(step1Fragment);
		}
	}

	private void backToPreviousStep() {
		getSupportFragmentManager().popBackStack();
	}

	private void initStateDiagram() {

		stateDiagram = (StateDiagramView) findViewById(R.id.statediagramview);
		String[] titleStringArray = getResources().getStringArray(R.array.registration_action_step);
		stateDiagram.setTitle(titleStringArray);
	}

	private void createFragments() {
		LinearLayout contentLl = (LinearLayout) findViewById(R.id.ll_registration_step_container);

		// All fragments are created once here and reused each time their step is shown.
		step1Fragment = new OldRegistrationActionStep1Fragment();

		projectStep2Fragment = new ProjectRegistActionStep2Fragment();
		requireStep2Fragment = new RequireRegistActionStep2Fragment();
		expertStep2Fragment = new ExpertRegistActionStep2Fragment();

		step3Fragment = new RegistrationActionStep3Fragment();
	}

	private void loadStep2Data() {
		if (currentStep == 2) {
			if (registrationType == 1) {
				projectStep2Fragment.setData(userSignInfo, fairId);
			} else if (registrationType == 2) {
				requireStep2Fragment.setData(userSignInfo, fairId);
			} else {
				expertStep2Fragment.setData(userSignInfo, fairId);
			}
		}
	}

	@Override
	public void onRefresh() {
		currentStep = 3;
		stateDiagram.setState(currentStep);
		showFragment(step3Fragment);

		// Once step 3 is reached, RESULT_OK is set so the launching screen receives it whenever
		// this activity finishes.
		setResult(RESULT_OK);
	}

	@Override
	public void onPageChanged(int currentType) {

		currentStep = 2;
		registrationType = currentType;
		stateDiagram.setState(currentStep);

		Fragment fragment;
		// Types 1 and 2 choose the project and requirement fragments; any other value falls
		// through to the expert fragment.
		if (currentType == 1) {
			fragment = projectStep2Fragment;
		} else if (currentType == 2) {
			fragment = requireStep2Fragment;
		} else {
			fragment = expertStep2Fragment;
		}
		showFragment(fragment);
	}

	@Override
	public void onRangeChanged(int regType, int subType) {
		registrationType = regType;
		sourceType = subType;
		// Re-requests sign-up info with the new type and source. The result goes to step1Fragment
		// instead of rebuilding the screen.
		requestSignInfo(false, false);
	}

	/**
	 * 页面跳转：产品编辑界面
	 * 
	 * @param whetherToEdit
	 *            是否待编辑
	 * @param uiDeliveryInfo
	 *            产品产品数据
	 */
	@Override
	public void onProductResult(boolean whetherToEdit, ProductInfo uiDeliveryInfo) {

		try {
			Intent intent = new Intent();
			// The target class is resolved by name. If it cannot be found, the stack trace is
			// printed and no screen opens. The edited product comes back under request code 1.
			intent.setClass(this, Class.forName("com.fentavik.activity.AddProductActivity"));
			intent.putExtra("com.fentavik.fairId", fairId);
			intent.putExtra("com.fentavik.boolean", whetherToEdit);
			intent.putExtra("com.fentavik.object", uiDeliveryInfo);
			startActivityForResult(intent, 1);
		} catch (ClassNotFoundException e) {

			e.printStackTrace();
		}
	}

	@Override
	protected void onTitleBackClicked() {

		if (currentStep == 1 || currentStep == 3) {
			finish();
		} else if (currentStep == 2) {
			// From step 2 the flow returns to step 1 by popping the back stack. step1Fragment is
			// set in createFragments, so after onCreate the else branch is not reached.
			currentStep--;
			if (step1Fragment != null) {
				stateDiagram.setState(currentStep);
				backToPreviousStep();
			} else {
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK) {
			// 接收编辑产品传过来的值
			if (requestCode == 1 && intent != null) {
				// The edited product is sent to step 1 together with the current sign-up info.
				ProductInfo data = (ProductInfo) intent.getSerializableExtra("com.fentavik.object");
				step1Fragment.setSignInfo(userSignInfo, fairId, data);
			}
			else if (requestCode == 0) {
				ArrayList<String> selectList = intent.getStringArrayListExtra("EXTRA_RESULT_SELECTION");
				boolean isSelectOriginal = intent.getBooleanExtra("EXTRA_RESULT_ORIGINAL", false);
				// The selected image paths and the original-size flag are passed to step 1.
				step1Fragment.setProjectList(selectList, isSelectOriginal);
			}
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		Intent intent = getIntent();
		fairId = intent.getStringExtra("com.fentavik.fairId");
		entryStep = intent.getIntExtra("com.fentavik.int", 1);
		// Without a fairId the activity closes before any layout or request. The return keeps the
		// rest of setup from running.
		if (TextUtils.isEmpty(fairId)) {
			finish();
			return;
		}
		setTitleBar(getString(R.string.registration_action), R.layout.registration_action_activity, false, 0);

		initStateDiagram();

		createFragments();

		requestSignInfo(true, false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (step1Fragment != null) {
				// step1Fragment gets the first chance to handle back, even while step 2 or 3 is
				// showing. If it declines, title-bar back handling decides between popping a step
				// and closing.
				if (step1Fragment.handleBackPressed()) {
					return true;
				}
				onTitleBackClicked();

				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 隐藏键盘
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Activity.onTouchEvent receives only touches no view consumed, so pressing down on empty
		// space hides the soft keyboard from the focused view.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				InputMethodManager manager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}

		return super.onTouchEvent(event);
	}
}
