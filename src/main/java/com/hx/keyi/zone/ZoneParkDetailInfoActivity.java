/*
 * Shows a park's introduction: one image loaded from the piclist string and a description text,
 * both taken from the intent extras. With no extras the screen finishes before any layout is set.
 * An empty or missing value leaves that view as the layout defines it.
 */
package com.hx.keyi.zone;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.utils.KeyiImageLoader;
import com.fentavik.R;

/***
 * 园区详细介绍
 */
public class ZoneParkDetailInfoActivity extends BaseActivity {
	public static final String INTENT_KEY_PICLIST = "piclist";
	public static final String INTENT_KEY_DESCRIPT = "descript";

	private String piclist, descript;
	private ImageView mIvPiclist;
	private TextView mTvDescript;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			piclist = bundle.getString(INTENT_KEY_PICLIST);
			descript = bundle.getString(INTENT_KEY_DESCRIPT);
		} else {
			finish();
			// Returning stops onCreate, so setContentView and initView never run on a finishing
			// screen.
			return;
		}
		setContentView(R.layout.zone_park_detail_info_activity);

		setTitle(R.string.park_introdute);

		initView();
	}

	private void initView() {
		mIvPiclist = (ImageView) findViewById(R.id.iv_zone_park_detail_info);
		mTvDescript = (TextView) findViewById(R.id.tv_zone_park_detail_info);
		if (!TextUtils.isEmpty(piclist)) {
			// piclist is handed whole to the image loader as a single image source.
			KeyiImageLoader.getInstance().displayImage(piclist, mIvPiclist);
		}
		if(!TextUtils.isEmpty(descript)) {
			mTvDescript.setText(descript);
		}
		
	}

}
