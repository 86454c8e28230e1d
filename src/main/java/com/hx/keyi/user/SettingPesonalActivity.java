/*
 * Shows the signed-in user's profile and lets them edit it: avatar, real name, sex, address and
 * mobile number. On creation it reads the cached base info from DataManager and parses the bundled
 * city list. It then turns the stored province, city and area names into list indexes, so the
 * address picker can open on the current choice. Each row's click opens a dialog or picker, and
 * that dialog or picker changes only the text on screen or the name and index fields. Nothing is
 * sent until the title bar's save button builds a multipart request from those fields and the
 * chooser's image files. On success handleResult copies the saved values into both the cached base
 * info and the login user object.
 */
package com.hx.keyi.user;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hx.keyi.DataManager;
import com.hx.keyi.MyToast;
import com.hx.keyi.base.BaseActivity;
import com.fentavik.view.citypicker.entity.DataAddress;
import com.hx.keyi.picturechoser.FormFile;
import com.hx.keyi.picturechoser.MyPictrueChooser;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.ImageUploadProtocol;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.LoginResponse;
import com.hx.keyi.task.protocol.data.UpdateUserInfoResponse;
import com.hx.keyi.task.protocol.data.UserBaseInfoResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.view.SildingFinishLayout;
import com.fentavik.R;

import java.io.File;
import java.util.HashMap;

public class SettingPesonalActivity extends BaseActivity {

    /**
     * Sex labels, replaced in onCreate by R.array.sex_type before any code here reads them. Index
     * 0 is the label that save sends as "1". Any other text is sent as "0". The array is static,
     * so every instance of this screen shares it.
     */
    public static String[] TYPES = new String[2];


    /**
     * Chooser bound to the avatar row. Its image files become the upload payload on save.
     */
    private MyPictrueChooser mPictrueChooser;
    private TextView trueName;
    private TextView tvSex;
    private TextView tvAddress;
    private TextView phoneText;
    /**
     * Copied from DataManager, or a new empty object when nothing is cached. handleResult writes
     * the saved values back into it, so reopening the screen in the same session shows them.
     */
    private UserBaseInfoResponse.BaseInfo baseInfo;


    /**
     * Request code for the gallery pick started by selectPicFromLocal. onActivityResult tells
     * results apart by comparing against 11, 12 and the chooser's own codes.
     */
    private static final int REQUEST_CODE_LOCAL = 11;
    /**
     * Holds the radio choice while the sex dialog is open. It is copied to mCurrentType only on
     * confirm, so dismissing the dialog leaves the shown sex unchanged.
     */
    protected int mTempType;
    private int mCurrentType = 0;
    /**
     * Province, then city, then area tree parsed from the citys string resource. It is searched by
     * initPosition and passed whole to ProviceActivity.
     */
    private DataAddress mAddressList;

    private static final int REQUEST_ADRESS_DATA = 12;
    /**
     * Indexes into mAddressList for the current address. They are sent to ProviceActivity for
     * preselection and replaced from its result. Each one stays 0 until something sets it.
     */
    private int provicePosition;
    private int cityPosition;
    private int areaPosition;
    /**
     * These names, not the tvAddress text, are what save sends. A null, empty or "-1" name is left
     * out of the request.
     */
    private String proviceName;
    private String cityName;
    private String areaName;
    /**
     * Holds the code "1" or "0" built on save. handleResult converts it back to a display label
     * after a successful upload.
     */
    private String sex;

    private SildingFinishLayout mSildingFinishLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be loaded before init(), because init and the click handlers compare tvSex text
        // against these labels.
        TYPES = getResources().getStringArray(R.array.sex_type);
        setContentView(R.layout.personal_user_setting_activity);
        init();

        initFinish();
    }

    private void initFinish() {

        //启动滑动返回
        mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.personal_root);

        // A completed swipe calls finish() directly, so edits not yet saved are dropped, as with a
        // back press.
        mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

            @Override
            public void onSildingFinish() {
                finish();
            }
        });

        mSildingFinishLayout.setTouchView(findViewById(R.id.ll_touch_view));

    }

    private void init() {
        //布局
        setTitlebar(getString(R.string.mine_completed_info), getString(R.string.common_save));
        LinearLayout layUserImg = (LinearLayout) findViewById(R.id.layUserImg);
        // Created with a count of 1, where the news screen passes 9. Cut mode is switched on for
        // the avatar.
        mPictrueChooser = new MyPictrueChooser(this, layUserImg, 1);
        mPictrueChooser.isCutMode = true;

        // Each value view is found inside its row container. onClick handles clicks on the row
        // ids, not on these TextViews.
        trueName = (TextView) findViewById(R.id.layInput1).findViewById(R.id.tv_personal_name);
        tvSex = (TextView) findViewById(R.id.layInput2).findViewById(R.id.tv_sex);
        tvAddress = (TextView) findViewById(R.id.layInput3).findViewById(R.id.tv_address);
        phoneText = (TextView) findViewById(R.id.lay_Input4).findViewById(R.id.tv_phone);

        //赋值
        baseInfo = DataManager.getUserBaseInfo();
        if (baseInfo == null) {
            baseInfo = new UserBaseInfoResponse.BaseInfo();
        } else {
            // A remote photo is loaded only when facephoto is non-empty. The bg_chatbar_default
            // bitmap is handed to the chooser before the photo URL.
            if (!TextUtils.isEmpty(baseInfo.facephoto)) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_chatbar_default);
                mPictrueChooser.setResImgBitmap(bitmap);
                mPictrueChooser.initImgList(baseInfo.facephoto);
            }
        }
        trueName.setText(baseInfo.truename);

        // Must run before initPosition, which indexes into mAddressList.
        initCitysData();
        // Needs both province and area, while city may be null. For example, province "P", city
        // null and area "A" are shown as "P A".
        if (baseInfo.province != null && baseInfo.area != null) {
            if (baseInfo.city != null) {
                tvAddress.setText(baseInfo.province + " " + baseInfo.city + " " + baseInfo.area);
            } else {
                tvAddress.setText(baseInfo.province + " " + baseInfo.area);
            }

            // Runs only when a stored address exists. Otherwise all three indexes stay 0 and the
            // name fields stay null.
            initPosition();
        }


        phoneText.setText(baseInfo.mobile);
        if (baseInfo.sex != null) {
            tvSex.setText(baseInfo.sex);
        } else {
            tvSex.setText("");
        }

    }

    /**
     * Converts the stored names to indexes by linear scan, and the last match wins. A name with no
     * match leaves its index at the previous value, which is 0 on first use. The city scan uses
     * the provicePosition just found, and the area scan uses both indexes, so the order of the
     * three steps matters. A null city selects city 0, and the area is then searched inside that
     * first city.
     */
    private void initPosition() {

        proviceName = baseInfo.province;
        cityName = baseInfo.city;
        areaName = baseInfo.area;

        for (int i = 0; i < mAddressList.size(); i++) {
            if (proviceName.equals(mAddressList.get(i).name)) {
                provicePosition = i;
            }
        }

        if (cityName != null) {
            // Indexes mAddressList with provicePosition, so that index must lie within the
            // province list.
            for (int i = 0; i < mAddressList.get(provicePosition).city.size(); i++) {
                if (cityName.equals(mAddressList.get(provicePosition).city.get(i).name)) {
                    cityPosition = i;
                }
            }
        } else {
            cityPosition = 0;
        }

        if (areaName != null) {
            for (int i = 0; i < mAddressList.get(provicePosition).city.get(cityPosition).area.size(); i++) {
                if (areaName.equals(mAddressList.get(provicePosition).city.get(cityPosition).area.get(i).name)) {
                    areaPosition = i;
                }
            }
        } else {
            areaPosition = 0;
        }

    }

    /**
     * Parses the bundled JSON with Gson on the UI thread each time the screen is created.
     */
    private void initCitysData() {
        String json = getString(R.string.citys);
        Gson gson = new Gson();
        mAddressList = gson.fromJson(json, DataAddress.class);


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Save button on the right of the title bar.
            case R.id.btnTitlebarRight:

                if (baseInfo.sex != null) {
                    sex = baseInfo.sex;
                }
                // Only an exact match with TYPES[0] sends "1". Any other text, including an empty
                // label, sends "0", and this overwrites the value just copied from baseInfo.sex.
                if (tvSex.getText().toString().equals(TYPES[0])) {
                    sex = "1"; //男
                } else {
                    sex = "0";//女
                }
                // Name and phone are read from their TextViews. The address parts come from the
                // name fields, which the picker result may have changed.
                doSaveUserBaseInfo(trueName.getText().toString(), proviceName, cityName, areaName, phoneText.getText().toString(),
                        sex, mPictrueChooser.getImgFiles());

                break;


            case R.id.layInput1://真实姓名
                showTextInputDialog(v, false);
                break;
            case R.id.layInput4://手机号码
                showTextInputDialog(v, true);
                break;

            case R.id.layInput2://性别
                // Preselects the radio that matches the shown label. If neither label matches,
                // mCurrentType keeps its last value, which starts at 0.
                if (TYPES[0].equals(tvSex.getText().toString())) {
                    mCurrentType = 0;
                } else if (TYPES[1].equals(tvSex.getText().toString())) {
                    mCurrentType = 1;
                }
                mTempType = mCurrentType;
                AlertDialog dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.mine_id_type))
                        .setSingleChoiceItems(TYPES, mCurrentType, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                mTempType = whichButton;
                            }
                        }).setNegativeButton(getString(R.string.common_confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                mCurrentType = mTempType;
                                tvSex.setText(TYPES[mCurrentType]);
                            }
                        }).setPositiveButton(getString(R.string.common_cancel), null).create();

                dialog.show();

                break;

            case R.id.layInput3://地址
                // Sends the whole address tree plus the current indexes. The chosen names and
                // indexes come back through onActivityResult under REQUEST_ADRESS_DATA.
                Intent adressIntent = new Intent(SettingPesonalActivity.this, ProviceActivity.class);
                adressIntent.putExtra("adressData", mAddressList);
                adressIntent.putExtra("provicePosition", provicePosition);
                adressIntent.putExtra("cityPosition", cityPosition);
                adressIntent.putExtra("areaPosition", areaPosition);
                startActivityForResult(adressIntent, REQUEST_ADRESS_DATA);
                break;
            case R.id.rl_personal_user_setting_5://专业能力
                // Both rows open SettingPersonalMoreActivity and pass the section key in the extra
                // named "intent".
                toSettingPersonalMoreActivity("professional_ability");
                break;
            case R.id.rl_personal_user_setting_6://意向合作
                toSettingPersonalMoreActivity("intent");
                break;
            default:
                break;

        }
    }

    /**
     * Always sends username, taken from DataManager, plus mobile and sex exactly as given.
     * truename is added only when it is non-empty, and province, area and city only when non-empty
     * and not "-1". Every image file is tagged as part "imgs" with type image/png before upload.
     * An empty formFiles array skips the loop and still sends the parameters.
     */
    private void doSaveUserBaseInfo(String truename, String province, String city, String area, String mobile, String sex, FormFile[] formFiles) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", DataManager.getUserName());

        if (!TextUtils.isEmpty(truename))
            params.put("truename", truename);

        if (!TextUtils.isEmpty(province) && !"-1".equals(province)) {
            params.put("province", province);

        }

        if (!TextUtils.isEmpty(area) && !"-1".equals(area))
            params.put("area", area);

        if (!TextUtils.isEmpty(city) && !"-1".equals(city))
            params.put("city", city);
        params.put("mobile", mobile);
        params.put("sex", sex);

        for (FormFile formFile : formFiles) {
            formFile.setParameterName("imgs");
            formFile.setContentType("image/png");
        }

        final ImageUploadProtocol pro = new ImageUploadProtocol();
        pro.setFiles(formFiles);
        pro.setUrl("http://webos.example/hxuser/UpdateUserInfo");
        pro.setParams(params);
        pro.setResponseClass(UpdateUserInfoResponse.class);
        // The request runs on an XThread. Its callback closes the progress bar, then code 1 goes
        // to handleResult and any other code goes to onException.
        final XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
            @Override
            public void onComplete(int code, KyException exception, Bundle bundle) {
                closeProgressBar();
                if (code == 1) {
                    handleResult(pro.getResponse());
                } else {
                    onException(code, exception);
                }
            }
        });

        // The thread is tied to the progress bar and registered with the base activity once the
        // request has started.
        startProgressBarThread(thread);
        registerThread(thread);
    }

    /**
     * Does nothing, not even the success toast, when no login user is cached. facephoto is taken
     * from the response only when response data is present. All other values come from the current
     * screen state and fields.
     */
    private void handleResult(BaseResponse response) {
        LoginResponse.LoginData user = DataManager.getUser();
        if (user != null) {

            if (response != null) {
                UpdateUserInfoResponse resp = (UpdateUserInfoResponse) response;
                if (resp != null && resp.data != null) {
                    baseInfo.facephoto = resp.data.facephoto;
                    user.facephoto = resp.data.facephoto;
                }
            }
            MyToast.show(getString(R.string.save_successfully));
            // The same typed text updates both objects, and the name is stored as user.showname.
            baseInfo.truename = trueName.getText().toString();
            baseInfo.mobile = phoneText.getText().toString();
            user.mobile = phoneText.getText().toString();
            user.showname = trueName.getText().toString();
            //获取性别
            if (sex.equals("1")) {
                sex = TYPES[0];
            } else if (sex.equals("0")) {
                sex = TYPES[1];
            }

            baseInfo.sex = sex;
            //获取省份
            if (!TextUtils.isEmpty(proviceName)) {
                baseInfo.province = proviceName;
                user.province = proviceName;
            }

            if (!TextUtils.isEmpty(cityName)) {
                baseInfo.city = cityName;
                user.city = cityName;
            }
            if (!TextUtils.isEmpty(areaName)) {
                baseInfo.area = areaName;
                user.area = areaName;
            }
        }
    }

    private void toSettingPersonalMoreActivity(String key) {
        Intent intent = new Intent(this, SettingPersonalMoreActivity.class);
        intent.putExtra("intent", key);
        startActivity(intent);
    }


    /**
     * Shared editor for the name and phone rows. The title comes from the clicked row's lableName
     * view, and the input starts with the target's current text. Only the modify button writes the
     * trimmed input back, and only to the TextView on screen.
     */
    private void showTextInputDialog(View v, final boolean isPhoneFormat) {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        TextView tvName = (TextView) v.findViewById(R.id.lableName);
        b.setTitle(tvName.getText().toString());

        final EditText etInput = (EditText) getLayoutInflater().inflate(R.layout.personal_user_setting_input, null);
        final TextView target = isPhoneFormat ? phoneText : trueName;
        etInput.setText(target.getText());
        b.setView(etInput);

        // Cancel has no listener, so it just closes the dialog.
        b.setPositiveButton(R.string.common_cancel, null);

        b.setNegativeButton(R.string.common_modify, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                target.setText(etInput.getText().toString().trim());
            }
        });
        b.show();
    }

    //选择本地图片
    public void selectPicFromLocal() {
        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, REQUEST_CODE_LOCAL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards the chooser's four request codes so that its camera, album and crop results
        // reach it.
        if (MyPictrueChooser.REQUEST_CODE_XIANGCHE == requestCode || MyPictrueChooser.REQUEST_CODE_CAMERA == requestCode || MyPictrueChooser.REQUEST_CODE_CAMMER_CUT == requestCode || MyPictrueChooser.REQUEST_CODE_XIANGCE_CUT == requestCode) {
            mPictrueChooser.dealOnActivityResult(requestCode, resultCode, data);
        }

        // Missing extras give area and province -1 and city 0. A cancelled picker that returns no
        // Intent is skipped by the null check.
        if (requestCode == REQUEST_ADRESS_DATA && data != null) {
            areaPosition = data.getIntExtra("areaPosition", -1);
            areaName = data.getStringExtra("areaName");

            cityPosition = data.getIntExtra("cityPosition", 0);
            cityName = data.getStringExtra("cityName");

            provicePosition = data.getIntExtra("provicePosition", -1);
            proviceName = data.getStringExtra("proviceName");

            // Province indexes 0 to 3 are shown as province and area with no city, so index 2
            // gives "P A". Every other index shows "P C A".
            if (provicePosition > -1 && provicePosition < 4) {
                tvAddress.setText(proviceName + " " + areaName);
            } else {
                tvAddress.setText(proviceName + " " + cityName + " " + areaName);
            }
        }


        // Only checks that the chosen image can be located, and shows a centred toast when it
        // cannot.
        if (requestCode == REQUEST_CODE_LOCAL && data != null) {
            // 照片的原始资源地址
            Uri selectedImage = data.getData();
            if (null != selectedImage) {

                ContentResolver cr = this.getContentResolver();
                Cursor cursor = cr.query(selectedImage, null, null, null, null);
                if (null != cursor) {
                    // Reads the MediaStore DATA column of the first row as the file path. A null
                    // path, or the text "null", counts as not found.
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();
                    if (picturePath == null || picturePath.equals("null")) {
                        Toast toast = Toast.makeText(this, getString(R.string.cannot_find_pic), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }

                } else {
                    // 如果游标为空的话，说明照片是从其他途径过来的并没通过媒体数据库，所有just try it
                    File file = new File(selectedImage.getPath());
                    if (!file.exists()) {
                        Toast toast = Toast.makeText(this, getString(R.string.cannot_find_pic), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }

                }
            }
        }
    }
}
