/*
 * Shows and edits the logged-in user's profile. `onCreate` builds the rows in `initViews`, shows
 * or hides them by the session's `useras` value ("1" or "2"), then `loadUserInfo` fetches the
 * profile and `initData` fills the text views. Row taps open input, single-choice or city-picker
 * dialogs; these write back into the text views and into the `province`/`city`/`area`/`userasUnit`
 * fields. A chosen avatar uploads in the background, tracked by three flags. Tapping the title
 * bar's right text validates and then either submits at once or defers `submitInfo` until the
 * upload succeeds; on success, the session and the local name and avatar stores are updated.
 */
package com.fentavik.activity.baseinfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmetia.middleplugin.activity.SideTransitionBaseActivity;
import com.velmetia.middleplugin.cache.AvatarStore;
import com.velmetia.middleplugin.config.NameStore;
import com.velmetia.middleplugin.imageupload.AddImageListener;
import com.velmetia.middleplugin.imageupload.ImageUploadView;
import com.velmetia.middleplugin.imageupload.ImageUploader;
import com.velmetia.middleplugin.imageupload.UploadListener;
import com.velmetia.middleplugin.utils.ToastUtil;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.login.BindMobileActivity;
import com.fentavik.dialog.CityPickerDialog;
import com.fentavik.dialog.InputTextDialog;
import com.fentavik.dialog.SingleChoiceDialog2;
import com.fentavik.listener.ConfirmListener;
import com.fentavik.protocol.data.GetUserInfoResponse;
import com.fentavik.utils.Logger;
import com.fentavik.utils.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Handles its own row clicks through `onClick`. Its profile fields live partly in the `TextView`s
 * and partly in the fields below, and `submitInfo` reads both.
 */
public class BaseInfoActivity extends SideTransitionBaseActivity implements View.OnClickListener {
	private String tag = BaseInfoActivity.class.getSimpleName();
	
	private LinearLayout facePhotoLayout,showNameLayout, sexLayout,addressLayout,phoneLayout, identityLayout,
			companyLayout,contactLayout,vocationalLayout;
	private TextView showNameText, sexText,addressText,phoneText,identityText,companyText,contactText;
	private InputTextDialog inputDialog;
	private SingleChoiceDialog2 choiceDialog;
	private CityPickerDialog addressDialog;
	private GetUserInfoResponse.BaseInfo userInfo;
	private ImageUploadView imageUploadView;
	
	/**
	 * Both arrays are replaced in `initViews` by resource arrays. `initData` reads
	 * `identityOptions[0]` through `[4]`, so the identity resource needs at least five entries.
	 */
	private String[] sexOptions = new String[2];
	private String[] identityOptions = new String[5];
	/**
	 * Stays -1 until the profile loads or an identity is picked. List positions 0 to 3 map to 1 to
	 * 4, and position 4 maps to 7.
	 */
	private int userasUnit=  -1;
	private String province;//省
    private String city;//市
    private String area;//区县
    private boolean submitAfterUpload = false;//图片上传完成后提交
    /**
     * Upload state: all false before any pick. A pick sets `imageUploading`, a success sets
     * `imageUploaded`, and a failure sets `imageUploadFailed`. `onRightTextClicked` checks them to
     * decide whether to submit, wait or refuse.
     */
    private boolean imageUploaded = false;
    private boolean imageUploadFailed = false;
    private boolean imageUploading = false;

	/**
	 * `target` picks the text view that receives the confirmed text: 1 is the name, 2 the company,
	 * 3 the contact. Title, initial text and callback are set only when a new dialog is built.
	 * Empty input leaves the existing text unchanged.
	 */
	private void showInputDialog(final int target, String name, String showName) {
		if (inputDialog == null) {
			inputDialog = new InputTextDialog(this);
			inputDialog.setTitle(name);
			inputDialog.setContentText(showName);
			inputDialog.setCallback(new ConfirmListener() {
				@Override
				public void onConfirm(Bundle data) {
					String s = data.getString("com.fentavik.string");
					inputDialog.dismiss();
					if (TextUtils.isEmpty(s)) {
						return;
					}

					switch (target) {
					case 1:
						showNameText.setText(s);
						break;
					case 2:
						companyText.setText(s);
						break;
					case 3:
						contactText.setText(s);
						break;
					}
				}

				@Override
				public void cancel() {
					inputDialog.dismiss();
				}
			});
		}
		// Clearing the reference on dismiss forces the next call to build a fresh dialog.
		// Otherwise a reused dialog would keep the title and `target` captured the first time.
		inputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				inputDialog = null;
			}
		});
		inputDialog.show();
	}

 
	/**
	 * Builds a fresh dialog per showing, as `showInputDialog` does; the dismiss listener below
	 * nulls it. `target` 1 writes the sex label, and 2 writes the identity label and updates
	 * `userasUnit`.
	 */
	private void showChoiceDialog(final int target, String name, String[] options) {
        if (choiceDialog == null) {
        	choiceDialog = new SingleChoiceDialog2(this);
        	choiceDialog.setTitle(name);
        	choiceDialog.setItems(options);
        	choiceDialog.setSelectListener(new SingleChoiceDialog2.ChoiceSelectListener() {
				
				@Override
				public void onChoiceSelected(int position, String selectString) {
					 switch (target) {
	                    case 1:
	                    	sexText.setText(selectString);
	                        break;

	                    case 2:
	                    	 identityText.setText(selectString);
	                    	 // Maps the position to the stored code. For example, position 2 gives
	                    	 // 3 and position 4 gives 7, matching the labels `initData` picks for
	                    	 // codes 1-4 and 7.
	                    	 if(4==position){
	                    		 userasUnit =7;
	                    	 }else{
	                    		 userasUnit = position+1;
	                    	 }

	                    default:
	                        break;
	                    }
				}
			});
        }
        choiceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            	choiceDialog = null;
            }
        });
        choiceDialog.show();
    }


    private void openActivity(Class<?> pClass) {
        Intent intent = new Intent();
        intent.setClass(this, pClass);
        startActivity(intent);
    }

	/**
	 * Copies the loaded profile into the views and editable fields, and does nothing until
	 * `userInfo` is set. Fields that are empty or hold unknown codes leave their views untouched.
	 */
	private void initData() {
		if (userInfo == null) {
			return;
		}
		// When no display name exists, the user id is shown instead, so the name row is filled
		// whenever either value is present.
		if(!TextUtils.isEmpty(userInfo.showName)){//姓名
			showNameText.setText(userInfo.showName);
		}else if(!TextUtils.isEmpty(userInfo.userId)){
			showNameText.setText(userInfo.userId);
		}
		
		// Only codes 0 and 1 produce a label; any other value leaves the sex row blank, and
		// `checkInput` then rejects a type "1" user.
		switch(userInfo.sex){
		case 0://女
			sexText.setText("女");
			break;
		case 1://男
			sexText.setText("男");
			break;
		}
		// If any one address part is present, all three are copied into the fields, so
		// `checkInput` passes without opening the picker.
		if(!TextUtils.isEmpty(userInfo.province)||! TextUtils.isEmpty(userInfo.city)||!TextUtils.isEmpty(userInfo.area)){
			province=userInfo.province;
	        city=userInfo.city;
	        area=userInfo.area;
	        addressText.setText(userInfo.province+" "+ userInfo.city+" "+userInfo.area);
		}
		
		if(!TextUtils.isEmpty(userInfo.mobile)){//手机号
			phoneText.setText(userInfo.mobile);
		}
		// The code is kept even when it matches no label, so `submitInfo` sends it back unchanged
		// for type "2" users.
		userasUnit=userInfo.userasUnit;
		if(1==userasUnit){
			identityText.setText(identityOptions[0]);
		}else if(2==userasUnit){
			identityText.setText(identityOptions[1]);
		}else if(3==userasUnit){
			identityText.setText(identityOptions[2]);
		}else if(4==userasUnit){
			identityText.setText(identityOptions[3]);
		}else if(7==userasUnit){
			identityText.setText(identityOptions[4]);
		}
		if(!TextUtils.isEmpty(userInfo.unit)){//单位 
			companyText.setText(userInfo.unit);
		}
		if(!TextUtils.isEmpty(userInfo.contactName)){//单位联系人
			contactText.setText(userInfo.contactName);
		}
	}
	
	/**
	 * Requires at least one address part for every user type. Type "1" users also need non-empty
	 * name and sex text; any other type passes once the address check succeeds.
	 */
	private boolean checkInput(){
		if(TextUtils.isEmpty(province)&&TextUtils.isEmpty(city)&&TextUtils.isEmpty(area)){
			ToastUtil.showToast(BaseInfoActivity.this,getString(R.string.please_select_address_tip));
			return false;
		}else if("1".equals(UserSession.getLoginInfo().useras)){//普通用户填写用户名、性别
			if(TextUtils.isEmpty(showNameText.getText().toString())){
				ToastUtil.showToast(BaseInfoActivity.this,getString(R.string.please_input_name_tip));
				return false;
			}else if(TextUtils.isEmpty(sexText.getText().toString())){
				ToastUtil.showToast(BaseInfoActivity.this,getString(R.string.please_select_sex_tip));
				return false;
			}else{
				return true;
			}
		}else {
			return true;
		}
	}

	/**
	 * Builds the save request from the fields and visible text. Type "1" sends name and sex, and
	 * type "2" sends identity code, company and contact. Mobile and the avatar URL from
	 * `imageUploadView` are added for every type.
	 */
	private void submitInfo() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("province", province);
		params.put("city", city);
		params.put("area", area);
		
		if("1".equals(UserSession.getLoginInfo().useras)){//普通用户填写用户名、性别
			params.put("trueName", showNameText.getText().toString());
			// The sex code is recovered from the displayed label; a label matching neither sends
			// no `sex` parameter.
			if("女".equals(sexText.getText().toString())){
				params.put("sex", "0");
			}else if("男".equals(sexText.getText().toString())){
				params.put("sex", "1");
			}
		}else if("2".equals(UserSession.getLoginInfo().useras)){//单位用户，填写身份类型，单位名称，联系人
			params.put("userasUnit", userasUnit+"");
			params.put("unit", companyText.getText().toString());
			params.put("contactName", contactText.getText().toString());
		}
		Logger.log(tag, "mobile = "+phoneText.getText().toString());
		params.put("mobile", phoneText.getText().toString());
		params.put("facePhoto", imageUploadView.getUrl());
		final SignedPostRequest request = new SignedPostRequest();
		request.setUrl(ApiConfig.getInstance().saveInfoUrl);
		request.setParams(params);
		request.setResponseClass(BaseResponse.class);

		TaskUtil.TaskThread taskThread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
			@Override
			public void onComplete(int i, KyException e, Bundle data) {
				// Hides the loading indicator whether the request succeeded or not. A result code
				// of 1 marks success.
				cancelLoading();
				if (i == 1) {
					// The session display name comes from the name row for type "1" and from the
					// company row for type "2". `NameStore` receives the name row text in both
					// cases.
					UserSession.setFacePhoto(imageUploadView.getUrl());
					if("1".equals(UserSession.getLoginInfo().useras)){
						UserSession.setShowName(showNameText.getText().toString());
					}else if("2".equals(UserSession.getLoginInfo().useras)){
						UserSession.setShowName(companyText.getText().toString());
					}
					NameStore.saveName(showNameText.getText().toString());
					AvatarStore.saveAvatar(imageUploadView.getUrl());
					ToastUtil.showToast(BaseInfoActivity.this,getString(R.string.save_successfully));
				} else {
					broadcastNetException(i, e);
				}
			}
		});
		trackThread(taskThread);
		trackThread(taskThread);
	}

	/**
	 * Fetches the profile for the session's user id. Until this succeeds with non-null data,
	 * `userInfo` stays null and `onClick` ignores every row tap.
	 */
	private void loadUserInfo() {
		HashMap<String, String> params = new HashMap<String, String>();
		final SignedPostRequest request = new SignedPostRequest();
		params.put("userName", UserSession.getUserId());
		request.setParams(params);
		request.setResponseClass(GetUserInfoResponse.class);
		request.setUrl(ApiConfig.getInstance().userInfoUrl);

		TaskUtil.TaskThread taskThread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
			@Override
			public void onComplete(int i, KyException e, Bundle data) {
				cancelLoading();
				if (i == 1) {
					GetUserInfoResponse response = (GetUserInfoResponse) request.getResponse();
					if (response != null) {
						GetUserInfoResponse.BaseInfo info = response.data;
						if (info != null) {
							userInfo = info;
							initData();// 初始化数据
						}
					}
				} else {
					broadcastNetException(i, e);
				}
			}
		});
		trackThread(taskThread);
		trackThread(taskThread);
	}

	/**
	 * Must run after the layout is set, since it looks up every row. It loads the option arrays
	 * first so dialogs and `initData` can index them.
	 */
	private void initViews() {
		sexOptions = getResources().getStringArray(R.array.sex_array);
		identityOptions = getResources().getStringArray(R.array.identity_array);
		facePhotoLayout = (LinearLayout) findViewById(R.id.ll_base_info_facephoto);
		imageUploadView = new ImageUploadView(this, facePhotoLayout, true,1,1);
		imageUploadView.setAddListener(new AddImageListener() {
			@Override
			public void onAddImage() {
				// Picking a new image cancels any pending automatic submission, so a new upload
				// alone never saves the form; the user must tap save again.
				submitAfterUpload = false;
				//选择头像图片
				com.imnjh.imagepicker.f picker = com.imnjh.imagepicker.f.a(BaseInfoActivity.this);
				picker.d(R.string.common_confirm);
				picker.c(2);
				picker.e(0);
				picker.a(true);
				picker.a(StoragePaths.getFacePhotoPath());
				picker.a(0);
			}
		});
		// Shows the avatar cached in the session before the server profile arrives.
		imageUploadView.setFaceImageUrl(UserSession.getFacePhoto());
		
		showNameLayout = (LinearLayout) findViewById(R.id.ll_base_info_showname);
		showNameText = ((TextView) findViewById(R.id.tv_base_info_name));
		sexLayout = (LinearLayout) findViewById(R.id.ll_base_info_sex);
		sexText = ((TextView) findViewById(R.id.tv_base_info_sex));
		addressLayout = (LinearLayout) findViewById(R.id.ll_base_info_address);
		addressText = ((TextView) findViewById(R.id.tv_base_info_address));
		phoneLayout = (LinearLayout) findViewById(R.id.ll_base_info_phone);
		phoneText = ((TextView) findViewById(R.id.tv_base_info_phone));
		contactLayout = (LinearLayout) findViewById(R.id.ll_base_info_contact);
		contactText = ((TextView) findViewById(R.id.tv_base_info_contact));
		vocationalLayout = (LinearLayout) findViewById(R.id.ll_base_info_vocational_ability);
		
		showNameLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		contactLayout.setOnClickListener(this);
		vocationalLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		
		identityLayout = (LinearLayout) findViewById(R.id.ll_base_info_identity);
		identityText = ((TextView) findViewById(R.id.tv_base_info_identity));
		companyLayout = (LinearLayout) findViewById(R.id.ll_base_info_company_name);
		companyText = ((TextView) findViewById(R.id.tv_base_info_company_name));
		identityLayout.setOnClickListener(this);
		companyLayout.setOnClickListener(this);
		
		// Any `useras` value other than "1" or "2" leaves the layout's default visibility.
		if("1".equals(UserSession.getLoginInfo().useras)){//普通用户填写用户名、性别
			showNameLayout.setVisibility(View.VISIBLE);
			sexLayout.setVisibility(View.VISIBLE);
			identityLayout.setVisibility(View.GONE);
			companyLayout.setVisibility(View.GONE);
			phoneLayout.setVisibility(View.VISIBLE);
			contactLayout.setVisibility(View.GONE);
		}else if("2".equals(UserSession.getLoginInfo().useras)){//单位用户，填写身份类型，单位名称，联系人
			showNameLayout.setVisibility(View.GONE);
			sexLayout.setVisibility(View.GONE);
			
			identityLayout.setVisibility(View.VISIBLE);
			companyLayout.setVisibility(View.VISIBLE);
			phoneLayout.setVisibility(View.VISIBLE);
			contactLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Unlike the other dialogs, the picker is built once and reused. `updateAddress` preselects
	 * the current values on every showing.
	 */
	private void showAddressDialog(){
		if (addressDialog == null) {
			addressDialog = new CityPickerDialog(this);
			addressDialog.setListener(new CityPickerDialog.AddressListener() {

				@Override
				public void onAddressSelected(String province, String city, String area) {
					BaseInfoActivity.this.province=province;
			        BaseInfoActivity.this.city=city;
			        BaseInfoActivity.this.area=area;
			        // All three parts are stored before the checks, and the text shows them in one
			        // of three ways. If city is empty but province and area are set, e.g. "P" and
			        // "A", the text becomes "P A". If province or area is empty, the fields change
			        // but the text does not. Otherwise all three are joined with spaces.
			        if(TextUtils.isEmpty(BaseInfoActivity.this.city)&&!TextUtils.isEmpty(BaseInfoActivity.this.province)&&!TextUtils.isEmpty(BaseInfoActivity.this.area)){
			        	addressText.setText(BaseInfoActivity.this.province +" "+ BaseInfoActivity.this.area);
			        	return;
			        }
			        if(TextUtils.isEmpty(BaseInfoActivity.this.province)||TextUtils.isEmpty(BaseInfoActivity.this.area)){
			        	return;
			        }
			        addressText.setText(BaseInfoActivity.this.province +" "+ BaseInfoActivity.this.city +" "+ BaseInfoActivity.this.area);
				}
			});
		}
		addressDialog.updateAddress(province, city, area);
		addressDialog.showAtLocation(addressText, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
	}

	/**
	 * If no upload has succeeded, a failed upload blocks saving with a toast. An upload in
	 * progress shows a progress dialog and sets `submitAfterUpload` so the upload's success
	 * callback submits instead. With no upload started, the form is submitted directly with the
	 * avatar URL currently held by `imageUploadView`.
	 */
	@Override
            protected void onRightTextClicked() {
                super.onRightTextClicked();
                if(checkInput()){
                	if(!imageUploaded){
                		if(imageUploadFailed){
                    	ToastUtil.showToast(BaseInfoActivity.this,getString(R.string.upload_image_fail));
                    	return;
                    }
                	if(imageUploading){
                		submitAfterUpload = true;
                		showProgressDialog();
                		return;
                	}
                	}
                	
                	submitInfo();;
                	
                }
            }

            @Override
            protected void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                // Request code 0 is the photo picker started in onAddImage, and request code 1
                // is BindMobileActivity started from the phone row. Only the first selected path
                // is uploaded.
                if (resultCode == RESULT_OK && requestCode == 0) {
                	 ArrayList<String> selectedPhotos = data.getStringArrayListExtra("EXTRA_RESULT_SELECTION");
                     data.getBooleanExtra("EXTRA_RESULT_ORIGINAL", false);
                     if (selectedPhotos != null && selectedPhotos.size() > 0) {
                    	 // Resetting the flags before uploading lets a fresh pick clear an earlier
                    	 // failure that would otherwise block saving.
                    	 imageUploadFailed = false;
                    	 imageUploaded = false;
                    	 imageUploading =true;
                    	File photoFile = new File(selectedPhotos.get(0));
                    	ImageUploader.getInstance().uploadSingleImage(photoFile,null, true,new UploadListener() {
							
							@Override
							public void onSuccessList(ArrayList<String> list) {
								Logger.log(tag, "MyImageUploadTool = completes");
								imageUploaded = true;
								imageUploading = false;
							}
							
							@Override
							public void onSuccess(String url) {
								Logger.log(tag, "MyImageUploadTool = url = "+url);
								
								imageUploadView.setFaceImageUrl(url);
								imageUploadView.setUrl(url);
								imageUploaded = true;
								imageUploading = false;
								// Completes a save the user already requested while the upload was
								// running.
								if (submitAfterUpload) {
									dismissProgressDialog();
									submitInfo();
				                }
							}
							
							@Override
							public void onFailure() {
								Logger.log(tag, "MyImageUploadTool = fail");
								// The failure flag stays set until another image is picked, so
								// later save taps keep showing the failure toast.
								imageUploadFailed = true;
								if (submitAfterUpload) {
									dismissProgressDialog();
								}
								submitAfterUpload = false;
								imageUploading = false;
								
							}
						});
                     }

                } else if (resultCode == RESULT_OK && requestCode == 1) {
                	// `BindMobileActivity` returns no data here; the new number is read from the
                	// session it updates.
                	if(!TextUtils.isEmpty(UserSession.getMobile())){
                		phoneText.setText(UserSession.getMobile());
                	}
                }
            }

	@Override
	public void onClick(View v) {
		// Taps are ignored until `loadUserInfo` has filled `userInfo`.
		if(userInfo==null){
			return;
		}
		switch (v.getId()) {
			case R.id.ll_base_info_showname:
				// Authorized users cannot change name, sex or address; they get a toast instead of
				// a dialog.
				if (UserSession.isAuthorized()) {
					ToastUtil.showToast(this, R.string.auth_can_not_modify);
				}else {
					showInputDialog(1, getString(R.string.name), showNameText.getText().toString());
				}
				break;
			case R.id.ll_base_info_phone://绑定手机号码
				Intent intent = new Intent();
				// Passes 4 when a mobile is already bound and 3 otherwise; the result returns to
				// `onActivityResult` under request code 1.
				intent.putExtra("type",
						!TextUtils.isEmpty(UserSession.getMobile()) ? 4
								: 3);
				intent.setClass(this, BindMobileActivity.class);
				startActivityForResult(intent, 1);
				break;
			case R.id.ll_base_info_identity:
				showChoiceDialog(2, getString(R.string.identity_type), identityOptions);
				break;
				
			case R.id.ll_base_info_company_name:
				showInputDialog(2, getString(R.string.company_name), companyText.getText().toString());
				break;
				
			case R.id.ll_base_info_contact:
				showInputDialog(3, getString(R.string.contact_name), contactText.getText().toString());
				break;
				
			case R.id.ll_base_info_vocational_ability:
                openActivity(ProfessionActivity.class);
				break;
				
			case R.id.ll_base_info_sex:
				if (UserSession.isAuthorized()) {
					ToastUtil.showToast(this, R.string.auth_can_not_modify);
				} else {
					showChoiceDialog(1, getString(R.string.sex_select), sexOptions);
				} 
				break;
			case R.id.ll_base_info_address:
				if (UserSession.isAuthorized()) {
					ToastUtil.showToast(this, R.string.auth_can_not_modify);
				} else {
					showAddressDialog();
				}
				break;
			}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content layout is installed here, so it must precede `initViews`. `loadUserInfo`
		// runs last because its callback writes into the views.
		setTitleBarWithText(getString(R.string.perfect_info), R.layout.base_info_activity, getString(R.string.common_save), false, 0);
		initViews();
		loadUserInfo();
	}
}
