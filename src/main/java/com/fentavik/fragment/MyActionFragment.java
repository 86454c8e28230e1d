/*
 * Lazily loaded fragment listing actions of one kind in a refreshable recycler view. createView
 * reads actionType from the arguments, initViews passes it, the context and this fragment to a
 * MyActionAdapter bound to the list, and loadData starts the first refresh once visible. A result
 * with request code 12 and RESULT_OK refreshes the list again.
 */
package com.fentavik.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fentavik.R;
import com.fentavik.adapter.action.MyActionAdapter;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

public class MyActionFragment extends LazyBaseFragment {

    private int actionType;
    private MyRefreshRecyclerView recyclerView;

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.my_action_fragment, container, false);
        // Requires arguments to be set; a missing actionType key reads as 0.
        actionType = getArguments().getInt("actionType");
    }

    @Override
    protected void initViews() {

        recyclerView = (MyRefreshRecyclerView) rootView.findViewById(R.id.rv_com_recyclerview);
        AnimRFLinearLayoutManager animRFLinearLayoutManager = new AnimRFLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(animRFLinearLayoutManager);

        MyActionAdapter adapter = new MyActionAdapter(getContext(), this, actionType);
        adapter.initRecyclerView(recyclerView);
    }

    @Override
    protected void loadData() {

        // Runs through loadIfReady, so the list refreshes only once the fragment is first visible.
        recyclerView.setRefresh(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            recyclerView.refresh();
        }
    }
}
