/*
 * Edits a chat bar's name. The current name arrives in the intent under KEY_NAME, with an optional
 * ChatBarDetail under INTENT_KEY_BAR_DETAIL. On save a blank name is refused. With a detail, the
 * full record is sent to the update endpoint with the new name; otherwise the name is returned
 * directly. Both paths finish with result code 1 and the name under KEY_NAME.
 */
package com.hx.keyi.hall.chatbar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.hx.keyi.MyToast;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.base.BaseHandler;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.ChatBarDetailResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.fentavik.R;

import java.util.HashMap;

/**
 * 设置群名称
 * 
 */
public class SetChatBarNameActivity extends BaseActivity {

	/**
	 * Used both as the intent key for the starting name and as the result key for the edited one.
	 */
	public static final String KEY_NAME = "name";

	EditText barNameEdit;

    private ChatBarDetailResponse.ChatBarDetail chatBarDetail;
    public static final String INTENT_KEY_BAR_DETAIL = "ChatBarDetail";
    private BaseHandler baseHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatbar_set_barname_activity);
        chatBarDetail = (ChatBarDetailResponse.ChatBarDetail) getIntent().getSerializableExtra(INTENT_KEY_BAR_DETAIL);
		setTitlebar(getString(R.string.setting_chatbar_name), getString(R.string.common_save));
		init();
        setData();
	}

	public void init() {
        barNameEdit = (EditText) findViewById(R.id.barNameEdit);
	}

    private void setData() {
        String name = getIntent().getStringExtra(KEY_NAME);
        // When the extra is missing this gets null, which leaves the field empty.
        barNameEdit.setText(name);
    }

    @Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnTitlebarRight:
            // Only empty or whitespace-only names are refused. The name is sent untrimmed, so
            // leading and trailing spaces are kept.
            if (barNameEdit.getEditableText().toString().trim().length() <= 0) {
                MyToast.show(getString(R.string.please_chatbar_name));
				break;
            }
            if(chatBarDetail != null){
                doUpdateChatBarInfo();
            }else{
                Intent data = new Intent();
                data.putExtra(KEY_NAME, barNameEdit.getEditableText().toString());
                // Result code 1 rather than RESULT_OK (which is -1), so callers must compare
                // against 1.
                setResult(1, data);
                finish();
            }
			break;
		default:
			break;
		}
	}

    /**
     * 修改群资料
     */
    private void doUpdateChatBarInfo() {
		HashMap<String,String> params = new HashMap<String, String>();
        // The field set matches the intro screen, except that the name comes from the edit box and
        // the intro from the stored detail.
        params.put("id",chatBarDetail.id+"");
		if(!TextUtils.isEmpty( barNameEdit.getEditableText().toString())){
			params.put("name", barNameEdit.getEditableText().toString());
		}
		// kind+"" is never empty, so kind is always included.
		if(!TextUtils.isEmpty( chatBarDetail.kind+"")){
			params.put("kind",chatBarDetail.kind+"");
		}
		if(!TextUtils.isEmpty( chatBarDetail.intro)){
			params.put("intro",chatBarDetail.intro);
		}
		if(!TextUtils.isEmpty( chatBarDetail.sheng)){
			params.put("sheng",chatBarDetail.sheng);
		}
		if(!TextUtils.isEmpty( chatBarDetail.shi)){
			params.put("shi",chatBarDetail.shi);
		}
		if(!TextUtils.isEmpty( chatBarDetail.qu)){
			params.put("qu",chatBarDetail.qu);
		}
        BaseProtocol pro = new BaseProtocol();
		pro.setParams(params);
		pro.setUrl("http://api.chatbar-host.example/app/chatInfo/updateChat");
		pro.setResponseClass(BaseResponse.class);
		XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {

			@Override
			public void onComplete(int resultCode, KyException resultException, Bundle resultBundle) {
				closeProgressBar();
				if (resultCode == 1) {
					Intent data = new Intent();
                    // The detail's name changes only after the server reports success.
                    chatBarDetail.name = barNameEdit.getEditableText().toString();
					data.putExtra(KEY_NAME, barNameEdit.getEditableText().toString());
					setResult(1, data);
					finish();
				} else {
					onException(resultCode, resultException);
				}
			}
		});
		startProgressBarThread(thread);
		registerThread(thread);
	}

}
