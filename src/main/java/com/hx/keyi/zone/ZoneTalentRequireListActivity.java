/*
 * Shows talent requirement entries passed in the intent as a serialized ArrayList, reusing the
 * service-list layout. When the extra is missing, the screen finishes without a layout. Otherwise
 * it fills a ZoneTelentSearchListAdapter with the list and wires a title click that marks the
 * tapped row as shown.
 */
package com.hx.keyi.zone;

import android.os.Bundle;
import android.view.View;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.pulltorefresh.view.PullToRefreshListView;
import com.hx.keyi.task.protocol.data.ParkBaseInfoResponse;
import com.hx.keyi.zone.adapter.ZoneTelentSearchListAdapter;
import com.fentavik.R;

import java.util.ArrayList;

/***
 * 招聘列表
 */
public class ZoneTalentRequireListActivity extends BaseActivity {

    private boolean bSetShow = true;
    public static final String INTENT_KEY_REQUIRE_LIST = "requireList";
    private ZoneTelentSearchListAdapter adapter;
    private PullToRefreshListView pullToRefreshListView;
    private ArrayList<ParkBaseInfoResponse.TalentRequireInfo> rencailist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast checks only that the extra is an ArrayList; the element types are not verified.
        rencailist = (ArrayList<ParkBaseInfoResponse.TalentRequireInfo>) getIntent().getSerializableExtra(INTENT_KEY_REQUIRE_LIST);
        if (rencailist == null) {
            // There is no return here; onCreate simply ends because the setup sits in the else
            // branch.
            finish();
        } else {
            setContentView(R.layout.zone_service_list_activity);
            setTitlebar(getString(R.string.mine_park_title_talent_require_title));
            initView();
            initData();
        }
    }

    private void initView() {
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.comPullToRefreshListView);
    }

    private void initData() {
        adapter = new ZoneTelentSearchListAdapter(this);
        // The list is loaded into the adapter before the adapter is attached to the view.
        adapter.updateList(rencailist);
        pullToRefreshListView.setAdapter(adapter);

        adapter.setTitleClickListener(new ZoneTelentSearchListAdapter.TitleClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // A title click only ever sets show to true for that position; nothing in this
                // screen sets it back.
                adapter.setShow(position, true);
            }
        });
    }

}
