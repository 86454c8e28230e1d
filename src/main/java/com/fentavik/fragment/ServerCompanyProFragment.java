/*
 * Shows a service company's products in a pull-to-refresh list. createView reads the company id
 * from the arguments. initViews gives that id to ServerProductAdapter and binds the adapter to the
 * list. loadData then switches the list into its refresh state.
 */
package com.fentavik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fentavik.R;
import com.fentavik.adapter.ServerProductAdapter;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

/**
 * 服务机构详情_成果
 */
public class ServerCompanyProFragment extends LazyBaseFragment {

    private ServerProductAdapter adapter;
    private MyRefreshRecyclerView recyclerView;
    private int targetId;

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.single_recyclerview, null, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // If there are no arguments, or no "id" key, targetId stays 0.
            targetId = bundle.getInt("id");
        }
    }

    @Override
    protected void initViews() {
        recyclerView = (MyRefreshRecyclerView) rootView.findViewById(R.id.rv_com_recyclerview);
        // targetId has to be read before this point, which is why it is set in createView.
        adapter = new ServerProductAdapter(getActivity(), targetId);
        AnimRFLinearLayoutManager layoutManager = new AnimRFLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter.initRecyclerView(recyclerView);
    }

    @Override
    protected void loadData() {
        // The list is put into its refreshing state here; initRecyclerView linked the adapter to
        // this list.
        recyclerView.setRefresh(true);
    }

}
