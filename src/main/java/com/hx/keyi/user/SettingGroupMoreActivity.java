/*
 * Shows and edits the current user's supplementary profile. onCreate reads the key extra, which
 * decides the title and the visible rows. It then requests the stored info and fills the views
 * from DataManager. setUpView runs twice: once at once, from whatever DataManager already holds,
 * and again when the request succeeds and its data has been stored. Each row opens a number
 * dialog, a text dialog, a single-choice dialog or the domain picker activity, whose result
 * updates id, childId and tv3. The title-bar right button builds parameters from the views and
 * their tags and posts them, unless the first count is below the second.
 */
package com.hx.keyi.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hx.keyi.DataManager;
import com.fentavik.app.MyApplication;
import com.hx.keyi.MyToast;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.jsonanalysis.JSONParser;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.UserMoreInfoResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.view.SildingFinishLayout;
import com.fentavik.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 团队信息补充页面
 */
public class SettingGroupMoreActivity extends BaseActivity {
    /**
     * Intent extra name read in onCreate; the value "intent" selects the intention rows, while any
     * other value or no extra selects the ability rows.
     */
    public static final String INTENT_KEY_STRING = "intnet";
    private TextView tv1, tv2, tv3, tv4, tv5, tv6;
    private TextView lable1, lable2, lable4;
    /**
     * Set only by a successful request; its data is copied into DataManager, and setUpView reads
     * DataManager rather than this field.
     */
    private UserMoreInfoResponse moreInfoResponse;
    // 用户拥有的关联领域名称的拼接
    private String myJSONString = "";
    /**
     * Filled only from the domain picker result, together with myJSONString, and the two are
     * joined with a comma into tv3.
     */
    private String myJSONChildString = "";
    /**
     * Domain ids behind tv3, taken from the first congshilingyu entry or from the picker result
     * (-1 when those extras are missing), and sent as clsmid and clsid when tv3 is not empty;
     * childId keeps its previous value when the entry's clsid is empty.
     */
    private int id, childId;
    private SildingFinishLayout mSildingFinishLayout;
    /** 单选窗口 */
    protected int mTempIndext;
    protected String mTempString;
    /**
     * Options for both single-choice dialogs, loaded at construction through the application
     * instance; getItemId reads indexes 0 to 6, so the array needs at least seven entries.
     */
    public final String[] itmes = MyApplication.getInstance().getResources()
            .getStringArray(R.array.more_info);
    /**
     * Copy of the INTENT_KEY_STRING extra; it is read before init because init branches on it.
     */
    private String key = "";
    /**
     * 补充信息
     */
    private UserMoreInfoResponse.MoreInfo moreInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        key = getIntent().getStringExtra(INTENT_KEY_STRING);
        setContentView(R.layout.setting_group_more_activity);
        init();
        // The request completes later, so the setUpView call that follows shows cached info right
        // away and the completion calls it again with fresh data.
        doGetUserMoreInfo();
        setUpView();
        initFinish();
    }

    /**
     * Lets a slide gesture on the root layout finish the activity, with ll_touch_view registered
     * as its touch view.
     */
    private void initFinish() {
        mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.group_more_root);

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
     * 获取个人信息补充
     */
    private void doGetUserMoreInfo() {
        // Sends the current user name; on task code 1 the response data is stored in DataManager
        // and the views are redrawn, and any other code goes to onException.
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", DataManager.getUserName());
        final BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setResponseClass(UserMoreInfoResponse.class);
        pro.setUrl("http://api.example/hxuser/GetUserInfoMore");
        XThread thread = TaskUtil.executeProtocol(pro,
                new TaskUtil.ProtocolCompletion() {
                    @Override
                    public void onComplete(int taskCode,
                            KyException exception, Bundle data) {
                        // The progress bar is closed before the branch so that it ends on both
                        // success and failure.
                        closeProgressBar();
                        if (taskCode == 1) {
                            moreInfoResponse = (UserMoreInfoResponse) pro
                                    .getResponse();
                            DataManager.setUserMoreInfo(moreInfoResponse.data);
                            setUpView();
                        } else {
                            onException(taskCode, exception);
                        }
                    }
                });
        startProgressBarThread(thread);
        // The thread is handed to the progress bar and registered with the base activity.
        registerThread(thread);
    }

    /**
     * Reads DataManager rather than the response, so it works before the request ends; with no
     * cached info it changes nothing. Counts get the unit suffix, the first domain entry is
     * resolved to text through JSONParser, ability words are joined with full-width commas (words
     * a, b, c give "a，b，c") and the two intentions show their other text.
     */
    private void setUpView() {
        moreInfo = DataManager.getUserMoreInfo();
        if (moreInfo != null) {
            tv1.setText(moreInfo.danweiguimo + getString(R.string.mine_persion));
            tv2.setText(moreInfo.tecpersoncount
                    + getString(R.string.mine_persion));
            if (null != moreInfo.congshilingyu
                    && moreInfo.congshilingyu.size() > 0) {
                UserMoreInfoResponse.Domain domain = moreInfo.congshilingyu.get(0);
                id = domain.clsmid;
                // Integer.parseInt throws NumberFormatException on a non-numeric clsid, and it is
                // not caught in this method.
                if (!TextUtils.isEmpty(domain.clsid))
                    childId = Integer.parseInt(domain.clsid);
                JSONParser jsonparser = new JSONParser(this);
                try {
                    // If the lookup throws IOException, tv3 keeps its previous text.
                    String domainStr = jsonparser.getMyJSONString(id, childId);
                    tv3.setText(domainStr);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != moreInfo.shanchanglingyu
                    && moreInfo.shanchanglingyu.size() > 0) {
                String shangchangnengliStr = "";
                for (int i = 0; i < moreInfo.shanchanglingyu.size(); i++) {
                    // 添加到最后一个
                    if (i + 1 == moreInfo.shanchanglingyu.size()) {
                        shangchangnengliStr = shangchangnengliStr
                                + moreInfo.shanchanglingyu.get(i).word;

                    } else {
                        shangchangnengliStr = shangchangnengliStr
                                + moreInfo.shanchanglingyu.get(i).word + "，";
                    }

                }
                tv4.setText(shangchangnengliStr);
            } else {
                // Clearing tv4 stops an empty ability list from leaving old text in place.
                tv4.setText("");
            }
            // tv5 and tv6 keep their text when an intention is missing; no tag is set here, so
            // saving before any dialog is opened sends neither intention.
            if (null != moreInfo.gongyingyixiang) {
                tv5.setText(moreInfo.gongyingyixiang.other);
            }
            if (null != moreInfo.xuqiuyixiang) {
                tv6.setText(moreInfo.xuqiuyixiang.other);
            }

        }
    }

    /**
     * A key of "intent" shows only rows 5 and 6; any other key shows rows 1 to 4.
     */
    private void init() {
        if ("intent".equals(key)) {
            setTitlebar(getString(R.string.mine_intent_show),
                    getString(R.string.common_save));
        } else {
            setTitlebar(getString(R.string.mine_technical_ability),
                    getString(R.string.common_save));
        }

        lable1 = (TextView) findViewById(R.id.lable1);
        tv1 = (TextView) findViewById(R.id.tv1);
        lable2 = (TextView) findViewById(R.id.lable2);
        tv2 = (TextView) findViewById(R.id.tv2);
        // tv3 and tv4 are found inside their row containers, while tv6 has its own id,
        // layInput6_tv6, which the demand dialog also uses to find it.
        tv3 = (TextView) findViewById(R.id.layInput3).findViewById(R.id.tv3);
        lable4 = (TextView) findViewById(R.id.lable4);
        tv4 = (TextView) findViewById(R.id.layInput4).findViewById(R.id.tv4);
        tv5 = (TextView) findViewById(R.id.tv5);
        tv6 = (TextView) findViewById(R.id.layInput6_tv6);

        if ("intent".equals(key)) {
            findViewById(R.id.layInput1).setVisibility(View.GONE);
            findViewById(R.id.layInput2).setVisibility(View.GONE);
            findViewById(R.id.layInput3).setVisibility(View.GONE);
            findViewById(R.id.layInput4).setVisibility(View.GONE);
            findViewById(R.id.layInput5).setVisibility(View.VISIBLE);
            findViewById(R.id.layInput6).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layInput1).setVisibility(View.VISIBLE);
            findViewById(R.id.layInput2).setVisibility(View.VISIBLE);
            findViewById(R.id.layInput3).setVisibility(View.VISIBLE);
            findViewById(R.id.layInput4).setVisibility(View.VISIBLE);
            findViewById(R.id.layInput5).setVisibility(View.GONE);
            findViewById(R.id.layInput6).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the shared clicks first; the switch then covers the save button
        // and the six rows.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.btnTitlebarRight:
            String domainStr = tv3.getText().toString();
            String gongyingyixiang = "";
            String xuqiuyixiang = "";
            JSONObject jsdominObject;
            String domainArrayStr = "";
            // A non-empty tv3 sends the current ids with ismajor true, and an empty one sends
            // zeros with ismajor false; e.g. id 3 and childId 7 give an array holding one object
            // with clsmid 3, clsid 7 and ismajor true.
            if (!"".equals(domainStr)) {
                jsdominObject = new JSONObject();
                try {
                    jsdominObject.put("clsmid", id);
                    jsdominObject.put("clsid", childId);
                    jsdominObject.put("ismajor", true);
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(jsdominObject);
                    domainArrayStr = jsonArray.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                jsdominObject = new JSONObject();
                try {
                    jsdominObject.put("clsmid", 0);
                    jsdominObject.put("clsid", 0);
                    jsdominObject.put("ismajor", false);
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(jsdominObject);
                    domainArrayStr = jsonArray.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // 供应意向和需求意向写死
            if (tv5.getTag() != null) {
                // A tag exists only after the choice dialog was opened for that view, and tag.i
                // stays -1 if it was closed without a tap or confirm; the view text is inserted as
                // is, e.g. index 2 and text X give {"option":"2","other":"X"}.
                tag = (MTag) tv5.getTag();
                gongyingyixiang = "{\"option\":\"" + tag.i
                        + "\",\"other\":\"" + tv5.getText().toString() + "\"}";
            }
            if (tv6.getTag() != null) {
                tag = (MTag) tv6.getTag();
                xuqiuyixiang = "{\"option\":\"" + tag.i
                        + "\",\"other\":\"" + tv6.getText().toString() + "\"}";
            }
            // 保存
            boolean countTooLarge = false;
            try {
                // The unit suffix is stripped before parsing, e.g. "50人" against "80人" compares 50
                // < 80 and shows the tip instead of saving; equal counts pass.
                countTooLarge = Integer.parseInt(tv1.getText().toString().replaceAll("人", "")) < Integer
                        .parseInt(tv2.getText().toString().replaceAll("人", ""));
            } catch (NumberFormatException e) {
                // 规模或人数不是数字时不做比较
            }
            if (countTooLarge) {
                MyToast.show(getString(R.string.mine_unit_tip));
            } else {
                doSaveUserMoreInfoGroup(domainArrayStr, gongyingyixiang,
                        xuqiuyixiang);
            }

            break;
        case R.id.layInput1:
            // 规模
            showNumberInputDialog(lable1, tv1);
            break;
        case R.id.layInput2:
            // 人数
            showNumberInputDialog(lable2, tv2);
            break;
        case R.id.layInput3:
            // 从事领域
            Intent intent = new Intent(this, SettingDomainChooseActivity.class);
            // The first existing domain entry, if any, is passed as the "domain" extra.
            if (null != moreInfo && null != moreInfo.congshilingyu
                    && moreInfo.congshilingyu.size() > 0) {
                intent.putExtra("domain", moreInfo.congshilingyu.get(0));
            }
            // Request code REQUEST_DOMAIN_RESULT is matched in onActivityResult. The picker returns
            // result code 1 with the chosen ids and names.
            startActivityForResult(intent, SettingDomainChooseActivity.REQUEST_DOMAIN_RESULT);
            break;
        case R.id.layInput4:
            // 擅长领域
            showInputDialog(tv4, lable4);
            break;
        case R.id.layInput5:
            // 供应意向
            int currentGongYingYiXiangItem = 0;
            // getItemId maps the shown text back to an option index so that the dialog preselects
            // it; text that matches no option gives 0.
            if ("" != tv5.getText().toString()) {
                currentGongYingYiXiangItem = getItemId(tv5.getText().toString());
            }
            showSingleChoiceDialog(getString(R.string.mine_supply_intention),
                    itmes, R.id.tv5, currentGongYingYiXiangItem);
            break;
        case R.id.layInput6:
            // 需求意向
            int currentXuQiuYiXiangItem = 0;
            // Same lookup for the demand row; this dialog reuses the supply title string.
            if ("" != tv6.getText().toString()) {
                currentXuQiuYiXiangItem = getItemId(tv6.getText().toString());
            }
            showSingleChoiceDialog(getString(R.string.mine_supply_intention),
                    itmes, R.id.layInput6_tv6, currentXuQiuYiXiangItem);
            break;
        }
    }

    /**
     * 保存
     */
    private void doSaveUserMoreInfoGroup(String domainArrayStr,
            String gongyingyixiang, String xuqiuyixiang) {
        // Counts are sent without the unit suffix, and guimo, tecpersoncount and congshilingyu are
        // put in every request; ability text and the two intentions are added only when non-empty.
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", DataManager.getUserName());
        params.put("guimo", tv1.getText().toString().replaceAll("人", ""));
        params.put("tecpersoncount",
                tv2.getText().toString().replaceAll("人", ""));
        params.put("congshilingyu", domainArrayStr);
        if (!TextUtils.isEmpty(tv4.getText().toString())) {
            params.put("shanchangduixiang", tv4.getText().toString());
        }
        if (!TextUtils.isEmpty(gongyingyixiang)) {
            params.put("gongyingyixiang", gongyingyixiang);
        }
        if (!TextUtils.isEmpty(xuqiuyixiang)) {
            params.put("xuqiuyixiang", xuqiuyixiang);
        }
        final BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setResponseClass(BaseResponse.class);
        pro.setUrl("http://api.example/hxuser/SaveUserInfoMore");
        XThread thread = TaskUtil.executeProtocol(pro,
                new TaskUtil.ProtocolCompletion() {
                    @Override
                    public void onComplete(int taskCode,
                            KyException exception, Bundle data) {
                        closeProgressBar();
                        // Success only shows a toast, and DataManager is not updated, so setUpView
                        // reflects the last request until the next one.
                        if (taskCode == 1) {
                            MyToast.show(getString(R.string.save_successfully));
                        } else {
                            onException(taskCode, exception);
                        }
                    }
                });
        startProgressBarThread(thread);
        registerThread(thread);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned "data" list is shown in tv3 using ArrayList.toString formatting, e.g. "[a,
        // b]". For request REQUEST_DOMAIN_RESULT with result 1, this text is then overwritten below.
        if (null != data) {

            @SuppressWarnings("unchecked")
            ArrayList<String> data1 = (ArrayList<String>) data
                    .getSerializableExtra("data");
            if (null != data1) {
                TextView domain = (TextView) findViewById(R.id.tv3);
                domain.setText(data1.toString());
            }
        }
        switch (requestCode) {
        case SettingDomainChooseActivity.REQUEST_DOMAIN_RESULT:
            switch (resultCode) {
            case 1:
                myJSONString = data.getStringExtra("myJSONString");
                // Missing id extras default to -1, which a later save sends as clsmid or clsid.
                id = data.getIntExtra("id", -1);
                childId = data.getIntExtra("childId", -1);
                myJSONChildString = data.getStringExtra("myJSONChildString");
                // tv3 becomes the two returned names joined by a comma, e.g. "A,B".
                tv3.setText(myJSONString + "," + myJSONChildString);

                break;

            default:
                break;
            }
            break;

        default:
            break;
        }
    }

    /**
     * Edits a count: the unit suffix is stripped for editing and added back on confirm, e.g. "30人"
     * shows 30 and the input " 45 " becomes "45人". The update runs from the negative button,
     * labelled modify, while the positive button, labelled cancel, only closes the dialog.
     */
    private void showNumberInputDialog(TextView lable, final TextView tv) {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle(lable.getText().toString());
        final EditText etInput = (EditText) getLayoutInflater().inflate(
                R.layout.setting_group_more_number_edittext, null);
        CharSequence text = tv.getText();
        String count = text.toString().replaceAll("人", "");
        etInput.setText(count);
        b.setView(etInput);
        b.setPositiveButton(R.string.common_cancel, null);
        b.setNegativeButton(R.string.common_modify,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty input still becomes "人", which the save does not compare.
                        tv.setText(etInput.getText().toString().trim() + "人");
                    }
                });

        b.show();
    }

    /**
     * Edits free text with a fixed title; tvName is only checked for null, and the trimmed input
     * replaces tvContent's text when modify is pressed.
     */
    private void showInputDialog(final TextView tvContent,
            final TextView tvName) {
        if (tvContent != null && tvName != null) {
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            b.setTitle(getString(R.string.good_at));

            final EditText etInput = (EditText) getLayoutInflater().inflate(
                    R.layout.personal_user_setting_input, null);

            etInput.setText(tvContent.getText());
            b.setView(etInput);
            b.setPositiveButton(R.string.common_cancel, null);
            b.setNegativeButton(R.string.common_modify,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            tvContent.setText(etInput.getText().toString()
                                    .trim());
                        }
                    });

            b.show();
        }
    }

    /**
     * Choice attached as a view tag by showSingleChoiceDialog: i is the chosen index, -1 until a
     * choice is made, and str is the chosen text; the save reads only i.
     */
    public class MTag {
        String str;
        int i = -1;
    }

    /**
     * Shared by the dialog listeners and the save step; each dialog opening replaces it, and
     * saving reassigns it from the view tags.
     */
    private MTag tag;

    /**
     * A fresh MTag is attached to the view before the dialog shows, so merely opening and
     * cancelling drops an earlier choice. Taps only record the index and the text; confirm writes
     * the text to the view and to tag.str, and the index to myCurrentItem.
     */
    private void showSingleChoiceDialog(String title, final String[] ITEMS,
            final int tvId, final int currentItem) {
        myCurrentItem = currentItem;
        mTempString = null;
        mTempIndext = 0;
        TextView tv = (TextView) findViewById(tvId);
        tag = new MTag();

        tv.setTag(tag);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setSingleChoiceItems(ITEMS, myCurrentItem,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int whichButton) {
                                mTempIndext = whichButton;
                                mTempString = ITEMS[mTempIndext];
                                tag.i = mTempIndext;
                            }
                        }).setNegativeButton(R.string.common_confirm,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int whichButton) {

                                // If confirm is pressed without a tap, the preselected item is
                                // used, and its index is copied into tag.i.
                                if (mTempString == null) {
                                    mTempString = ITEMS[currentItem];
                                    mTempIndext = currentItem;
                                    tag.i = mTempIndext;
                                }

                                TextView tv = (TextView) findViewById(tvId);

                                tv.setText(mTempString);
                                tag.str = mTempString;
                                myCurrentItem = mTempIndext;

                                tv.setTag(tag);

                            }
                        }).setPositiveButton(R.string.common_cancel, null)
                .create();
        dialog.show();

    }

    /**
     * Index preselected in the choice dialog; it is set from currentItem on each opening and from
     * the confirmed index afterwards.
     */
    protected int myCurrentItem;

    /**
     * 根据value在XML反过来回显
     * 
     * @param item
     * @return
     */
    private int getItemId(String item) {
        // Compares item with the first seven options, and each match overwrites currentId; text
        // matching none returns 0, so custom text preselects the first option.
        int currentId = 0;
        if (item.equals(itmes[0])) {
            currentId = 0;

        }
        if (item.equals(itmes[1])) {
            currentId = 1;

        }
        if (item.equals(itmes[2])) {
            currentId = 2;

        }
        if (item.equals(itmes[3])) {
            currentId = 3;

        }
        if (item.equals(itmes[4])) {
            currentId = 4;
        }
        if (item.equals(itmes[5])) {
            currentId = 5;
        }
        if (item.equals(itmes[6])) {
            currentId = 6;
        }
        return currentId;

    }
}
