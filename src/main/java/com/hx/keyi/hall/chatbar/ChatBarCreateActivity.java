/*
 * Collects the fields for a new chat bar (name, address, type, description and one avatar image),
 * uploads them, and then opens the new group chat. Each field is edited in its own screen, started
 * with startActivityForResult from myClick, and onActivityResult copies the returned extras into
 * both the fields and the labels. The title bar's right button checks the labels and the image,
 * then doCreateChatbar posts everything as a multipart upload. On success, doGetChatbarDetail
 * fetches the created bar by its chatId, and toChatbarDetail opens ChatActivity and finishes this
 * screen. The fields set by the result handlers are the shared state that the upload later reads.
 */
package com.hx.keyi.hall.chatbar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.hx.keyi.DataManager;
import com.hx.keyi.MyToast;
import com.hx.keyi.base.BaseActivity;
import com.fentavik.view.citypicker.entity.DataAddress;
import com.hx.keyi.picturechoser.FormFile;
import com.hx.keyi.picturechoser.MyPictrueChooser2;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.hx.keyi.task.protocol.ImageUploadProtocol;
import com.hx.keyi.task.protocol.data.ChatBarDetailResponse;
import com.hx.keyi.task.protocol.data.CreateChatBarResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.user.ProviceActivity;
import com.hx.keyi.utils.LogUtils;
import com.hx.keyi.view.SildingFinishLayout;
import com.fentavik.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;

public class ChatBarCreateActivity extends BaseActivity {

    /**
     * Log tag used by doCreateChatbar and onActivityResult.
     */
    private String TAG = ChatBarCreateActivity.class.getSimpleName();
    public static final int REQUEST_SET_PORATRAIT = 1816;
    /**
     * Request code for the name editor. onActivityResult tests the address code and the
     * picture-chooser codes before its switch, so each request code here must differ from all of
     * those or its result is routed to the wrong branch.
     */
    public static final int REQUEST_SET_NAME = 18140;

    public static final int REQUEST_SET_DES = 1804;// 请求设置群描述
    public static final int REQUEST_SET_TYPE = 1819;// 请求设置群类型
    public static final String INTENT_KEY_FROM = "from";
    private MyPictrueChooser2 mPictrueChooser;
    /**
     * Set only from the name editor's result. The final check in onClick requires it to be
     * non-empty in addition to the name label.
     */
    private String barName;
    private TextView barNameText;
    private TextView kindText;
    private TextView descText;
    private String intro;
    /**
     * Type code sent as the "kind" param. It starts at 1, and the type editor is opened with
     * position kind - 1, so the initial value selects position 0.
     */
    private int kind = 1;
    private int position;
    /**
     * Sent as the "valid" param; no shown code changes it from 0.
     */
    private int valid = 0;

    private static final int REQUEST_ADRESS_DATA = 12;

    /**
     * Handed to ProviceActivity as the "adressData" extra each time the address row is tapped.
     */
    private DataAddress mAddressList;

    /**
     * The three positions are sent to ProviceActivity on every open and replaced by whatever it
     * returns. The three names become the sheng, shi and qu params of the create request.
     */
    private int provicePosition;
    private String proviceName;
    private int cityPosition;
    private String cityName;
    private int areaPosition;
    private String areaName;
    private TextView tvAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatbar_create_activity);
        setTitlebar(getString(R.string.create_chatbar),
                getString(R.string.common_complete));
        // Must run before any click or result handling, because onClick and onActivityResult read
        // the views and the chooser that it assigns.
        initView();
        initFinish();
    }

    private SildingFinishLayout mSildingFinishLayout;

    /**
     * A slide gesture on the root layout finishes the activity without creating anything. The
     * listener must be set on the layout found by chatbar_create_root.
     */
    private void initFinish() {
        mSildingFinishLayout = (SildingFinishLayout) this
                .findViewById(R.id.chatbar_create_root);
        mSildingFinishLayout
                .setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

                    @Override
                    public void onSildingFinish() {
                        ChatBarCreateActivity.this.finish();
                    }
                });

        mSildingFinishLayout.setTouchView(findViewById(R.id.create_chatbar_touch_view));
    }

    public void initView() {
        LinearLayout layUserImg = (LinearLayout) this
                .findViewById(R.id.layUserImg);
        // The chooser draws into layUserImg and keeps the picked files, which onClick and
        // doCreateChatbar later read through getImgFiles.
        mPictrueChooser = new MyPictrueChooser2(this, layUserImg, 1);
        // Cut mode is on, which is why onActivityResult also forwards the two _CUT request codes
        // to the chooser.
        mPictrueChooser.setCutMode(true);
        barNameText = (TextView) this.findViewById(R.id.barName);
        kindText = (TextView) this.findViewById(R.id.typeName);
        descText = (TextView) this.findViewById(R.id.chatBarDes);
        tvAddress = (TextView) this.findViewById(R.id.tvAddress);
    }


    public void initData() {
    }

    public void setUpView() {
    }


    /**
     * Each row opens its editor seeded with the current value. The answer comes back through
     * onActivityResult, keyed by the request code passed here.
     */
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.barNameLayout:
                Intent intent = new Intent(this, SetChatBarNameActivity.class);
                intent.putExtra("name", barNameText.getText().toString());
                this.startActivityForResult(intent, REQUEST_SET_NAME);
                break;

            case R.id.barAddressLayout:
                Intent adressIntent = new Intent(this, ProviceActivity.class);
                adressIntent.putExtra("adressData", mAddressList);
                adressIntent.putExtra("provicePosition", provicePosition);
                adressIntent.putExtra("cityPosition", cityPosition);
                adressIntent.putExtra("areaPosition", areaPosition);
                startActivityForResult(adressIntent, REQUEST_ADRESS_DATA);

                break;
            case R.id.barTypeLayout:
                Intent barTypeIntent = new Intent(this,
                        SetChatBarTypeActivity.class);
                // Converts the 1-based kind into a 0-based list position; for example, kind 3
                // opens the type list at position 2.
                position = kind - 1;
                barTypeIntent.putExtra("position", position);
                this.startActivityForResult(barTypeIntent, REQUEST_SET_TYPE);
                break;
            case R.id.barDesLayout:
                Intent desIntent = new Intent(this,
                        SetChatBarDesActivity.class);
                // Appending an empty string turns the label's CharSequence into a String.
                desIntent.putExtra("barDes", descText.getText() + "");
                this.startActivityForResult(desIntent, REQUEST_SET_DES);
                break;
            default:
                break;
        }

    }

    /**
     * Checks run in this order: name label, address label, type label, description label, then the
     * image, the barName field and kind. The first failure shows its own toast and stops.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnTitlebarRight:
                if (barNameText.getText().toString().trim().length() == 0) {
                    MyToast.show(getString(R.string.please_input_chatbar_name));
                    return;
                }
                if (tvAddress.getText().toString().trim().length() == 0) {
                    MyToast.show(getString(R.string.please_select_address));
                    return;
                }

                if (kindText.getText().toString().trim().length() == 0) {
                    MyToast.show(getString(R.string.please_input_chatbar_type));
                    return;
                }

                if (descText.getText().toString().trim().length() == 0) {
                    MyToast.show(getString(R.string.please_input_chatbar_intro));
                    return;
                }

                // The label checks above read the TextViews only. This line also requires a picked
                // image and the barName field, so a name label that was filled in any other way
                // still fails here.
                if (mPictrueChooser.getImgFiles() != null
                        && mPictrueChooser.getImgFiles().length > 0
                        && barName != null && barName.length() > 0
                        && kind > -1) {

                    // Only the first file is renamed here; doCreateChatbar renames every file
                    // again before uploading.
                    mPictrueChooser.getImgFiles()[0]
                            .setParameterName("facephoto");
                    // The "from" extra only decides whether the analytics event is logged;
                    // creation goes ahead either way.
                    String from = getIntent().getStringExtra(INTENT_KEY_FROM);
                    if ("hall".equals(from)) {
                        TCAgent.onEvent(ChatBarCreateActivity.this,
                                getString(R.string.statistics_hall),
                                getString(R.string.statistics_hall_create_chatbar));
                    }
                    doCreateChatbar();
                } else {
                    // 头像、群名称、种类都不能为空
                    MyToast.show(getString(R.string.please_input_chatbar_photo));
                }

                break;

            default:
                break;
        }
    }


    /**
     * Builds the create request from the fields that the result handlers filled in, then runs it
     * on an XThread. The progress bar started below is closed in the completion callback.
     */
    private void doCreateChatbar() {
        FormFile[] facePhoto = mPictrueChooser.getImgFiles();
        // 添加参数
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("knumber", DataManager.getUserName());
        params.put("name", barName);
        params.put("kind", kind + "");
        params.put("intro", intro);
        params.put("valid", valid + "");
        params.put("sheng", proviceName);
        params.put("shi", cityName);
        params.put("qu", areaName);

        // pname and pfacephoto are added only when a logged-in user object exists. Without one,
        // the request goes out without them.
        if (DataManager.getUser() != null) {
            params.put("pname", DataManager.getUser().showname);
        }

        // Every picked file is sent under the "facephoto" form name with the image/png content
        // type.
        for (FormFile formFile : facePhoto) {
            formFile.setParameterName("facephoto");
            formFile.setContentType("image/png");
        }

        for (FormFile formFile : facePhoto) {
            LogUtils.e(TAG, "formfile :" + formFile);
        }

        if (DataManager.getUser() != null) {
            params.put("pfacephoto", DataManager.getUser().facephoto);
        }

        // Final so that the completion callback can read the parsed response from the same
        // protocol object.
        final ImageUploadProtocol pro = new ImageUploadProtocol();
        pro.setFiles(facePhoto);
        pro.setParams(params);
        pro.setUrl("http://webos.app.example/app/chatInfo/AddChat");
        pro.setResponseClass(CreateChatBarResponse.class);
        XThread thread = TaskUtil.executeProtocol(pro,
                new TaskUtil.ProtocolCompletion() {

                    @Override
                    public void onComplete(int result, KyException exception,
                                           Bundle params) {
                        closeProgressBar();
                        // A result of 1 is treated as success; any other value goes to onException
                        // with the exception.
                        if (result == 1) {
                            MyToast.show(getString(R.string.create_chatbar_success));
                            // The OK result is set before the detail fetch, so the caller sees
                            // success even if that fetch later fails.
                            ChatBarCreateActivity.this.setResult(RESULT_OK);

                            CreateChatBarResponse barResponse = (CreateChatBarResponse) pro
                                    .getResponse();
                            // Only the first entry's chatId is used to look up the new bar.
                            if (barResponse != null && barResponse.data != null && barResponse.data.get(0) != null) {
                                doGetChatbarDetail(barResponse.data.get(0).chatId + "");
                            }
                        } else {
                            onException(result, exception);
                        }
                    }
                });
        // Each request both starts the progress bar and registers its thread; the callback closes
        // the progress bar.
        startProgressBarThread(thread);
        registerThread(thread);
    }

    /**
     * Second request in the create flow. It looks up the new bar by chatId for the current user
     * and passes the parsed detail to toChatbarDetail.
     */
    private void doGetChatbarDetail(String chatid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("knumber", DataManager.getUserName());
        params.put("chatId", chatid);
        BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setResponseClass(ChatBarDetailResponse.class);
        pro.setUrl("http://webos.app.example/app/chatInfo/chatdetail");
        XThread thread = TaskUtil.executeProtocol(pro,
                new TaskUtil.ProtocolCompletion() {

                    @Override
                    public void onComplete(int result, KyException exception,
                                           Bundle params) {
                        closeProgressBar();
                        if (result == 1) {

                            ChatBarDetailResponse response = (ChatBarDetailResponse) pro
                                    .getResponse();
                            // Receives the response even when it is null; toChatbarDetail then
                            // does nothing and this screen stays open.
                            toChatbarDetail(response);

                        } else {
                            onException(result, exception);
                        }
                    }
                });
        startProgressBarThread(thread);
        registerThread(thread);
    }


    /**
     * Opens the chat for the first detail entry, passing its chatno, name and photo. When the
     * response has no usable entry, nothing happens.
     */
    private void toChatbarDetail(ChatBarDetailResponse response) {
        if (response != null && response.data != null && response.data.get(0) != null) {
            String chatno = response.data.get(0).chatno;
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("chatno",
                    chatno);
            intent.putExtra("ui",
                    3445);
            intent.putExtra("chatname",
                    response.data.get(0).name);

            intent.putExtra("chatphoto",
                    response.data.get(0).facephoto);

            // 群聊类型
            intent.putExtra("chatType",
                    2);
            startActivity(intent);
            // Finishes after starting the chat, so going back from the chat skips this form.
            this.finish();
        }

    }


    /**
     * Results are routed in a fixed order: address results (only when data is present), then any
     * picture-chooser request code, then the editor codes. super.onActivityResult is called only
     * in that last branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        LogUtils.e(TAG, "requestCode = " + requestCode);
        LogUtils.e(TAG, "resultCode = " + resultCode);

        if (requestCode == REQUEST_ADRESS_DATA && data != null) {
            areaPosition = data.getIntExtra("areaPosition", -1);
            areaName = data.getStringExtra("areaName");
            cityPosition = data.getIntExtra("cityPosition", 0);
            cityName = data.getStringExtra("cityName");
            // The defaults differ: a missing city position reads as 0, while missing province and
            // area positions read as -1.
            provicePosition = data.getIntExtra("provicePosition", -1);
            proviceName = data.getStringExtra("proviceName");

            // Missing names become "", so neither the label nor the sheng, shi and qu params ever
            // contain null.
            if (proviceName == null) {
                proviceName = "";
            }

            if (cityName == null) {
                cityName = "";
            }

            if (areaName == null) {
                areaName = "";
            }
            // A city position of 0 leaves the city out of the label. For example, province P, city
            // C and area A at city position 0 display as "P A", but C is still sent as the shi
            // param.
            if (cityPosition == 0) {
                tvAddress.setText(proviceName + " " + areaName);
            } else {
                tvAddress.setText(proviceName + " " + cityName + " "
                        + areaName);
            }


        } else if ((mPictrueChooser != null)
                // 图片选择器的请求码
                && ((MyPictrueChooser2.REQUEST_CODE_XIANGCHE == requestCode)
                || (MyPictrueChooser2.REQUEST_CODE_CAMERA == requestCode)
                || (MyPictrueChooser2.REQUEST_CODE_CAMMER_CUT == requestCode)
                || (MyPictrueChooser2.REQUEST_CODE_XIANGCE_CUT == requestCode))) {
            // Chooser results are forwarded even when data is null or the result is a cancel; the
            // chooser handles them.
            mPictrueChooser.dealOnActivityResult(requestCode, resultCode, data);
        } else {
            switch (requestCode) {
                case REQUEST_SET_NAME:
                    // resultCode is not checked, so any result that carries data updates the field
                    // and the label.
                    if (data != null) {
                        barName = data.getStringExtra("name");
                        barNameText.setText(barName);
                    }
                    break;
                case REQUEST_SET_DES:
                    if (data != null) {
                        intro = data.getStringExtra("intro");
                        descText.setText(intro);
                    }
                    break;

                case REQUEST_SET_TYPE:
                    if (data != null) {
                        // The numeric type comes from "barType2", defaulting to 0, while the
                        // displayed name comes from "barType".
                        kind = data.getIntExtra("barType2", 0);
                        kindText.setText(data.getStringExtra("barType"));
                    }
                    break;

                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
