/*
 * Shows a fair's topic page, titled from the FairEntity passed in the intent, with links to its
 * introduction, expert and project screens. initView registers this activity as the click handler
 * for those three views, and onClick starts each target without extras. The unitDesc case toggles
 * the unitDetail panel between shown and removed from layout.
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
public class FairInsituteTopicAdvActivity extends BaseActivity {
    
	public static final String INTENT_KEY_FAIR_ENTITY = "fairEntity";
	private FairEntity fairEntity;
	private View unitDetail;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the layout is set. If the extra is absent this stays null and the title bar
        // gets no fair name.
        fairEntity = (FairEntity)getIntent().getSerializableExtra(INTENT_KEY_FAIR_ENTITY);
        setContentView(R.layout.fair_insititute_topic_adv_activity);
        initView();
    }
    
    public void initView(){
    	unitDetail = findViewById(R.id.unitDetail);
    	findViewById(R.id.fairInsituteDesc).setOnClickListener(this);
    	findViewById(R.id.fairExpert).setOnClickListener(this);
    	findViewById(R.id.fairProject).setOnClickListener(this);
    	if(fairEntity!=null){
    		setTitlebar(fairEntity.getFairName());
    	}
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
            case R.id.fairProject:
            	Intent toProject = new Intent(this,FairProjectListActivity.class);
            	startActivity(toProject);
            	break;
            case R.id.unitDesc:
            	// Any state other than VISIBLE, INVISIBLE included, counts as hidden and is shown
            	// on the next tap.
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
