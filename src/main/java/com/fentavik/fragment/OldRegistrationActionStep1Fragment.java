/*
 * Shows the first step of registering for an event: the user picks a registration type, fills in
 * unit name, contact, email and address, and for the project type also picks a source. The event
 * id and saved sign info come from the arguments in createView or from setSignInfo, and initViews
 * uses them to fill the form. Text watchers and the city picker keep working fields in step with
 * the form, and the "next" button checks those fields and posts them in a signed request. On
 * success the saved sign info is updated in place and the host activity, which must implement
 * ProductCallback, is told the chosen type.
 */
package com.fentavik.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmetia.middleplugin.utils.ToastUtil;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.dialog.CityPickerDialog;
import com.fentavik.listener.ProductCallback;
import com.fentavik.protocol.data.UserSignInfoResponse;
import com.fentavik.protocol.data.mode.ProductInfo;
import com.fentavik.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class OldRegistrationActionStep1Fragment extends LazyBaseFragment implements View.OnClickListener {

	private TextView projectTab;

	private TextView requireTab;

	private TextView expertTab;

	/**
	 * Saved registration record used to fill the form; after a successful save, updateSignInfo
	 * writes the submitted values back into this same object.
	 */
	private UserSignInfoResponse.UserSignInfo signInfo;

	private RelativeLayout collegeLayout;

	private RelativeLayout researchLayout;

	private RelativeLayout companyLayout;

	private RelativeLayout nonJobLayout;

	/**
	 * Event id, sent as the "eId" request parameter.
	 */
	private String fairId;

	private TextView addressView;

	/**
	 * Built lazily on the first address tap; it is set back to null on back press or destroy, so
	 * the next tap builds a new one.
	 */
	private CityPickerDialog addressDialog;

	private EditText unitNameEdit;
	private EditText contactEdit;

	private EditText emailEdit;

	private LinearLayout projectFromLayout;

	/**
	 * Taken from the host activity in onAttach; a host that does not implement ProductCallback
	 * fails there with a ClassCastException.
	 */
	private ProductCallback stepListener;

	@Override
	protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.old_registration_action_step1, null, false);
		// Arguments must be set before the view is created, or the next line throws a
		// NullPointerException.
		Bundle data = getArguments();
		fairId = data.getString("fairId");
		signInfo = (UserSignInfoResponse.UserSignInfo) data.getSerializable("userSignInfo");
	}

	/**
	 * Only later fills by initViews and later submissions see these values; views that are already
	 * filled are not refreshed here.
	 */
	public void setSignInfo(UserSignInfoResponse.UserSignInfo userSignInfo, String fairId, ProductInfo fair) {
		signInfo = userSignInfo;
		this.fairId = fairId;
	}

	/**
	 * Together with contact and email below, holds the trimmed text of its edit field through the
	 * text watchers; the request is built from these fields, not from the EditTexts.
	 */
	private String companyName;

	private String contact;

	private String email;

	public void setProjectList(ArrayList<String> list, boolean showOkBtn) {

	}

	@Override
	public void initViews() {
		projectTab = (TextView) rootView.findViewById(R.id.tv_registration_action_project);
		requireTab = (TextView) rootView.findViewById(R.id.tv_registration_action_require);
		expertTab = (TextView) rootView.findViewById(R.id.tv_registration_action_expert);

		addressView = (TextView) rootView.findViewById(R.id.tv_address);

		unitNameEdit = (EditText) rootView.findViewById(R.id.et_unit_name);
		contactEdit = (EditText) rootView.findViewById(R.id.et_contact);
		emailEdit = (EditText) rootView.findViewById(R.id.et_email);

		collegeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_from_college);
		researchLayout = (RelativeLayout) rootView.findViewById(R.id.rl_from_research_institutions);
		companyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_from_company);
		nonJobLayout = (RelativeLayout) rootView.findViewById(R.id.rl_from_non_job_development);
		projectFromLayout = (LinearLayout) rootView.findViewById(R.id.ll_project_from);

		projectTab.setOnClickListener(this);
		requireTab.setOnClickListener(this);
		expertTab.setOnClickListener(this);
		collegeLayout.setOnClickListener(this);
		researchLayout.setOnClickListener(this);
		companyLayout.setOnClickListener(this);
		nonJobLayout.setOnClickListener(this);
		addressView.setOnClickListener(this);

		rootView.findViewById(R.id.tv_next).setOnClickListener(this);

		// The order here must match the source codes 2 to 5, because highlightFrom maps index i to
		// source i + 2; the array must be filled before the highlightFrom call below.
		fromLayouts[0] = collegeLayout;
		fromLayouts[1] = researchLayout;
		fromLayouts[2] = companyLayout;
		fromLayouts[3] = nonJobLayout;

		if (null != signInfo) {
			unitNameEdit.setText(signInfo.companyName);
			// The address line is left blank only when all three parts are empty; otherwise the
			// parts are joined with single spaces.
			if (TextUtils.isEmpty(signInfo.province) && TextUtils.isEmpty(signInfo.city) && TextUtils.isEmpty(signInfo.area)) {
				addressView.setText("");
			} else {
				addressView.setText(signInfo.province + " " + signInfo.city + " " + signInfo.area);
			}
			emailEdit.setText(signInfo.email);
			signType = signInfo.signType;
			// A saved type of 0 is treated as the project type, 1.
			if (signType == 0) {
				signType = 1;
			}
			if (signType == 1) {
				projectTab.setBackgroundColor(getResources().getColor(R.color.white));
				requireTab.setBackgroundColor(getResources().getColor(R.color.border_gray));
				expertTab.setBackgroundColor(getResources().getColor(R.color.border_gray));

				projectFromLayout.setVisibility(View.VISIBLE);

				// The saved source is restored only for the project type; for the other types
				// source keeps its default of 0.
				source = signInfo.source;

				highlightFrom(source);

			} else if (signType == 2) {
				projectTab.setBackgroundColor(getResources().getColor(R.color.border_gray));
				requireTab.setBackgroundColor(getResources().getColor(R.color.white));
				expertTab.setBackgroundColor(getResources().getColor(R.color.border_gray));

				projectFromLayout.setVisibility(View.GONE);

			} else {
				projectTab.setBackgroundColor(getResources().getColor(R.color.border_gray));
				requireTab.setBackgroundColor(getResources().getColor(R.color.border_gray));
				expertTab.setBackgroundColor(getResources().getColor(R.color.white));

				projectFromLayout.setVisibility(View.GONE);
			}

			// Copies the saved values into the working fields; post and mobile are never edited on
			// this screen and are sent back unchanged.
			companyName = signInfo.companyName;
			contact = signInfo.contact;
			province = signInfo.province;
			city = signInfo.city;
			area = signInfo.area;
			email = signInfo.email;
			post = signInfo.post;
			mobile = signInfo.mobile;
		}

		// The logged-in user's real name, when present, replaces the saved contact in both the
		// field and the edit box.
		if (!TextUtils.isEmpty(UserSession.getTrueName())) {
			contact = UserSession.getTrueName();
			contactEdit.setText(UserSession.getTrueName());
		} else {
			if (null != signInfo) {
				contact = signInfo.contact;
				contactEdit.setText(contact);
			}
		}

		// Watchers are added after the setText calls above, so prefilling does not trigger them;
		// from here on every edit refreshes the working field.
		unitNameEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				companyName = unitNameEdit.getText().toString().trim();
			}
		});

		contactEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				contact = contactEdit.getText().toString().trim();
			}
		});

		emailEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				email = emailEdit.getText().toString().trim();
			}
		});
	}

	@Override
	protected void loadData() {

	}

	protected void hideKeyboard() {
		// Does nothing when the window's soft input mode is the hidden state or when no focused
		// view with a window token exists; needs the fragment to be attached, since getActivity is
		// used throughout.
		if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		stepListener = (ProductCallback) activity;
	}

	/**
	 * Selected tab: 1 project, 2 require, 3 expert; only type 1 shows the source choices and sends
	 * a source.
	 */
	private int signType = 1;

	/**
	 * Source layouts, indexed 0 to 3 for source codes 2 to 5.
	 */
	private RelativeLayout[] fromLayouts = new RelativeLayout[4];

	/**
	 * Empty until saved info or the city picker sets it; checkInput refuses to submit while it,
	 * city or area is empty.
	 */
	private String province = "";

	private String city = "";

	private String area = "";

	/**
	 * 0 means no source chosen; tapping the four source layouts sets 2 to 5.
	 */
	private int source = 0;

	private String post = "";

	private String mobile = "";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_registration_action_project:
			projectTab.setBackgroundColor(getResources().getColor(R.color.white));
			requireTab.setBackgroundColor(getResources().getColor(R.color.border_gray));
			expertTab.setBackgroundColor(getResources().getColor(R.color.border_gray));
			signType = 1;

			projectFromLayout.setVisibility(View.VISIBLE);

			// Going back to the project tab restores the saved source, dropping any choice made
			// before switching away; without saved sign info the current source is kept.
			if (null != signInfo) {
				source = signInfo.source;
			}

			highlightFrom(source);

			break;
		case R.id.tv_registration_action_require:
			// Switching to require or expert only hides the source choices; source keeps its
			// value, and submitRegistration leaves it out for these types.
			projectTab.setBackgroundColor(getResources().getColor(R.color.border_gray));
			requireTab.setBackgroundColor(getResources().getColor(R.color.white));
			expertTab.setBackgroundColor(getResources().getColor(R.color.border_gray));
			signType = 2;

			projectFromLayout.setVisibility(View.GONE);
			break;

		case R.id.tv_registration_action_expert:
			projectTab.setBackgroundColor(getResources().getColor(R.color.border_gray));
			requireTab.setBackgroundColor(getResources().getColor(R.color.border_gray));
			expertTab.setBackgroundColor(getResources().getColor(R.color.white));
			signType = 3;

			projectFromLayout.setVisibility(View.GONE);
			break;

		case R.id.tv_next:
			// Submits only when every rule in checkInput passes.
			if (checkInput()) {
				submitRegistration();
			}
			break;

		case R.id.rl_from_college:
			source = 2;
			highlightFrom(source);
			break;

		case R.id.rl_from_research_institutions:
			source = 3;
			highlightFrom(source);
			break;

		case R.id.rl_from_company:
			source = 4;
			highlightFrom(source);
			break;

		case R.id.rl_from_non_job_development:
			source = 5;
			highlightFrom(source);
			break;

		case R.id.tv_address:
			// The keyboard is hidden first so the picker popup, anchored at the bottom, is not
			// covered by it.
			hideKeyboard();
			showAddressPicker();
			break;

		default:
			break;
		}
	}

	// source codes start at 2 for the first layout
	private void highlightFrom(int source) {
		// Highlights only the layout whose code equals source and greys the rest, treating each
		// layout's second child as an ImageView shown only when selected; for example source 4
		// gives i = 2, the company layout, while source 0 greys all four.
		for (int i = 0; i < fromLayouts.length; i++) {
			RelativeLayout layout = fromLayouts[i];
			if (source == i + 2) {
				layout.setBackgroundResource(R.drawable.pink_round_5_bg);
				((ImageView) layout.getChildAt(1)).setVisibility(View.VISIBLE);
			} else {
				layout.setBackgroundResource(R.drawable.gray_round_5_bg);
				((ImageView) layout.getChildAt(1)).setVisibility(View.GONE);
			}
		}
	}

	private boolean checkInput() {
		// Rules run in order and the first failure stops the check: a non-blank unit name must be
		// 4 to 20 characters long, measured untrimmed, so "  ab" has length 4 and passes.
		if (!TextUtils.isEmpty(unitNameEdit.getText().toString().trim())
				&& (unitNameEdit.getText().toString().length() < 4 || unitNameEdit.getText().toString().length() > 20)) {
			ToastUtil.showToast(getActivity(), R.string.unit_name_length_tip);
			return false;
		}

		if (TextUtils.isEmpty(contactEdit.getText().toString().trim())) {
			ToastUtil.showToast(getActivity(), R.string.contact_null_tip);
			return false;
		}

		// The contact length is also measured untrimmed and must be 2 to 8.
		if (contactEdit.getText().toString().length() < 2 || contactEdit.getText().toString().length() > 8) {
			ToastUtil.showToast(getActivity(), R.string.contact_length_tip);
			return false;
		}

		// An address picked with an empty city is shown by the picker listener but still rejected
		// here.
		if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(area)) {
			ToastUtil.showToast(getActivity(), R.string.address_all_tip);
			return false;
		}

		// Whether to check is decided from the watcher field, and the check runs on the trimmed
		// box text; an invalid email returns false without a toast.
		if (!TextUtils.isEmpty(email) && !CommonUtils.isValidEmail(emailEdit.getText().toString().trim())) {
			return false;
		}

		if (signType == 1) {
			// A source is required only for the project type.
			if (source == 0) {
				ToastUtil.showToast(getActivity(), R.string.please_select_project_from);
				return false;
			}
		}

		return true;
	}

	private void submitRegistration() {
		HashMap<String, String> param = new HashMap<String, String>();
		// All values come from the working fields, so they reflect the last watcher or picker
		// update rather than reading the views again.
		param.put("eId", fairId);
		param.put("signType", signType + "");
		if (signType == 1) {
			param.put("source", source + "");
		}
		param.put("companyName", companyName);
		param.put("contact", contact);
		param.put("province", province);
		param.put("city", city);
		param.put("area", area);
		param.put("email", email);
		param.put("post", post);
		param.put("mobile", mobile);

		SignedPostRequest request = new SignedPostRequest();
		request.setUrl(ApiConfig.getInstance().signInfoSaveUrl);
		request.setParams(param);

		request.setResponseClass(BaseResponse.class);

		TaskUtil.TaskThread thread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {

			@Override
			public void onComplete(int taskStatus, KyException error, Bundle bundle) {
				cancelTask();
				// A status of 1 counts as success; any other status is passed to
				// handleNetException, and no state changes.
				if (taskStatus == 1) {
					ToastUtil.showToast(getActivity(), R.string.save_successfully);
					// The saved info is updated before the host is told to change page, so the
					// next page sees the new values.
					updateSignInfo();
					if (stepListener != null) {
						stepListener.onPageChanged(signType);
					}
				} else {
					handleNetException(taskStatus, error);
				}
			}

		});
		runTask(thread);

		addThread(thread);
	}

	/**
	 * Does nothing without saved info; post and mobile are left as they were, since this screen
	 * never changes them.
	 */
	private void updateSignInfo() {
		if (null == signInfo) {
			return;
		}
		signInfo.companyName = companyName;
		signInfo.contact = contact;
		signInfo.province = province;
		signInfo.city = city;
		signInfo.area = area;
		signInfo.email = email;
		signInfo.signType = signType;
		signInfo.source = source;
	}

	private void showAddressPicker() {
		// The dialog and its listener are created once and reused, while updateAddress seeds each
		// showing with the current values.
		if (null == addressDialog) {
			addressDialog = new CityPickerDialog(getActivity());
			addressDialog.setListener(new CityPickerDialog.AddressListener() {

				@Override
				public void onAddressSelected(String province, String city, String area) {
					// All three parts are stored even when the label below is not updated.
					OldRegistrationActionStep1Fragment.this.province = province;
					OldRegistrationActionStep1Fragment.this.city = city;
					OldRegistrationActionStep1Fragment.this.area = area;
					// The label changes only when province and area are both non-empty; with an
					// empty city, ("P", "", "A") shows "P A" instead of leaving a double space.
					if (TextUtils.isEmpty(city) && !TextUtils.isEmpty(province) && !TextUtils.isEmpty(area)) {
						addressView.setText(province + " " + area);
					} else if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(area)) {
						addressView.setText(province + " " + city + " " + area);
					}
				}
			});
		}
		addressDialog.updateAddress(province, city, area);
		addressDialog.showAtLocation(addressView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Returns true when the back press was used to close the open picker, so the caller should
	 * stop its own handling; returns false otherwise.
	 */
	public boolean handleBackPressed() {
		if (null != addressDialog && addressDialog.isShowing()) {
			addressDialog.dismiss();
			addressDialog = null;
			return true;
		}
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The dialog is dismissed and dropped when the fragment is destroyed, so no popup outlives
		// it.
		dismissAddressDialog();
		if (null != addressDialog) {
			addressDialog.dismiss();
			addressDialog = null;
		}
	}

	private void dismissAddressDialog() {
		if (addressDialog != null) {
			addressDialog.dismiss();
			addressDialog = null;
		}
	}
}
