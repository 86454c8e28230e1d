/*
 * Lets the user report a tribe topic or reply. The caller's Intent supplies the content id and a
 * content type, a tapped row picks the report reason, and the title bar's right button sends the
 * report. select() records the chosen row and its reason text. onClick() refuses to submit until a
 * reason is chosen, then dispatches by content type to one of two request builders that post the
 * same four parameters to different endpoints. Each request runs on an XThread handed to
 * registerThread, and activity results are forwarded to the picture chooser built in onCreate.
 */
package com.hx.keyi.hall.tribe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hx.keyi.DataManager;
import com.hx.keyi.MyToast;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.picturechoser.MyPictrueChooser;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.fentavik.R;

import java.util.HashMap;

public class TribeReportActivity extends BaseActivity {
    /**
     * Intent extra keys a caller must use: INTENT_KEY_ID carries the content id as a String, and
     * INTENT_KEY_TYPE carries one of the CONTENT_TYPE_* ints.
     */
    public static final String INTENT_KEY_ID = "id";
    public static final String INTENT_KEY_TYPE = "contentType";

    /**
     * onClick handles only these two values; any other type makes the submit button do nothing.
     */
    public static final int CONTENT_TYPE_REPLY = 0x543;
    public static final int CONTENT_TYPE_TOPIC = 0x544;

    /**
     * item, checkImg and reportType hold the selected reason row, its check mark and its label.
     * All three stay null until select() runs, and a null reportType is what blocks submission.
     */
    View item;
    ImageView checkImg;
    TextView reportType;
    EditText reportText;
    String contentId;
    private int contentType;

    MyPictrueChooser mPictrueChooser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatbar_report_activity);
        // A missing type extra falls back to CONTENT_TYPE_REPLY, so a caller that passes only an
        // id reports a reply.
        contentType = getIntent().getIntExtra(INTENT_KEY_TYPE, CONTENT_TYPE_REPLY);
        // getStringExtra yields null when the id extra is absent, and the value is put into the
        // request parameters unchanged.
        contentId = getIntent().getStringExtra(INTENT_KEY_ID);

        // The chooser is built in onCreate, so it exists before any onActivityResult forwards to
        // it.
        mPictrueChooser = new MyPictrueChooser(this, (LinearLayout) findViewById(R.id.imageLayout), 3);

        initView();
    }

    public void initView() {
        setTitlebar(getString(R.string.report_tribe_reply), getString(R.string.common_complete));
        reportText = (EditText) findViewById(R.id.reportText);
    }

    public void myClick(View view) {

    }

    /**
     * Acts as a single-choice selector. Tapping a different row hides the previous row's check
     * mark before the tapped row becomes the selection, while tapping the same row again keeps its
     * mark visible. Each row view must contain checkImg and typeText children, because both are
     * used straight after lookup.
     */
    public void select(View view) {
        if (item != null && checkImg != null && item.getId()
                != view.getId()) {
            checkImg.setVisibility(View.GONE);
        }
        item = view;
        checkImg = (ImageView) view.findViewById(R.id.checkImg);
        checkImg.setVisibility(View.VISIBLE);
        // Only the label view is stored; its text is read when the report is sent, not at
        // selection time.
        reportType = (TextView) view.findViewById(R.id.typeText);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The title bar's right button, labelled with common_complete in initView, triggers
            // submission.
            case R.id.btnTitlebarRight:
                if (reportType != null) {
                    switch (contentType) {
                        case CONTENT_TYPE_REPLY:
                            doTribeReplyReport();
                            break;
                        case CONTENT_TYPE_TOPIC:
                            doTribeTopicReport();
                            break;
                        default:
                            break;
                    }
                } else {
                    MyToast.show(getString(R.string.please_select_report_type));
                }
                break;
        }
    }

    /**
     * Sends the content id, the user name as knumber, the selected reason text and the free-text
     * remark. reportType is non-null here because onClick checks it before calling.
     */
    private void doTribeTopicReport() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", contentId);
        params.put("knumber", DataManager.getUserName());
        params.put("reporttype", reportType.getText().toString());
        params.put("remark", reportText.getEditableText().toString());
        BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setUrl("http://api.example/app/tribe/topicReport");
        pro.setResponseClass(BaseResponse.class);
        XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
            @Override
            public void onComplete(int result, KyException ke, Bundle bundle) {
                // A result of 1 counts as success; every other code, together with its exception,
                // goes to the base class's onException.
                if (result == 1) {
                    MyToast.show(getString(R.string.report_successfully));
                } else {
                    onException(result, ke);
                }
            }
        });
        // The running thread is handed to the base activity through registerThread.
        registerThread(thread);
    }

    /**
     * 回复举报
     */
    private void doTribeReplyReport() {
        // Builds exactly the same parameters as doTribeTopicReport; only the endpoint differs.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", contentId);
        params.put("knumber", DataManager.getUserName());
        params.put("reporttype", reportType.getText().toString());
        params.put("remark", reportText.getEditableText().toString());
        BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setUrl("http://api.example/app/tribe/topicReplyReport");
        pro.setResponseClass(BaseResponse.class);
        XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
            @Override
            public void onComplete(int result, KyException ke, Bundle bundle) {
                if (result == 1) {
                    MyToast.show(getString(R.string.report_successfully));
                } else {
                    onException(result, ke);
                }
            }
        });
        registerThread(thread);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever its request code, leaving the chooser to act on its
        // own requests.
        mPictrueChooser.dealOnActivityResult(requestCode, resultCode, data);
    }
}
