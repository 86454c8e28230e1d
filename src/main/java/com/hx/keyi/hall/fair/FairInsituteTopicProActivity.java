/*
 * Shows a fair topic page whose onClick, by view id, opens the sign-up, introduction or expert
 * screen, none with extras. For unitDesc it toggles the unitDetail panel instead. initView
 * registers this activity as click handler for the introduction and expert views only. It reads
 * nothing from the intent and sets no title here.
 */
package com.hx.keyi.hall.fair;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hx.keyi.base.BaseActivity;
import com.fentavik.R;

/**
 * Description: 博览会主题
 */
public class FairInsituteTopicProActivity extends BaseActivity {
    
	private View unitDetail;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fair_insititute_topic_pro_activity);
        initView();
    }
    
    public void initView(){
    	unitDetail = findViewById(R.id.unitDetail);
    	findViewById(R.id.fairInsituteDesc).setOnClickListener(this);
    	findViewById(R.id.fairExpert).setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.signUp:
            	Intent toSignUp = new Intent(this,FairInsitituteSignUpActivity.class);
            	startActivity(toSignUp);
                break;
            case R.id.fairInsituteDesc:
            	Intent  toDesc = new Intent(this,FairInisituteDescActivity.class);
            	startActivity(toDesc);
            	break;
            case R.id.fairExpert:
            	Intent toExpert = new Intent(this,FairExpertListActivity.class);
            	startActivity(toExpert);
            	break;
            case R.id.unitDesc:
            	// GONE removes the panel from layout; any other state, INVISIBLE included, is
            	// shown on the next tap.
            	if(unitDetail.getVisibility()==View.VISIBLE){
            		unitDetail.setVisibility(View.GONE);
            	}else{
            		unitDetail.setVisibility(View.VISIBLE);
            	}
            	break;
            default:
                break;
        }
    }
}
