/*
 * Full-screen popup that collects name, company and phone for signing up to a video docking.
 * Tapping the outer touch area closes it. Submit checks that name and phone are non-empty after
 * trimming, and shows a toast and stops if not. Otherwise it packs the three values into a Bundle,
 * closes the popup and hands the bundle to the listener.
 */
package com.velmetia.multivideo.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.velmetia.middleplugin.utils.ToastUtil;
import com.velmetia.multivideo.R;

/**
 * 报名视频对接时填写姓名、单位和电话的弹窗
 */
public class JoinContactPopup extends PopupWindow {
    /**
     * Kept for the validation toasts.
     */
    private Context context;
    private EditText nameInput;
    private EditText companyInput;
    private EditText phoneInput;
    private JoinContactListener joinContactListener;

    public JoinContactPopup(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.join_contact_popup_layout, null, false);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Partly transparent black fills the full-screen window as a dimmed backdrop around the
        // form.
        setBackgroundDrawable(new ColorDrawable(Color.argb(0x63, 0x00, 0x00, 0x00)));
        nameInput = (EditText) view.findViewById(R.id.et_name);
        companyInput = (EditText) view.findViewById(R.id.et_company);
        phoneInput = (EditText) view.findViewById(R.id.et_phone);
        view.findViewById(R.id.ll_touch_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String name = nameInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();
        // Name is checked before phone, so with both empty only the name toast shows.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(context, "请输入真实姓名");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(context, "请输入电话号码");
            return;
        }
        // Bundle keys are "name", "companyName" and "phone"; the listener must use these strings.
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        // Company is not validated and may be an empty string.
        bundle.putString("companyName", companyInput.getText().toString().trim());
        bundle.putString("phone", phone);
        // On a validation failure the popup stays open with the typed text; only a complete form
        // closes it.
        dismiss();
        if (joinContactListener != null) {
            joinContactListener.onSubmit(bundle);
        }
    }

    public void setJoinContactListener(JoinContactListener joinContactListener) {
        this.joinContactListener = joinContactListener;
    }

    public interface JoinContactListener {
        void onSubmit(Bundle bundle);
    }
}
