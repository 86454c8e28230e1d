/*
 * Edits a chat bar's introduction. The text starts from the barDes extra or, when that is empty,
 * from the passed ChatBarDetail's intro. On save, a length check guards two paths: with a detail,
 * the whole chat bar record is sent to the server with the new intro; without one, the text goes
 * straight back to the caller. Both paths return the text under KEY_NAME with RESULT_OK.
 */
package com.hx.keyi.hall.chatbar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.hx.keyi.MyToast;
import com.hx.keyi.base.BaseActivity;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.ChatBarDetailResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.fentavik.R;

import java.util.HashMap;

/**
 * 设置群简介
 * 
 */
public class SetChatBarDesActivity extends BaseActivity {

	/**
	 * Result extra key for the intro text, used on both the local path and the server path.
	 */
	public final static String KEY_NAME = "intro";

	private EditText introEdit;
    public static final String INTENT_KEY_BAR_DETAIL = "ChatBarDetail";
    private ChatBarDetailResponse.ChatBarDetail chatBarDetail;
    public static final String INTENT_KEY_BAR_DES = "barDes";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatbar_set_bardes_activity);
        chatBarDetail = (ChatBarDetailResponse.ChatBarDetail) getIntent().getSerializableExtra(INTENT_KEY_BAR_DETAIL);
		setTitlebar(getString(R.string.setting_chatbar_intro), getString(R.string.common_save));
        init();
	}

	private void init() {
		introEdit =  (EditText) findViewById(R.id.introEdit);
        String barDes = getIntent().getStringExtra(INTENT_KEY_BAR_DES);
        // A non-empty barDes extra wins over the detail's intro; null or an empty string falls
        // through to the detail.
        if (barDes != null && barDes.length() > 0) {
            introEdit.setText(barDes);
        } else if(chatBarDetail != null){
			introEdit.setText(chatBarDetail.intro);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnTitlebarRight:
			// Accepts 15 to 300 characters: 14 characters show the length toast, 300 are accepted
			// and 301 are refused. The length is taken before trimming, so spaces count toward it.
			if (introEdit.getEditableText().toString().length() > 14 && introEdit.getEditableText().toString().length() < 301) {
                // With no detail there is nothing to update on the server, so the text is only
                // handed back to the caller.
                if(chatBarDetail != null){
                    doUpdateChatBarInfo();
                }else{
                    Intent data = new Intent();
                    data.putExtra(KEY_NAME, introEdit.getEditableText().toString());
                    setResult(RESULT_OK, data);
                    finish();
                }
			}else {
				MyToast.show(getString(R.string.chatbar_intro_lenght));
				break;
			}
			
			break;
		default:
			break;
		}
	}

    private void doUpdateChatBarInfo() {
		HashMap<String,String> params = new HashMap<String, String>();
        // Along with the new intro, the request carries the detail's other fields, each only when
        // it is non-empty.
        params.put("id",chatBarDetail.id+"");
		if(!TextUtils.isEmpty( chatBarDetail.name)){
			params.put("name", chatBarDetail.name);
		}
		// kind is turned into text before the test, so the string is never empty and kind is
		// always sent.
		if(!TextUtils.isEmpty( chatBarDetail.kind+"")){
			params.put("kind",chatBarDetail.kind+"");
		}
		if(!TextUtils.isEmpty( introEdit.getEditableText().toString())){
			params.put("intro",introEdit.getEditableText().toString());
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
                    // The detail's intro changes only after the server reports success, so a
                    // failed request leaves it as it was.
                    chatBarDetail.intro = introEdit.getEditableText().toString();
					data.putExtra(KEY_NAME, introEdit.getEditableText().toString());
					setResult(RESULT_OK, data);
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
