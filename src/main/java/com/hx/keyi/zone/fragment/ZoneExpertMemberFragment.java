/*
 * Shows one page of up to four expert rows: the fragment argument "num" (default 4) decides how
 * many of the layout's four fixed row views are made visible.
 */
package com.hx.keyi.zone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hx.keyi.base.BaseFragment;
import com.fentavik.R;

public class ZoneExpertMemberFragment extends BaseFragment {
    private View rootView;
    private View item1;
    private View item2;
    private View item3;
    private View item4;
    private int num = 4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The thresholds are cumulative, so num 2 shows rows 1 and 2, zero or less shows none, and
        // anything above 4 shows all four. Rows not reached keep the layout's visibility and their
        // fields stay null. Arguments must be set before this runs.
        num = getArguments().getInt("num", 4);
        rootView = inflater.inflate(R.layout.zone_expert_page_item, null);
        if (num >= 1) {
            item1 = rootView.findViewById(R.id.zone_expert_list_item1);
            item1.setVisibility(View.VISIBLE);
        }

        if (num >= 2) {
            item2 = rootView.findViewById(R.id.zone_expert_list_item2);
            item2.setVisibility(View.VISIBLE);
        }
        if (num >= 3) {
            item3 = rootView.findViewById(R.id.zone_expert_list_item3);
            item3.setVisibility(View.VISIBLE);
        }

        if (num >= 4) {
            item4 = rootView.findViewById(R.id.zone_expert_list_item4);
            item4.setVisibility(View.VISIBLE);
        }
        return rootView;
    }


}
