/*
 * Shows the new-fans list. onCreate sets the layout and title, then binds a NewFansAdapter built
 * from this context to the list; no request is made here.
 */
package com.hx.keyi.follow;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.follow.adapter.NewFansAdapter;
import com.fentavik.R;

/**
 * D:(粉丝,新增)
 */
public class NewfansActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newfans_activity);
        initView();
    }

    private void initView() {
        setTitlebar(getString(R.string.follow_new_fans));

        ListView mListView = (ListView) findViewById(R.id.comListView);
        NewFansAdapter mAdapter = new NewFansAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only the base activity's click handling applies; this screen adds none.
        super.onClick(v);
    }

}
