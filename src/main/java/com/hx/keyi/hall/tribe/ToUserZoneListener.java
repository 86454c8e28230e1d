/*
 * Click listener that opens ZoneActivity for the user id given at construction, passing it as the
 * userId extra and starting it from the stored context.
 */
package com.hx.keyi.hall.tribe;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.hx.keyi.zone.ZoneActivity;

public class ToUserZoneListener implements View.OnClickListener {
	String userId;
	Context mContext;

	public ToUserZoneListener(Context context, String userId) {
		this.mContext = context;
		this.userId = userId;
	}
	@Override
	public void onClick(View v) {
		Intent intent=new Intent(mContext,ZoneActivity.class);
		intent.putExtra("userId", userId);
		mContext.startActivity(intent);		
	}

}
