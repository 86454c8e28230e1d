/*
 * Shows one text field of an ExpertDetailInfor, picked by the type argument, in a single TextView,
 * with a no-data tip when the field is missing.
 */
package com.fentavik.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.protocol.data.mode.ExpertDetailInfor;

/**
 * 专家详情的一页文字：type 0 个人经历，1 研究成果，2 典型成功案例
 */
public class ExpertDetailIntroduceFragment extends LazyBaseFragment {
    private TextView textView;
    private int type;
    private ExpertDetailInfor detailInfo;

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.server_text_layout, null, false);
        Bundle bundle = getArguments();
        // Without arguments, type stays 0 and detailInfo stays null, so the page shows the no-data
        // tip.
        if (bundle != null) {
            type = bundle.getInt("type");
            detailInfo = (ExpertDetailInfor) bundle.getSerializable("com.fentavik.content");
        }
    }

    @Override
    protected void initViews() {
        textView = (TextView) rootView.findViewById(R.id.tvText);
    }

    @Override
    protected void loadData() {
        String text = null;
        if (detailInfo != null) {
            if (type == 0) {
                text = detailInfo.introduction;
            } else if (type == 1) {
                text = detailInfo.achievement;
            } else {
                text = detailInfo.cases;
            }
        }
        // Relies on initViews having found textView before loadData runs.
        textView.setText(TextUtils.isEmpty(text) ? getString(R.string.no_data_tip) : text);
    }
}
