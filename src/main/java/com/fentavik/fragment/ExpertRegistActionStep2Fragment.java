/*
 * Fills the field, introduction and cases inputs from the sign info, requires the field and
 * introduction to be filled, then posts everything in one signed save request. setData must hand
 * over the sign info and fair id before the views are built. The host activity is cast to
 * ProductCallback in onAttach and is told through onRefresh when the save succeeds. Request
 * threads are handed to the base fragment through runTask and addThread.
 */
package com.fentavik.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.velmetia.middleplugin.utils.ToastUtil;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.TaskUtil;
import com.fentavik.R;
import com.fentavik.listener.ProductCallback;
import com.fentavik.protocol.data.UserSignInfoResponse;

import java.util.HashMap;

/**
 * Step two of expert registration: the expert's field, introduction and cases, saved with the
 * step-one sign info for one fair.
 */
public class ExpertRegistActionStep2Fragment extends LazyBaseFragment {
  private ProductCallback listener;
  private UserSignInfoResponse.UserSignInfo userSignInfo;
  private String fairId;
  private EditText subjectEdit;
  private EditText introductionEdit;
  private EditText casesEdit;

  /**
   * Must be called before initViews, which fills the form from userSignInfo.
   */
  public void setData(UserSignInfoResponse.UserSignInfo data, String id) {
    userSignInfo = data;
    fairId = id;
  }

  @Override
  protected void createView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.expert_regist_action_step2_layout, null, false);
  }

  @Override
  protected void initViews() {
    subjectEdit = (EditText) rootView.findViewById(R.id.et_expert_subject);
    introductionEdit = (EditText) rootView.findViewById(R.id.et_expert_introduction);
    casesEdit = (EditText) rootView.findViewById(R.id.et_expert_cases);
    // The inputs stay empty when setData was not called or was given null.
    if (userSignInfo != null) {
      subjectEdit.setText(userSignInfo.subject);
      introductionEdit.setText(userSignInfo.introduction);
      casesEdit.setText(userSignInfo.cases);
    }
    rootView.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The checks run in form order and stop at the first blank input, and text of only spaces
        // counts as blank; cases may be left empty.
        if (TextUtils.isEmpty(subjectEdit.getText().toString().trim())) {
          ToastUtil.showToast(getActivity(), "请输入研究领域");
          return;
        }
        if (TextUtils.isEmpty(introductionEdit.getText().toString().trim())) {
          ToastUtil.showToast(getActivity(), "请输入个人简介");
          return;
        }
        submitExpert();
      }
    });
  }

  @Override
  protected void loadData() {
  }

  /**
   * The step-one fields are sent again from userSignInfo, so saving this step keeps them.
   */
  private void submitExpert() {
    HashMap<String, String> params = new HashMap<>();
    params.put("eId", fairId);
    // "3" is the expert sign type, matching ProductCallback's codes of 1 for project, 2 for demand
    // and 3 for expert.
    params.put("signType", "3");
    // Without sign info from setData, only the fair id, the type and this step's three fields are
    // sent.
    if (userSignInfo != null) {
      params.put("companyName", userSignInfo.companyName);
      params.put("contact", userSignInfo.contact);
      params.put("province", userSignInfo.province);
      params.put("city", userSignInfo.city);
      params.put("area", userSignInfo.area);
      params.put("email", userSignInfo.email);
      params.put("post", userSignInfo.post);
      params.put("mobile", userSignInfo.mobile);
    }
    // This step's values are trimmed, so the server gets the same text that the blank checks saw.
    params.put("subject", subjectEdit.getText().toString().trim());
    params.put("introduction", introductionEdit.getText().toString().trim());
    params.put("cases", casesEdit.getText().toString().trim());

    SignedPostRequest request = new SignedPostRequest();
    request.setUrl(ApiConfig.getInstance().saveSignInfoUrl);
    request.setParams(params);
    request.setResponseClass(BaseResponse.class);
    TaskUtil.TaskThread thread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
      @Override
      public void onComplete(int status, KyException e, Bundle data) {
        // Status 1 counts as success; any other status goes to handleNetException together with
        // the exception.
        cancelTask();
        if (status == 1) {
          ToastUtil.showToast(getActivity(), R.string.submit_success);
          if (listener != null) {
            listener.onRefresh();
          }
        } else {
          handleNetException(status, e);
        }
      }
    });
    runTask(thread);
    addThread(thread);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The host activity must implement ProductCallback, or this cast throws ClassCastException
    // when the fragment attaches.
    listener = (ProductCallback) activity;
  }
}
