/*
 * Shows a service company's introduction: its contact, phone, staff scale, registration time,
 * service areas and summary. createView inflates the layout and initViews looks up most of the
 * text views. The text is written only when a caller passes a detail object to setDetail, which
 * then calls fillData. loadData is empty, so the fragment never fetches data itself.
 */
package com.fentavik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.protocol.data.mode.TecServerCompanyDetail;

/**
 * 服务机构公司详情简介
 */
public class ServerCompanyIntroFragment extends LazyBaseFragment {

    /**
     * Holds the detail passed to setDetail. While it is null, fillData leaves every text view
     * unchanged.
     */
    private TecServerCompanyDetail companyDetail;

    private TextView contactView;
    private TextView phoneView;
    private TextView scaleView;
    private TextView registTimeView;
    private TextView goodAtView;
    private TextView introView;
    private TextView goodAtTitleView;
    private LinearLayout phoneLayout;

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the layout params of the XML root are not
        // taken from container.
        rootView = inflater.inflate(R.layout.server_company_intro_layout, null, false);
    }

    @Override
    protected void initViews() {
        contactView = (TextView) rootView.findViewById(R.id.tv_contact);
        phoneView = (TextView) rootView.findViewById(R.id.tv_phone);
        scaleView = (TextView) rootView.findViewById(R.id.tv_scale);
        registTimeView = (TextView) rootView.findViewById(R.id.tv_regist_time);
        goodAtView = (TextView) rootView.findViewById(R.id.tv_good_at);
        introView = (TextView) rootView.findViewById(R.id.tv_intro);
    }

    @Override
    protected void loadData() {
    }

    /**
     * Looks up every view again from rootView before writing. This also covers the phone row and
     * the service-area title, which initViews does not look up. rootView must already be inflated,
     * so setDetail has to be called after createView. The phone row is made visible even when the
     * detail is null.
     */
    private void fillData() {
        contactView = (TextView) rootView.findViewById(R.id.tv_contact);
        phoneLayout = (LinearLayout) rootView.findViewById(R.id.ll_phone);
        phoneLayout.setVisibility(View.VISIBLE);
        phoneView = (TextView) rootView.findViewById(R.id.tv_phone);
        scaleView = (TextView) rootView.findViewById(R.id.tv_scale);
        registTimeView = (TextView) rootView.findViewById(R.id.tv_regist_time);
        goodAtTitleView = (TextView) rootView.findViewById(R.id.tv_good_at_title);
        goodAtView = (TextView) rootView.findViewById(R.id.tv_good_at);
        introView = (TextView) rootView.findViewById(R.id.tv_intro);
        if (null == companyDetail) {
            return;
        }
        contactView.setText(companyDetail.contactName);
        phoneView.setText(companyDetail.mobile);
        // The scale number gets "人" appended, so a scale of 50 shows as "50人".
        scaleView.setText(companyDetail.scale + "人");
        registTimeView.setText(companyDetail.regTime);
        // The label text is set here in code and does not come from the detail.
        goodAtTitleView.setText("服务领域：");
        goodAtView.setText(companyDetail.subject);
        introView.setText(companyDetail.summary);
    }

    /**
     * Stores the detail and fills the views at once. A later call replaces the shown values.
     */
    public void setDetail(TecServerCompanyDetail detail) {
        this.companyDetail = detail;
        fillData();
    }

}
