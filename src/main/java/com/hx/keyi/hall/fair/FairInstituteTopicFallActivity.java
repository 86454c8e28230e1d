/*
 * Shows the topic page for a fair that has ended. Its only click case toggles the unitDetail panel
 * between VISIBLE and GONE, with INVISIBLE treated as hidden. initView only looks that panel up
 * and registers no listener.
 */
package com.hx.keyi.hall.fair;

import android.os.Bundle;
import android.view.View;

import com.hx.keyi.base.BaseActivity;
import com.fentavik.R;

/**
 * Description: 博览会主题
 */
public class FairInstituteTopicFallActivity extends BaseActivity {
    
	private View unitDetail;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fair_insititute_topic_fall_activity);
        initView();
    }
    
    public void initView(){
    	unitDetail = findViewById(R.id.unitDetail);
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.unitDesc:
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
