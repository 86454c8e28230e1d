/*
 * Builds a simple form in code with a contact name field and a phone field, prefilled from the
 * name and phone extras. On save it returns the trimmed values as the same extras with RESULT_OK
 * and finishes. Leaving any other way sets no result here.
 */
package com.hx.keyi.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.utils.ViewUtils;

/**
 * 编辑联系人与电话，保存后带回name与phone
 */
public class SettingContactActivity extends BaseActivity {
	public static final int KEY_INTENT_CONTACT_PHONE = 0x3A1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		int padding = ViewUtils.dip2px(this, 15);
		layout.setPadding(padding, padding, padding, padding);
		final EditText etName = new EditText(this);
		etName.setHint("联系人");
		etName.setText(getIntent().getStringExtra("name"));
		layout.addView(etName);
		final EditText etPhone = new EditText(this);
		etPhone.setHint("联系电话");
		// The phone input type brings up a dialing keypad.
		etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
		etPhone.setText(getIntent().getStringExtra("phone"));
		layout.addView(etPhone);
		Button save = new Button(this);
		save.setText("保存");
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				// Values are trimmed, so whitespace-only input comes back as an empty string.
				data.putExtra("name", etName.getText().toString().trim());
				data.putExtra("phone", etPhone.getText().toString().trim());
				setResult(RESULT_OK, data);
				finish();
			}
		});
		layout.addView(save);
		setContentView(layout);
	}
}
