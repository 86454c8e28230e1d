/*
 * Entry screen for fair talent sign-up that sends each of four choices to its form. Innovation and
 * entrepreneurial talent both open FairTalentSignPersonActivity with the matching type, while
 * enterprise and park each open their own screen.
 */
package com.hx.keyi.hall.fair;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hx.keyi.base.BaseActivity;
import com.fentavik.R;

public class FairTalentSignUpActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fair_talent_sign_up_activity);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch(v.getId()) {
            // The type extra decides whether the person form shows or hides its project section.
            case R.id.innovateTalent :
                Intent toInnovateTalent = new Intent(this, FairTalentSignPersonActivity.class);
                toInnovateTalent.putExtra(FairTalentSignPersonActivity.INTENKEY_TYPE, FairTalentSignPersonActivity.TALENT_TYPE_INNOVATE);
                startActivity(toInnovateTalent);
                break;
            case R.id.entreTalent :
                Intent toEntreTalent = new Intent(this, FairTalentSignPersonActivity.class);
                toEntreTalent.putExtra(FairTalentSignPersonActivity.INTENKEY_TYPE, FairTalentSignPersonActivity.TALENT_TYPE_UNDERTAKE);
                startActivity(toEntreTalent);
                break;
            case R.id.requireEnterprise :
                Intent toEnterprise = new Intent(this, FairTalentSignEnterpriseActivity.class);
                startActivity(toEnterprise);
                break;
            case R.id.govermentPark :
                // No LOCATED_TAG extra is set, so the park screen opens with its unlocated layout.
                Intent toPark = new Intent(this, FairTalentSignParkActivity.class);
                startActivity(toPark);
                break;
        }
    }
}
