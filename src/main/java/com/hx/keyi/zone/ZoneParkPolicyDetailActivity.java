/*
 * Displays one preferential policy passed in the intent as a serialized PolicyInfo. Its title goes
 * into a text view, and its content list goes into a MyListView through
 * ZoneParkPolicyDetailAdapter. onCreate reads the extra and sets the layout before initView fills
 * the views, so the views exist when they are bound.
 */
package com.hx.keyi.zone;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.task.protocol.data.ParkBaseInfoResponse;
import com.hx.keyi.zone.adapter.ZoneParkPolicyDetailAdapter;
import com.velmetia.hall.widget.MyListView;
import com.fentavik.R;

public class ZoneParkPolicyDetailActivity extends BaseActivity {
    public static final String INTENT_KEY_POLICYINFO = "policyInfo";
    private ParkBaseInfoResponse.PolicyInfo policyInfo;
    private TextView mTvTitel;
    private MyListView mLvPolicyDetail;

    private ZoneParkPolicyDetailAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            policyInfo = (ParkBaseInfoResponse.PolicyInfo) bundle.getSerializable(INTENT_KEY_POLICYINFO);
        }

        setContentView(R.layout.zone_park_policy_detail_activity);
        setTitle(R.string.favoured_policy);

        initView();
	}

    private void initView() {
        mTvTitel = (TextView) findViewById(R.id.tv_zone_park_policy_detail_title);
        mLvPolicyDetail = (MyListView) findViewById(R.id.lv_zone_park_policy_detail);
        // A zero divider height leaves no gap between content rows, and turning focus off keeps
        // the list itself from taking focus.
        mLvPolicyDetail.setDividerHeight(0);
        mLvPolicyDetail.setFocusable(false);
        // An empty title leaves the layout's own text in place rather than clearing it.
        if (!TextUtils.isEmpty(policyInfo.title)) {
            mTvTitel.setText(policyInfo.title);
        }
        // A null content list means no adapter is attached and the list stays empty; an empty list
        // still gets an adapter.
        if (policyInfo.content != null) {
            mAdapter = new ZoneParkPolicyDetailAdapter(ZoneParkPolicyDetailActivity.this,policyInfo.content);
            mLvPolicyDetail.setAdapter(mAdapter);
        }
    }


}
