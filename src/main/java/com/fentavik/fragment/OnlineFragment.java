/*
 * Shows a pull-to-refresh list of actions filled by ActionListAdapter, with a service button that
 * opens ServerActivity and a button that scrolls the list back to the top. Views are looked up and
 * wired in initViews, and loadData puts the list into its refreshing state.
 */
package com.fentavik.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fentavik.R;
import com.fentavik.activity.ServerActivity;
import com.fentavik.adapter.ActionListAdapter;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

public class OnlineFragment extends LazyBaseFragment implements View.OnClickListener {
    private MyRefreshRecyclerView recyclerView;

    private ImageView serviceButton;

    private ImageView topButton;

    private ActionListAdapter adapter;

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent; the base class holds it in rootView.
        rootView = inflater.inflate(R.layout.all_action_activity, null, false);

    }

    @Override
    protected void initViews() {
        serviceButton = (ImageView) rootView.findViewById(R.id.iv_service);
        topButton = (ImageView) rootView.findViewById(R.id.iv_top);



        serviceButton.setOnClickListener(this);
        topButton.setOnClickListener(this);

        recyclerView = (MyRefreshRecyclerView) rootView.findViewById(R.id.rv_com_recyclerview);

        AnimRFLinearLayoutManager manager = new AnimRFLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);

        adapter = new ActionListAdapter(getActivity());
        // The adapter attaches itself to the list here, so the list has content to show when
        // loadData refreshes it.
        adapter.initRecyclerView(recyclerView);
    }



    @Override
    protected void loadData() {
        // Depends on recyclerView from initViews, so it must run after initViews.
        recyclerView.setRefresh(true);
    }


    private void openServerActivity() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ServerActivity.class);
        startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_service:
                openServerActivity();
                break;

            case R.id.iv_top:
                // The click listeners are set before recyclerView is looked up, and this check
                // covers that gap.
                if (null != recyclerView) {
                    recyclerView.smoothScrollToPosition(0);
                }
                break;
        }
    }
}
