/*
 * Offers three sign-up choices, each opening its own form screen. onClick routes a tapped view by
 * id and starts the matching activity with no extras. Other ids get only the base class handling.
 */
package com.hx.keyi.hall.fair;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hx.keyi.base.BaseActivity;
import com.fentavik.R;

/**
 * Description: 报名
 */
public class FairInsitituteSignUpActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fair_insititute_sign_up_activity);
	}
	
	@Override
	public void onClick(View view){
		super.onClick(view);
		switch (view.getId()) {
		case R.id.techSupply:
			Intent toTech = new Intent(this,FairSignChooseProjectActivity.class);
			startActivity(toTech);
			break;
		case R.id.requireSupply:
			Intent  toRequire = new Intent(this,FairSignInvestRequireActivity.class);
			startActivity(toRequire);
			break;
		case R.id.difficultSupply:
			Intent toDifficult = new Intent(this,FairSignInvestDifficultActivity.class);
			startActivity(toDifficult);
			break;
		default:
			break;
		}
	}
}
