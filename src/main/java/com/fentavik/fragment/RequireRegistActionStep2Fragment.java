/*
 * Lets a user build and submit the list of demands for a fair registration. Each demand is a row
 * in demandLayout whose view tag holds its id as an Integer. loadDemands builds the rows from the
 * sign-up info, AddProjectDemandActivity with request code 10 adds or edits them, and a confirmed
 * delete posts to the server before the row and the userSignInfo entry are removed. Submitting
 * reads the ids back from the row tags and sends them with the match flag that the check mark
 * toggles. onCreateView calls initViews directly, so setData must already have run.
 */
package com.fentavik.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmetia.middleplugin.utils.ToastUtil;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.utils.TaskUtil;
import com.fentavik.R;
import com.fentavik.activity.action.AddProjectDemandActivity;
import com.fentavik.listener.ConfirmListener;
import com.fentavik.listener.ProductCallback;
import com.fentavik.dialog.ConfirmDialog2;
import com.fentavik.protocol.data.UserSignInfoResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class RequireRegistActionStep2Fragment extends BaseFragment {
  private TextView addDemandView;
  private TextView submitView;
  private LinearLayout demandLayout;
  private UserSignInfoResponse.UserSignInfo userSignInfo;
  /**
   * Holds the last "type" flag returned by the add or edit screen; true means an existing demand
   * was edited.
   */
  private boolean isTypeFlag;
  /**
   * Sent as isMatch: 1 when the check mark is on and 0 when it is off. setData seeds it from
   * userSignInfo.isMatch.
   */
  private int matchState = 0;
  private boolean checkedState;
  private ImageView checkMarkView;
  private ProductCallback listener;
  private String fairId;
  /**
   * The inflater from onCreateView, reused to inflate new demand rows.
   */
  private LayoutInflater inflater;
  private ConfirmDialog2 deleteDialog;

  /**
   * Tags the row with the id that updateDemandItem and submitDemands read back, and wires edit and
   * delete to that id. The row is inserted at index 0, so the most recently bound row comes first.
   */
  private void bindDemandView(final int id, final String title, boolean update,
                              View view) {
    view.setTag(id);
    TextView titleView =
        (TextView) view.findViewById(R.id.tv_action_project_title);
    TextView editView = (TextView) view.findViewById(R.id.tv_action_project_edit);
    TextView deleteView =
        (TextView) view.findViewById(R.id.tv_action_project_delete);

    titleView.setText(title);
    editView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openAddDemand(true, id);
      }
    });
    deleteView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        confirmDeleteDemand(id);

      }
    });
    demandLayout.addView(view, 0);
  }

  /**
   * With update true, the matching row is detached and rebound with the new title, so an edited
   * demand moves to the top. With isDelete true, the matching row is removed and a success toast
   * is shown. With both false, a new row is inflated and bound. Matching compares each row's
   * Integer tag with id and stops at the first hit; nothing happens when no row matches.
   */
  private void updateDemandItem(int id, String title, boolean update,
                                boolean isDelete) {
    if (update || isDelete) {
      if (update) {
        // 此处为编辑状态
        for (int i = 0; i < demandLayout.getChildCount(); i++) {
          if (((Integer) demandLayout.getChildAt(i).getTag()).intValue() == id) {
            View batchItem = demandLayout.getChildAt(i);
            demandLayout.removeViewAt(i);
            bindDemandView(id, title, isDelete, batchItem);
            break;
          }
        }
      } else {
        for (int i = 0; i < demandLayout.getChildCount(); i++) {
          if (((Integer) demandLayout.getChildAt(i).getTag()).intValue() == id) {
            demandLayout.removeViewAt(i);
            ToastUtil.showToast(getActivity(),
                getString(R.string.common_delete_success));
            break;
          }
        }
      }
    } else {
      // 此处为新建状态
      View batchItem =
          inflater.inflate(R.layout.action_project_item, null, false);
      bindDemandView(id, title, isDelete, batchItem);
    }
  }

  /**
   * isEditor goes out as the "type" extra and comes back in onActivityResult, and id 0 is used for
   * a new demand. A null industryType is replaced by an empty list on userSignInfo before it is
   * passed.
   */
  private void openAddDemand(boolean isEditor, int id) {
    Intent intent = new Intent();
    intent.setClass(getActivity(), AddProjectDemandActivity.class);
    if (userSignInfo.industryType == null) {
      userSignInfo.industryType = new ArrayList<>();
    }
    intent.putExtra("com.fentavik.object", userSignInfo.industryType);
    intent.putExtra("type", isEditor);
    intent.putExtra("com.fentavik.fairId", fairId);
    intent.putExtra("id", id);
    startActivityForResult(intent, 10);
  }

  /**
   * Only a status of 1 removes the row and the matching userSignInfo entry. Any other status is
   * passed to handleException and the row stays.
   */
  private void deleteDemand(final int id) {
    HashMap<String, String> params = new HashMap<>();
    params.put("id", "" + id);

    SignedPostRequest request = new SignedPostRequest();
    request.setUrl(ApiConfig.getInstance().deleteDemandUrl);
    request.setParams(params);
    request.setResponseClass(BaseResponse.class);

    TaskUtil.TaskThread thread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
      @Override
      public void onComplete(int status, KyException e, Bundle bundle) {
        cancelLoading();
        if (status == 1) {
          updateDemandItem(id, "", false, true);
          removeLocalDemand(id);
        } else {
          handleException(status, e);
        }
      }
    });
    showLoadingDialog(thread);
    addThread(thread);
  }

  /**
   * Changes the title of the first demand with this id in userSignInfo. It does nothing when there
   * is no sign-up info or demand list.
   */
  private void updateDemandTitle(int id, String title) {
    if (userSignInfo == null || userSignInfo.demandList == null) {
      return;
    }
    UserSignInfoResponse.RequireInfo info;
    int size = userSignInfo.demandList.size();
    for (int i = 0; i < size; i++) {
      info = userSignInfo.demandList.get(i);
      if (info.id == id) {
        info.title = title;
        return;
      }
    }
  }

  /**
   * Removes the first demand with this id from userSignInfo and returns at once, rather than
   * continuing with a size that no longer matches the list.
   */
  private void removeLocalDemand(int id) {
    if (userSignInfo == null || userSignInfo.demandList == null) {
      return;
    }
    int size = userSignInfo.demandList.size();
    for (int i = 0; i < size; i++) {
      if (userSignInfo.demandList.get(i).id == id) {
        userSignInfo.demandList.remove(i);
        return;
      }
    }
  }

  private void confirmDeleteDemand(final int id) {
    deleteDialog = new ConfirmDialog2(
        getContext(),
        getString(R.string.project_require_delete_hint),
        "",
        getString(R.string.common_cancel),
        getString(R.string.common_confirm)
    );

    deleteDialog.setOnConfirmListener(new ConfirmListener() {
      @Override
      public void onConfirm(Bundle data) {
        deleteDemand(id);
      }

      @Override
      public void cancel() {

      }
    });

    deleteDialog.show();
  }

  /**
   * Flips the check mark's image and keeps matchState in step with it: 1 for checked and 0 for
   * unchecked.
   */
  private void toggleCheck() {
    checkedState = !checkedState;
    if (checkedState) {
      checkMarkView.setBackgroundResource(R.drawable.checked_mark);
      matchState = 1;
    } else {
      checkMarkView.setBackgroundResource(R.drawable.unchecked_mark);
      matchState = 0;
    }
  }

  /**
   * Each demand is inserted at the top, so the rows end up in reverse list order; demands 4, 8, 9
   * appear as 9, 8, 4. Nothing is drawn when the list is null or empty, but userSignInfo itself
   * must be set.
   */
  private void loadDemands() {
    if (userSignInfo.demandList == null) {
      return;
    }
    if (userSignInfo.demandList.size() != 0) {
      int size = userSignInfo.demandList.size();
      UserSignInfoResponse.RequireInfo info = null;

      ArrayList<UserSignInfoResponse.RequireInfo> infoes = userSignInfo.demandList;
      for (int i = 0; i < size; i++) {
        info = infoes.get(i);
        updateDemandItem(info.id, info.title, false, false);
      }
    }
  }

  private void submitDemands() {
    String resultIds = "";
    for (int i = 0; i < demandLayout.getChildCount(); i++) {
      // Every id is followed by a comma, including the last, so rows tagged 9 and 4 give "9,4,".
      resultIds += ((Integer) demandLayout.getChildAt(i).getTag()).intValue();
      resultIds += ",";
    }
    // With no rows, the user is told to add a demand and no request is sent.
    if (demandLayout.getChildCount() == 0) {
      ToastUtil.showToast(getActivity(),
          getString(R.string.project_require_hint));
      return;
    }
    HashMap<String, String> params = new HashMap<>();
    params.put("ids", resultIds);
    params.put("eId", fairId);
    params.put("isMatch", "" + matchState);

    SignedPostRequest request = new SignedPostRequest();
    request.setUrl(ApiConfig.getInstance().submitDemandsUrl);
    request.setParams(params);
    request.setResponseClass(BaseResponse.class);

    TaskUtil.TaskThread thread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
      @Override
      public void onComplete(int status, KyException e, Bundle data) {
        cancelLoading();
        if (status == 1) {
          ToastUtil.showToast(getActivity(),
              getString(R.string.submit_success));
          if (listener != null) {
            listener.onRefresh();
          }
        } else {
          handleException(status, e);
        }
      }
    });

    showLoadingDialog(thread);
    addThread(thread);
  }

  /**
   * Must be called before the view is created, because initViews reads matchState and loads
   * the demands.
   */
  public void setData(
      UserSignInfoResponse.UserSignInfo data, String id
  ) {
    userSignInfo = data;
    fairId = id;
    matchState = userSignInfo.isMatch;
  }

  /**
   * The check mark's starting image and checkedState come from matchState, so toggleCheck starts
   * from the value that setData set. Demand rows are built last, after demandLayout has been
   * found.
   */
  protected void initViews() {
    demandLayout =
        (LinearLayout) rootView.findViewById(R.id.ll_project_require_item);
    addDemandView = (TextView) rootView.findViewById(R.id.tv_add_project);
    submitView = (TextView) rootView.findViewById(R.id.tv_submit);
    checkMarkView =
        (ImageView) rootView.findViewById(R.id.iv_projiet_demand_transaction);
    checkMarkView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        toggleCheck();
      }
    });

    addDemandView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openAddDemand(false, 0);
      }
    });
    submitView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        submitDemands();
      }
    });
    if (matchState == 1) {
      checkMarkView.setBackgroundResource(R.drawable.checked_mark);
      checkedState = true;
    } else {
      checkMarkView.setBackgroundResource(R.drawable.unchecked_mark);
      checkedState = false;
    }
    loadDemands();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 10) {
      if (resultCode == Activity.RESULT_OK) {
        // A true type means an edit, which rebinds the existing row and updates the stored title.
        // False adds a new row with the returned id, or 0 if the extra is missing.
        isTypeFlag = data.getBooleanExtra("type", false);
        String name = data.getStringExtra("title");
        int demandId = data.getIntExtra("id", 0);
        updateDemandItem(demandId, name, isTypeFlag, false);
        if (isTypeFlag) {
          updateDemandTitle(demandId, name);
        }
      }
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The hosting activity must implement ProductCallback, or this cast throws ClassCastException.
    listener = (ProductCallback) activity;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Saved before initViews runs, because loadDemands inflates rows with it.
    this.inflater = inflater;
    rootView =
        inflater.inflate(R.layout.project_require_regist_action_step2_layout,
            container, false);
    initViews();
    return rootView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (deleteDialog != null) {
      deleteDialog.dismiss();
      deleteDialog = null;
    }
  }
}
