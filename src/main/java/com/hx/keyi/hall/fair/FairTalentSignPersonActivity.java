/*
 * Shows the personal talent sign-up form for either innovation or entrepreneurial talent, chosen
 * by the type extra. Only the entrepreneurial type shows the project section, from which the user
 * opens FairSignChooseProjectActivity for a result.
 */
package com.hx.keyi.hall.fair;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hx.keyi.base.BaseActivity;
import com.fentavik.R;

public class FairTalentSignPersonActivity extends BaseActivity {
    public static final int TALENT_TYPE_INNOVATE = 2009;            // 创新人才
    public static final int TALENT_TYPE_UNDERTAKE = 2021;           // 创业人才

    public static final String INTENKEY_TYPE = "type";
    /**
     * Request code for the project chooser started from onClick.
     */
    public static final int GET_PROJECT_LIST = 0x64C;

    public int talentType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView (R.layout.fair_talent_sign_person_form_activity);
        // With no type extra the screen defaults to entrepreneurial talent, so the project section
        // is visible.
        talentType = getIntent().getIntExtra(INTENKEY_TYPE, TALENT_TYPE_UNDERTAKE);
        initView();
    }

    private void initView() {
        if (talentType == TALENT_TYPE_UNDERTAKE) {
            findViewById(R.id.projectLayout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.projectLayout).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.chooseProject:
                Intent intent = new Intent(this, FairSignChooseProjectActivity.class);
                startActivityForResult(intent, GET_PROJECT_LIST);
                break;
            default :
                break;
        }
    }
}
