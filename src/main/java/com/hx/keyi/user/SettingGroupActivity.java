/*
 * Profile editing screen for an organisation account. onCreate requests the user's base info from
 * the server, and when the request completes, init binds the views and fills them from
 * DataManager's cached copy. Type, company, address, owning unit and contact are edited through
 * dialogs or through child screens whose results arrive in onActivityResult, and those edits only
 * change local fields. The save button sends everything, plus the chosen picture files, through
 * ImageUploadProtocol, and on success handleResult copies the values into the cached login data
 * and base info.
 */
package com.hx.keyi.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hx.keyi.DataManager;
import com.fentavik.app.MyApplication;
import com.hx.keyi.MyToast;
import com.hx.keyi.base.BaseActivity;
import com.fentavik.view.citypicker.entity.DataAddress;
import com.hx.keyi.picturechoser.FormFile;
import com.hx.keyi.picturechoser.MyPictrueChooser;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.hx.keyi.task.protocol.ImageUploadProtocol;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.LoginResponse;
import com.hx.keyi.task.protocol.data.UpdateUserInfoResponse;
import com.hx.keyi.task.protocol.data.UserBaseInfoResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.utils.LogUtils;
import com.hx.keyi.view.SildingFinishLayout;
import com.fentavik.R;

import java.util.HashMap;

public class SettingGroupActivity extends BaseActivity {
	/**
	 * Read once, when the class loads, from the application instance. The dialog and init use
	 * indexes 0 to 5, so the array is expected to hold at least six labels.
	 */
	public static final String[] TYPES = MyApplication.getInstance().getResources()
            .getStringArray(R.array.group_type);
    
    /**
     * mCurrentType is an index into TYPES. mCurrentType1 is the useras_unit code that is sent on
     * save (index 0→1, 1→2, 2→3, 3→4, 4→7, 5→8). mTempType holds the dialog's selection until it
     * is confirmed.
     */
    private int mCurrentType = 0;
    private int mCurrentType1 = 0;
    private int mTempType = 0;
    
    public static int KEY_INTENT_CONTACT_PHONE = 11;

    private TextView tvType;
    private TextView tvCompany;
    private TextView tvAddress;
    private TextView tvBelong;
    private TextView tvContact;

    private String name;
    private String phone;
    private UserBaseInfoResponse.BaseInfo baseInfo;
    /**
     * 所在地对应的数据
     */
    private DataAddress mAddressList;
    
    /**
     * Request code for ProviceActivity, matched again in onActivityResult.
     */
    private static final int REQUEST_ADRESS_DATA = 12;
    
    private MyPictrueChooser mPictrueChooser;

    private SildingFinishLayout mSildingFinishLayout;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_group_activity);
        // Only the request starts here; binding the views and filling them happens later, in the
        // completion callback.
        doGetUserBaseInfo();
        initFinish();
    }
    
    private void initFinish() {
       mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.group_root);
       mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
		
		@Override
		public void onSildingFinish() {
			finish();
			}
	   });
       
       // Sets the view used for the slide-to-finish gesture; a finished slide closes the screen.
       mSildingFinishLayout.setTouchView(findViewById(R.id.ll_touch_view));
}

	UserBaseInfoResponse  baseInfoResponse;
    private void doGetUserBaseInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", DataManager.getUserName());
        final BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        
        pro.setResponseClass(UserBaseInfoResponse.class);
        pro.setUrl("http://api.example/hxuser/getUserInfo");
        XThread thread = TaskUtil.executeProtocol(pro,
                new TaskUtil.ProtocolCompletion() {
                    @Override
                    public void onComplete(int code, KyException exception,
                            Bundle bundle) {
                        closeProgressBar();
                        // Code 1 means success. The received profile is cached in DataManager so
                        // that init can read it back. On failure, init falls back to whatever
                        // DataManager already held.
                        if (code == 1) {
                            baseInfoResponse = (UserBaseInfoResponse) pro.getResponse();
                            if (baseInfoResponse != null && baseInfoResponse.data!=null) {
                            	DataManager.setUserBaseInfo(baseInfoResponse.data);
							}
                        }else {
                        	onException(code, exception);
						}
                        // The views are set up once the request ends, whether or not a profile
                        // arrived, so the click handlers always find bound views.
                        init();
                    }
                });
        // The progress bar shown here is closed at the start of the completion callback.
        startProgressBarThread(thread);

        registerThread(thread);
    }
    
    private void init() {
        // The right titlebar button is the save action, handled as btnTitlebarRight in onClick.
        setTitlebar(getString(R.string.mine_completed_info), getString(R.string.common_save));
        LinearLayout layUserImg = (LinearLayout) findViewById(R.id.layUserImg);
        // Passing 1 as the third argument and enabling cut mode configure the avatar picker; its
        // results come back through onActivityResult.
        mPictrueChooser = new MyPictrueChooser(this, layUserImg, 1);
        mPictrueChooser.setCutMode(true);
        
        tvType = (TextView) findViewById(R.id.layInput1).findViewById(R.id.tvType);
        tvCompany = (TextView) findViewById(R.id.layInput2).findViewById(R.id.tvCompany);
        tvAddress = (TextView) findViewById(R.id.layInput3).findViewById(R.id.tvAddress1);
        tvBelong = (TextView) findViewById(R.id.layInput4).findViewById(R.id.tvBelong);
        tvContact = (TextView) findViewById(R.id.layInput5).findViewById(R.id.tvContact);
        initCitysData();
        baseInfo = DataManager.getUserBaseInfo();
        if(baseInfo == null){
        // With nothing cached, an empty BaseInfo is used so that later writes to baseInfo have a
        // target. All fields then stay blank.
        baseInfo = new UserBaseInfoResponse.BaseInfo();
        }else{
        		if (!TextUtils.isEmpty(baseInfo.facephoto)) {
        			mPictrueChooser.initImgList(baseInfo.facephoto);
				}
				if (!TextUtils.isEmpty(baseInfo.useras_unit)) {
					// For example, "3" gives TYPES[2] and index 2 and hides the owning-unit row,
					// while "1" gives index 0 and shows it. Codes 5, 6 and values above 8 leave
					// the label and the index untouched.
					int userasUnit=Integer.parseInt(baseInfo.useras_unit);
					if(userasUnit == 1){
						tvType.setText(TYPES[0]);
						mCurrentType = 0;
					     findViewById(R.id.layInput4).setVisibility(View.VISIBLE);
					}else if(userasUnit > 1 && userasUnit < 5){
						tvType.setText(TYPES[userasUnit-1]);
						mCurrentType = userasUnit-1;
						 findViewById(R.id.layInput4).setVisibility(View.GONE);
					}else if(userasUnit == 7){//机构
						tvType.setText(R.string.mine_institutions);
						mCurrentType = 4;
						 findViewById(R.id.layInput4).setVisibility(View.GONE);
					}else if (userasUnit == 8) {//园区
						tvType.setText(R.string.mine_park);
						mCurrentType = 5;
						 findViewById(R.id.layInput4).setVisibility(View.GONE);
					}
				}
				
				tvCompany.setText(baseInfo.companyname);
				// The address is shown only when both province and area are present; city is
				// optional and is left out of the text when null.
				if (baseInfo.province != null && baseInfo.area != null) {
					if (baseInfo.city != null) {
						tvAddress.setText(baseInfo.province+" "+baseInfo.city + " "
								+ baseInfo.area);
					}else{
						tvAddress.setText(baseInfo.province + " "
								+ baseInfo.area);
					}
					// The city data is loaded above, before initPosition, which reads mAddressList.
					initPosition();
				}
				tvBelong.setText(baseInfo.ownershipunits);
				// The text becomes "name  mobile", the mobile alone, or empty.
				if (baseInfo.contactname == null) {
					if (baseInfo.mobile == null) {
						tvContact.setText("");
					} else {
						tvContact.setText(baseInfo.mobile + "");
					}
				} else {
					tvContact.setText(baseInfo.contactname + "  "
							+ baseInfo.mobile);
				}
				name = baseInfo.contactname;
				phone = baseInfo.mobile;
				if (!TextUtils.isEmpty(baseInfo.useras_unit)) {
					// Keeps the raw server code, such as 7, so that saving without opening the
					// type dialog sends the loaded value back unchanged.
					mCurrentType1=Integer.parseInt(baseInfo.useras_unit);
				}
        	
        }

    }
    /**
     * The names are what gets saved. The positions are passed to ProviceActivity so that it opens
     * on the current selection.
     */
    private String proviceName;
    private String cityName;
    private String areaName;
    
    private int provicePosition;
    private int cityPosition;
    private int areaPosition;
	private void initPosition() {
		proviceName = baseInfo.province;
		cityName = baseInfo.city;
		areaName = baseInfo.area;
		// Linear scan where the last matching name wins. With no match, the position keeps its
		// previous value, which is 0 at first.
		for (int i = 0; i < mAddressList.size(); i++) {
			if (proviceName.equals(mAddressList.get(i).name)) {
				provicePosition = i;
			}
			
		}
		// The city search runs inside the chosen province, and the area search runs inside the
		// city at cityPosition. A null name gives position 0.
		if (cityName!=null) {
			for (int j = 0; j < mAddressList.get(provicePosition).city.size(); j++) {
				if (cityName.equals(mAddressList.get(provicePosition).city
						.get(j).name)) {
					cityPosition = j;
				}
			}
	     }else {
	    	cityPosition = 0;
		}
		if(areaName != null){
			for (int k = 0; k < mAddressList.get(provicePosition).city
					.get(cityPosition).area
					.size(); k++) {
				if (areaName
						.equals(mAddressList.get(provicePosition).city
								.get(cityPosition).area
								.get(k).name)) {
					areaPosition = k; 
				}
			}
		}else{
			areaPosition = 0;
		}
	}
    
    private void initCitysData(){
		String json = getString(R.string.citys);
		Gson gson = new Gson();
		// Gson parses the JSON held in the citys string resource into DataAddress.
		mAddressList =  gson.fromJson(json, DataAddress.class);
	}

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btnTitlebarRight:
            	// name and phone are put into the request on every save, so null is replaced by
            	// "".
            	if (name == null) {
					name = "";
				}
            	if (phone == null) {
					phone = "";
				}
                // The address names are null when no address was loaded or picked;
                // doSaveUserBaseInfoGroup then leaves them out.
                doSaveUserBaseInfoGroup(mCurrentType1+"",
                		tvCompany.getText().toString()
                        , proviceName, cityName, areaName
                        , tvBelong.getText().toString(), name, phone,
                		mPictrueChooser.getImgFiles());
                break;

            case R.id.layInput1:
            	 // Seeding the temporary value with the current index means that confirming
            	 // without tapping a row keeps the current type.
            	 mTempType = mCurrentType;
            	 AlertDialog dialog = new AlertDialog.Builder(SettingGroupActivity.this)
                 .setTitle(getString(R.string.mine_id_type))
                 .setSingleChoiceItems(TYPES, mCurrentType, new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog, int whichButton) {
                    	 mTempType = whichButton;
                     }
                 }).setNegativeButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog, int whichButton) {
                         // The dialog's preselected index mCurrentType is taken from the
                         // loaded profile's type.
                         mCurrentType = mTempType;
                         if(mCurrentType==0){
                        	 findViewById(R.id.layInput4).setVisibility(View.VISIBLE);
                        	 mCurrentType1=1;
                         }else if(mCurrentType != 0){
                        	 findViewById(R.id.layInput4).setVisibility(View.GONE);
                        	 switch (mCurrentType) {
							case 1:
								mCurrentType1=2;
								break;
							case 2:
								mCurrentType1=3;
								break;
							case 3:
								mCurrentType1=4;
								break;
							case 4:
								mCurrentType1=7;
								break;
							case 5:
								mCurrentType1=8;
								break;

							default:
								mCurrentType1=-1;
								break;
							}
                        }
                         tvType.setText(TYPES[mCurrentType]);
                     }
                 }).setPositiveButton(R.string.common_cancel, null).create();
                dialog.show();
                break;
       
            case R.id.layInput2:
            	TextView lableCompany = (TextView) findViewById(R.id.lableCompany);
            	showInputDialog(tvCompany, lableCompany);
                break;
            case R.id.layInput3:
            	Intent adressIntent = new Intent(this,ProviceActivity.class);
            	// The current positions go along so that the picker preselects them. The picked
            	// values come back under REQUEST_ADRESS_DATA.
            	adressIntent.putExtra("adressData", mAddressList);
            	adressIntent.putExtra("provicePosition", provicePosition);
            	adressIntent.putExtra("cityPosition", cityPosition);
            	adressIntent.putExtra("areaPosition", areaPosition);
            	startActivityForResult(adressIntent, REQUEST_ADRESS_DATA);
            	
                break;
            case R.id.layInput4:
            	TextView lableBelong = (TextView) findViewById(R.id.lableBelong);
            	showInputDialog(tvBelong,lableBelong);
                break;
            case R.id.layInput5:
                Intent intent = new Intent(this, SettingContactActivity.class);
				// These defaults touch only baseInfo; the intent sends the name and phone fields,
				// which may still be null here.
				if(baseInfo.contactname==null){
					baseInfo.contactname = "";
				}
				if(baseInfo.mobile==null){
					baseInfo.mobile = "";
				}
				intent.putExtra("name", name);
				intent.putExtra("phone", phone);
				startActivityForResult(intent, SettingContactActivity.KEY_INTENT_CONTACT_PHONE);
                break;
            case R.id.rl_setting_group_technical:
            	toSettingMoreActivity("technical");
            	break;
            case R.id.rl_setting_group_intent:
            	toSettingMoreActivity("intent");
            	break;

            default:
                break;
        }
    }

    /**
     * Sends the edited profile with the avatar files. useras_unit and companyname are sent only
     * when non-empty. The address parts and ownershipunits are sent only when they are non-empty
     * and not "-1". contactname and mobile are always sent.
     */
    private void doSaveUserBaseInfoGroup(String useras_unit, String companyname, String province, String city,
            String area, String ownershipunits, String contactname, String mobile 
            ,FormFile[] formFiles) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", DataManager.getUserName());
        
        if (!TextUtils.isEmpty(useras_unit)) {
        	 params.put("useras_unit", useras_unit);
		}
        if (!TextUtils.isEmpty(companyname)) {
        	 params.put("companyname", companyname);
		}
        if (!TextUtils.isEmpty(province) && !"-1".equals(province)) {
        	 params.put("province", province);
		}
        if (!TextUtils.isEmpty(city) && !"-1".equals(city)) {
        	 params.put("city", city);
		}
        if (!TextUtils.isEmpty(area) && !"-1".equals(area)) {
        	 params.put("area", area);
		}
        if (!TextUtils.isEmpty(ownershipunits) && !"-1".equals(ownershipunits)) {
        	 params.put("ownershipunits", ownershipunits);
		}
   
       params.put("contactname", contactname);
       params.put("mobile", mobile);

        // formFiles must be non-null, or the for-each loop throws; an empty array uploads no
        // images. Every file is sent under the "imgs" field as image/png.
        for (FormFile f : formFiles) {
            f.setParameterName("imgs");
            f.setContentType("image/png");
        }

        final ImageUploadProtocol pro = new ImageUploadProtocol();
        pro.setFiles(formFiles);
        pro.setUrl("http://api.example/hxuser/UpdateUserInfo");
        pro.setParams(params);
        pro.setResponseClass(UpdateUserInfoResponse.class);

        XThread thread = TaskUtil.executeProtocol(pro,
                new TaskUtil.ProtocolCompletion() {
                    @Override
                    public void onComplete(int code, KyException exception,
                            Bundle bundle) {
                        closeProgressBar();
                        if (code == 1) {
                            // Local caches are updated only after the server reports code 1.
                            handleResult(pro.getResponse());
                        }else {
                        	onException(code, exception);
						}
                    }
                });
        startProgressBarThread(thread);

        registerThread(thread);
    }

    /**
     * Writes the saved values into the cached LoginData and BaseInfo objects.
     * DataManager.getUser() must return non-null. The face photo is taken from the response only
     * when the response carries data.
     */
    private void handleResult(BaseResponse baseResponse) {
    	LoginResponse.LoginData loginData = DataManager.getUser();
        MyToast.show(getString(R.string.save_successfully));
        
        loginData.companyname = tvCompany.getText().toString();
        loginData.mobile = phone;
        
        baseInfo.useras_unit = tvType.getText().toString();
        baseInfo.companyname = tvCompany.getText().toString();
        baseInfo.contactname = name;
        baseInfo.mobile = phone;
        UpdateUserInfoResponse res = (UpdateUserInfoResponse) baseResponse;
        if (res!= null && res.data!= null) {
        	baseInfo.facephoto = res.data.facephoto;
        	loginData.facephoto = res.data.facephoto;
		}
        
        loginData.mobile = phone;
        // The display name shown elsewhere follows the company name.
        loginData.showname = tvCompany.getText().toString();
        if(baseInfo.contactname==null){
        	baseInfo.contactname = "";
        }
        if(baseInfo.mobile==null){
        	baseInfo.mobile = "";
        }
      
        // Only non-empty address names overwrite the cached login data, so an unset address keeps
        // the old values.
        if(!TextUtils.isEmpty(proviceName)){
            loginData.province = proviceName;
        }
        if(!TextUtils.isEmpty(cityName)){
            loginData.city = cityName;
        }
        if(!TextUtils.isEmpty(areaName)){
            loginData.area = areaName;
        }
    }
    private void toSettingMoreActivity(String key){
    	Intent intent =  new Intent(this, SettingGroupMoreActivity.class);
    	// The key is spelled "intnet" and carries either "technical" or "intent".
    	intent.putExtra("intnet", key);
    	startActivity(intent);
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("onActivityResult", "requestCode = " + requestCode);
        // request codes handled by the picture chooser
        if (MyPictrueChooser.REQUEST_CODE_XIANGCHE == requestCode
                || MyPictrueChooser.REQUEST_CODE_CAMERA == requestCode
                || MyPictrueChooser.REQUEST_CODE_CAMMER_CUT == requestCode
                || MyPictrueChooser.REQUEST_CODE_XIANGCE_CUT == requestCode) {
            mPictrueChooser.dealOnActivityResult(requestCode, resultCode, data);
            return;
        }
        // For example, positions 3, 0 and 2 show "province area" with no city, because
        // cityPosition 0 is read as no city. A missing area or province position comes back as -1.
        if(requestCode == REQUEST_ADRESS_DATA && data!=null){
        	areaPosition = data.getIntExtra("areaPosition", -1);
        	areaName = data.getStringExtra("areaName");
        	cityPosition = data.getIntExtra("cityPosition", 0);
        	cityName = data.getStringExtra("cityName");
        	provicePosition = data.getIntExtra("provicePosition", -1);
        	proviceName = data.getStringExtra("proviceName");;
        	if (cityPosition == 0) {
        		tvAddress.setText(proviceName+" "+areaName);
			}else {
				tvAddress.setText(proviceName+" "+cityName+" "+areaName);
			}
        
        	// The contact line is also rewritten from name and phone here, so null values show as
        	// "null".
        	tvContact.setText(name + "  " +phone);
        }
        // A null name or phone from the contact screen becomes "", keeping both the label and the
        // saved fields free of null.
        if (data!=null && requestCode == SettingContactActivity.KEY_INTENT_CONTACT_PHONE) {
        	 name = data.getStringExtra("name");
             phone = data.getStringExtra("phone");
             if(name==null){
            	 name = "";
             }
             if(phone==null){
            	 phone = "";
             }
            tvContact.setText(name + "  " + phone);
		}
    }
	/**
	 * Opens a text dialog titled with tvName and prefilled from tvContent. Modify writes the
	 * trimmed input back to tvContent. Nothing reaches the server until the save button is
	 * pressed. Nothing happens if either view is null.
	 */
	private void showInputDialog(TextView tvContent,TextView tvName) {
		if (null != tvContent && tvName!=null) {
			AlertDialog.Builder b = new AlertDialog.Builder(this);
			b.setTitle(tvName.getText().toString());
			final EditText etInput = (EditText) getLayoutInflater().inflate(
					R.layout.personal_user_setting_input, null);
			etInput.setText(tvContent.getText());
			b.setView(etInput);
			b.setPositiveButton(R.string.common_cancel, null);
			b.setNegativeButton(R.string.common_modify, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					tvContent.setText(etInput.getText().toString().trim());
				}
			});
			b.show();
		}
	}
}
