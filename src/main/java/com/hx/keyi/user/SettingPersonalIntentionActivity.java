/*
 * Lets the user pick a talent intention and returns it to the caller as the talentString extra
 * with result code 1. init sets the default check marks and then applies the incoming
 * rencaiyixiang extra. Row clicks move the check mark between paired rows and set talentString.
 * Choosing the tv2 row hides the service-type rows through noAdd, and choosing the tv1 row shows
 * them again.
 */
package com.hx.keyi.user;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hx.keyi.base.BaseActivity;
import com.fentavik.R;

/**
 * 个人创业或人才意向设置
 */
public class SettingPersonalIntentionActivity extends BaseActivity {
    public static final int REQUEST_SERVICE_RESULT = 1876;
    private TextView serviceType, tv1, tv2, tv3, tv4;
    private View v1, v2, v3;
    /**
     * Returned as the talentString extra; it starts as the yes string and stays that way when the
     * extra matches none of no, parttime or fulltime.
     */
    private String talentString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_personal_intention_activity);
        talentString = getString(R.string.yes);
        init();
    }

    private void init() {
        setTitlebar(getString(R.string.talent_intent),
                getString(R.string.common_complete));
        serviceType = (TextView) findViewById(R.id.serviceType);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);

        tv4 = (TextView) findViewById(R.id.tv4);

        v1 = findViewById(R.id.fullTimeLine);
        v2 = findViewById(R.id.serviceTypeLine);
        v3 = findViewById(R.id.partTimeLine);
        String rencaiyixiang = getIntent().getStringExtra("rencaiyixiang");

        // Default marks are tv1 over tv2 and tv3 over tv4; the extra may then move them.
        onItemClick(tv1, tv2);
        onItemClick(tv3, tv4);

        if (getString(R.string.no).equals(rencaiyixiang)) {
            noAdd();
        } else if (getString(R.string.parttime).equals(rencaiyixiang)) {
            // 兼职
            onItemClick(tv4, tv3);
            talentString = getString(R.string.parttime);

        } else if (getString(R.string.fulltime).equals(rencaiyixiang)) {
            // 全职
            onItemClick(tv3, tv4);
            talentString = getString(R.string.fulltime);
        }
    }

    /**
     * Marks tv2, stores the no string and hides the service rows and lines; tv3 and tv4 become
     * GONE, while the others are only INVISIBLE and keep their space.
     */
    private void noAdd() {
        onItemClick(tv2, tv1);
        talentString = getString(R.string.no);
        serviceType.setVisibility(View.INVISIBLE);
        tv3.setVisibility(View.GONE);
        tv4.setVisibility(View.GONE);
        v1.setVisibility(View.INVISIBLE);
        v2.setVisibility(View.INVISIBLE);
        v3.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each case marks the clicked row and clears its partner; tv1 also resets the service rows
        // to tv3 and makes them visible again after noAdd hid them.
        switch (v.getId()) {
        case R.id.btnTitlebarRight:
            Intent intent = new Intent();
            intent.putExtra("talentString", talentString);
            setResult(1, intent);
            finish();
            break;
        case R.id.tv4://兼职
            onItemClick((TextView) v, tv3);
            talentString = getString(R.string.parttime);
            break;
        case R.id.tv1://全职
            onItemClick((TextView) v, tv2);
            onItemClick(tv3, tv4);
            talentString = getString(R.string.fulltime);
            serviceType.setVisibility(View.VISIBLE);
            tv3.setVisibility(View.VISIBLE);
            tv4.setVisibility(View.VISIBLE);
            v1.setVisibility(View.VISIBLE);
            v2.setVisibility(View.VISIBLE);
            v3.setVisibility(View.VISIBLE);
            break;
        case R.id.tv2://暂无创业意向
            onItemClick((TextView) v, tv1);
            noAdd();
            break;
        case R.id.tv3://全职
            onItemClick((TextView) v, tv4);
            talentString = getString(R.string.fulltime);
            break;
        }
    }

    /**
     * 处理item点击事件
     */
    private void onItemClick(TextView tv1, TextView tv2) {
        // setCompoundDrawables draws nothing without bounds, so the icon is sized to its minimum
        // size first; the second view loses all its compound drawables.
        Drawable right = getResources().getDrawable(R.drawable.ic_group_select);
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        tv1.setCompoundDrawables(null, null, right, null);
        tv2.setCompoundDrawables(null, null, null, null);
    }
}
