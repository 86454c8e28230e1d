/*
 * Lets the user correct the name, phone, email and unit on an exchanged card and submits them to
 * agreeExchangeCardUrl. The card arrives as a serialized ExchangeCardInfo: its fields prefill the
 * form, and its cardId names the card in both the request and the result. A submit tap validates
 * the name, then the phone, then any email, and only then calls sendCard. sendCard reads the
 * fields again and shows loading until the task's callback finishes or reports the failure.
 */
package com.fentavik.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.velmetia.middleplugin.task.mode.ExchangeCardInfo;
import com.velmetia.middleplugin.utils.ToastUtil;
import com.ky.keyiimageview.CircleImageView;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.image.ImageLoader;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.TaskUtil;
import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.utils.CommonUtils;

import java.util.HashMap;

/**
 * Edits the card sent in an exchange that is still pending, then sends it with the exchange's
 * card id. RESULT_OK carries the card id ("id") for the caller to refresh.
 */
public class EditCardActivity extends SideTransitionBaseActivity {
    private ExchangeCardInfo cardInfo;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText emailEdit;
    private EditText unitEdit;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        cardInfo = (ExchangeCardInfo) getIntent().getSerializableExtra("com.fentavik.object");
        // Without a card there is nothing to edit, so the screen closes before a layout is set.
        if (cardInfo == null) {
            finish();
            return;
        }
        setTitleBar("编辑名片", R.layout.edit_card_activity_layout, false, 0);
        initViews();
    }

    private void initViews() {
        CircleImageView facePhotoView = (CircleImageView) findViewById(R.id.iv_card_facephoto);
        nameEdit = (EditText) findViewById(R.id.et_card_name);
        phoneEdit = (EditText) findViewById(R.id.et_card_phone);
        emailEdit = (EditText) findViewById(R.id.et_card_email);
        unitEdit = (EditText) findViewById(R.id.et_card_unit);
        // The face image loads only when a path is present; otherwise the view keeps its layout
        // default.
        if (!TextUtils.isEmpty(cardInfo.facePhoto)) {
            ImageLoader.getInstance().loadFaceImage(cardInfo.facePhoto, facePhotoView);
        }
        nameEdit.setText(cardInfo.userName);
        phoneEdit.setText(cardInfo.mobile);
        emailEdit.setText(cardInfo.email);
        unitEdit.setText(cardInfo.compName);
        findViewById(R.id.tv_card_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
                    ToastUtil.showToast(EditCardActivity.this, "请输入姓名");
                    return;
                }
                // Phone is required; email only when given.
                if (!CommonUtils.isValidPhone(phoneEdit.getText().toString().trim())) {
                    return;
                }
                String email = emailEdit.getText().toString().trim();
                // An empty email passes and is sent as an empty string; a non-empty one must
                // satisfy isValidEmail.
                if (!TextUtils.isEmpty(email) && !CommonUtils.isValidEmail(email)) {
                    return;
                }
                sendCard();
            }
        });
    }

    private void sendCard() {
        HashMap<String, String> params = new HashMap<>();
        // cardId is sent as a decimal string, and the same field goes back as "id" in the result.
        params.put("cardId", "" + cardInfo.cardId);
        params.put("userName", nameEdit.getText().toString().trim());
        params.put("mobile", phoneEdit.getText().toString().trim());
        params.put("email", emailEdit.getText().toString().trim());
        // Unit is never checked, so an empty value is sent as "".
        params.put("compName", unitEdit.getText().toString().trim());
        SignedPostRequest request = new SignedPostRequest();
        request.setUrl(ApiConfig.getInstance().agreeExchangeCardUrl);
        request.setParams(params);
        request.setResponseClass(BaseResponse.class);
        TaskUtil.TaskThread thread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int result, KyException cause, Bundle bundle) {
                cancelLoading();
                // 1 is the task's success code. Anything else goes with its exception to
                // broadcastNetException, and the screen stays open for another try.
                if (result == 1) {
                    ToastUtil.showToast(EditCardActivity.this, R.string.submit_success);
                    Intent intent = new Intent();
                    intent.putExtra("id", cardInfo.cardId);
                    // The result carries only the id, so the caller has to reload the card to see
                    // the edited values.
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    broadcastNetException(result, cause);
                }
            }
        });
        showLoadingForThread(thread);
        trackThread(thread);
    }
}
