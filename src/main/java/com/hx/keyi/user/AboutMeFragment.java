/*
 * Shows a pull-to-refresh list whose adapter is filled with ten empty BaseData placeholders; no
 * request is made.
 */
package com.hx.keyi.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hx.keyi.base.BaseFragment;
import com.hx.keyi.pulltorefresh.view.PullToRefreshListView;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.hx.keyi.user.adapter.AboutMeFragmentAdapter;
import com.fentavik.R;

import java.util.ArrayList;

public class AboutMeFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.com_pull_to_refresh_listview, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView returns the inflated root only after onCreateView has returned, which is why the
        // list is looked up here.
        PullToRefreshListView pListView = (PullToRefreshListView) getView().findViewById(R.id.comPullToRefreshListView);
        AboutMeFragmentAdapter adapter = new AboutMeFragmentAdapter(getActivity());

        ArrayList<BaseData> list = new ArrayList<BaseData>();
        // The adapter is bound to the list first. refreshData then receives the ten placeholders
        // with 1 as its second argument.
        adapter.initListView(pListView);
        for (int i = 0; i < 10; i++) {
            BaseData obj = new BaseData();
            list.add(obj);
        }
        adapter.refreshData(list, 1);
    }

}
