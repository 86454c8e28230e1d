/*
 * Lets a user manage and submit the non-technical and technical projects attached to a fair
 * registration. setData splits the sign-up info's project list by isTec into two lists: an
 * editable list shown as header rows above a refreshable list, and a technical list handed to
 * ProjectSelectAdapter as preset items. Adding or editing goes through AddProjectActivity with
 * request code 0, and onActivityResult folds the returned id and title into both the local list
 * and userSignInfo.projectList. Deletion asks for confirmation, posts to the delete endpoint and
 * then drops the entry from both lists. Submitting validates the selection, joins the header
 * project ids and sends them with the adapter's id types.
 */
package com.fentavik.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmetia.middleplugin.utils.ToastUtil;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.utils.TaskUtil;
import com.fentavik.R;
import com.fentavik.adapter.action.ProjectSelectAdapter;
import com.fentavik.activity.action.AddProjectActivity;
import com.fentavik.listener.ConfirmListener;
import com.fentavik.listener.ProductCallback;
import com.fentavik.dialog.ConfirmDialog2;
import com.fentavik.protocol.data.UserSignInfoResponse;
import com.fentavik.utils.Logger;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;

public class ProjectRegistActionStep2Fragment extends LazyBaseFragment {
  private String TAG = ProjectRegistActionStep2Fragment.class.getSimpleName();

  private ProductCallback listener;

  private MyRefreshRecyclerView recyclerView;

  private ProjectSelectAdapter adapter;
  /**
   * Projects with isTec 0. These are the rows that refreshProjectViews rebuilds into headerLayout,
   * and their ids are joined into projectIds on submit.
   */
  private ArrayList<UserSignInfoResponse.ProjectInfo> projectList = new ArrayList<>();
  /**
   * Projects with any other isTec value, passed once to the adapter in initViews as its preset
   * data.
   */
  private ArrayList<UserSignInfoResponse.ProjectInfo> techProjectList = new ArrayList<>();
  private String fairId;
  private TextView addProjectView;
  private TextView submitView;

  /**
   * Comma-joined ids and adapter id types are filled by validateSelection and read by
   * submitProjects, so validation must run first.
   */
  private String projectIds = "";
  private String idTypes = "";
  private LinearLayout headerLayout;
  private View headerDivider;
  private UserSignInfoResponse.UserSignInfo userSignInfo;
  private ConfirmDialog2 deleteDialog;

  /**
   * Removes only the first entry whose id matches, then rebuilds the header rows whichever list
   * was passed. The loop stops after removing because the removal shifts later items down while
   * size keeps its old value.
   */
  private void removeProjectById(
      ArrayList<UserSignInfoResponse.ProjectInfo> list, int id
  ) {
    int size = list.size();
    UserSignInfoResponse.ProjectInfo info;
    for (int i = 0; i < size; i++) {
      info = list.get(i);
      if (info.id == id) {
        list.remove(i);
        break;
      }
    }
    refreshProjectViews();
  }

  /**
   * Ids of zero or below, such as the -1 that onActivityResult uses when no id came back, never
   * reach the server.
   */
  private void deleteProjectIfValid(final int id) {
    if (id <= 0) {
      return;
    }
    deleteProjectRemote(id);
  }

  /**
   * Sets the title on the first userSignInfo project with the given id; it does nothing when there
   * is no sign-up info or project list.
   */
  private void updateProjectTitle(int id, String title) {
    if (userSignInfo == null || userSignInfo.projectList == null) {
      return;
    }
    UserSignInfoResponse.ProjectInfo info;
    int size = userSignInfo.projectList.size();
    for (int i = 0; i < size; i++) {
      info = userSignInfo.projectList.get(i);
      if (info.id == id) {
        info.title = title;
        break;
      }
    }
  }

  /**
   * On a status of 1 the project is removed from both the header list and userSignInfo, so the
   * rows and the sign-up data stay in step. Any other status goes to handleNetException and
   * nothing is removed.
   */
  private void deleteProjectRemote(final int id) {
    HashMap<String, String> params = new HashMap<>();
    params.put("id", "" + id);

    SignedPostRequest request = new SignedPostRequest();
    request.setUrl(ApiConfig.getInstance().deleteProjectUrl);
    request.setParams(params);
    request.setResponseClass(BaseResponse.class);

    TaskUtil.TaskThread thread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
      @Override
      public void onComplete(int status, KyException e, Bundle bundle) {
        cancelTask();
        if (status == 1) {
          ToastUtil.showToast(getActivity(), R.string.common_delete_success);
          removeProjectById(projectList, id);
          removeLocalProject(id);
        } else {
          handleNetException(status, e);
        }
      }
    });
    runTask(thread);
    addThread(thread);
  }

  private void removeLocalProject(int id) {
    if (userSignInfo == null || userSignInfo.projectList == null) {
      return;
    }
    int size = userSignInfo.projectList.size();
    for (int i = 0; i < size; i++) {
      if (userSignInfo.projectList.get(i).id == id) {
        userSignInfo.projectList.remove(i);
        break;
      }
    }
  }

  /**
   * Keeps the dialog in a field so onDestroy can dismiss it. Confirming passes the id through
   * deleteProjectIfValid, and cancelling does nothing.
   */
  private void confirmDeleteProject(final int id) {
    deleteDialog = new ConfirmDialog2(
        getContext(),
        getString(R.string.project_delete_tip),
        "",
        getString(R.string.common_cancel),
        getString(R.string.common_confirm)
    );

    deleteDialog.setOnConfirmListener(new ConfirmListener() {
      @Override
      public void onConfirm(Bundle data) {
        deleteProjectIfValid(id);
      }

      @Override
      public void cancel() {

      }
    });

    deleteDialog.show();
  }

  /**
   * An id above zero opens the screen in edit mode with the id passed as a string, and 0 opens it
   * for a new project. A null industryType is replaced on userSignInfo with an empty list, so the
   * extra is never null. Request code 0 is the one onActivityResult handles.
   */
  private void openAddProject(int id) {
    Intent intent = new Intent();
    intent.setClass(getActivity(), AddProjectActivity.class);
    if (userSignInfo.industryType == null) {
      userSignInfo.industryType = new ArrayList<>();
    }
    intent.putExtra("com.fentavik.object", userSignInfo.industryType);
    if (id > 0) {
      intent.putExtra("com.fentavik.boolean", true);
      intent.putExtra("id", "" + id);
    } else {
      intent.putExtra("com.fentavik.boolean", false);
    }
    intent.putExtra("com.fentavik.fairId", fairId);
    startActivityForResult(intent, 0);
  }

  /**
   * Returns false with a toast only when both the header list and the adapter's selected ids are
   * empty. For header ids 3 and 7 the loop builds "3,7," and the trailing comma is cut to give
   * "3,7". The adapter must also accept its selection before idTypes is taken from it.
   */
  private boolean validateSelection() {
    projectIds = "";
    if (projectList.size() <= 0 && TextUtils.isEmpty(adapter.getSelectedIds())) {
      ToastUtil.showToast(getActivity(), R.string.please_select_project);
      return false;
    }
    for (int i = 0; i < projectList.size(); i++) {
      projectIds += projectList.get(i).id + ",";
    }
    if (projectIds.length() > 0) {
      projectIds = projectIds.substring(0, projectIds.length() - 1);
    }
    if (adapter.checkSelection()) {
      idTypes = adapter.getIdTypes();
    } else {
      return false;
    }
    return true;
  }

  /**
   * fairId is sent as eId. On success the host activity's ProductCallback is told to refresh, and
   * a null listener just skips that step.
   */
  private void submitProjects() {
    HashMap<String, String> params = new HashMap<>();
    params.put("eId", "" + fairId);
    params.put("ids", projectIds);
    params.put("idTypes", idTypes);

    SignedPostRequest request = new SignedPostRequest();
    request.setUrl(ApiConfig.getInstance().submitProjectsUrl);
    request.setParams(params);
    request.setResponseClass(BaseResponse.class);
    TaskUtil.TaskThread thread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
      @Override
      public void onComplete(int status, KyException e, Bundle data) {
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

  /**
   * Appends rather than replacing, so setData clears both lists before calling it. isTec 0 goes to
   * the header list and any other value goes to the technical list.
   */
  private void loadProjects() {
    if (userSignInfo == null || userSignInfo.projectList == null) {
      return;
    }
    int size = userSignInfo.projectList.size();
    Logger.log(TAG, "initData = " + size);
    UserSignInfoResponse.ProjectInfo info;
    for (int i = 0; i < size; i++) {
      info = userSignInfo.projectList.get(i);
      if (info.isTec == 0) {
        projectList.add(info);
      } else {
        techProjectList.add(info);
      }
    }
  }

  /**
   * Rebuilds every header row from projectList on each call, so it must run after any change to
   * that list. With no projects the header and its divider are hidden.
   */
  private void refreshProjectViews() {
    headerLayout.removeAllViews();
    final int size = projectList.size();
    if (size <= 0) {
      headerLayout.setVisibility(View.GONE);
      headerDivider.setVisibility(View.GONE);
      return;
    }
    headerLayout.setVisibility(View.VISIBLE);
    headerDivider.setVisibility(View.VISIBLE);
    View view;
    TextView titleView;
    TextView editView;
    TextView deleteView;
    for (int i = 0; i < size; i++) {
      final UserSignInfoResponse.ProjectInfo project = projectList.get(i);
      // Null entries are skipped and produce no row.
      if (project == null) {
        continue;
      }
      view = LayoutInflater.from(getActivity())
          .inflate(R.layout.action_project_item, null, false);
      titleView =
          (TextView) view.findViewById(R.id.tv_action_project_title);
      editView = (TextView) view.findViewById(R.id.tv_action_project_edit);
      deleteView =
          (TextView) view.findViewById(R.id.tv_action_project_delete);

      titleView.setText(project.title);
      editView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Edit is ignored for ids of zero or below, because openAddProject would treat them as a
          // new project.
          if (project.id <= 0) {
            return;
          }
          openAddProject(project.id);
        }
      });

      deleteView.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          confirmDeleteProject(project.id);
        }
      });

      ViewGroup.LayoutParams params =
          new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT);
      headerLayout.addView(view, params);
    }
  }

  @Override
  protected void createView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
    rootView =
        inflater.inflate(R.layout.project_regist_action_step2_layout,
            null, false);
  }

  /**
   * Must run before initViews, which reads userSignInfo.industryType without a null check.
   * Clearing both lists first keeps a repeated call from duplicating entries.
   */
  public void setData(
      UserSignInfoResponse.UserSignInfo data, String id
  ) {
    userSignInfo = data;
    fairId = id;
    projectList.clear();
    techProjectList.clear();
    loadProjects();
  }

  @Override
  protected void initViews() {
    View headerView =
        LayoutInflater.from(getActivity()).inflate(
            R.layout.regitstration_action_step2_header, null, false);
    headerLayout =
        (LinearLayout) headerView
            .findViewById(R.id.ll_action_step2_header);
    headerDivider = headerView.findViewById(R.id.line);
    headerDivider.setVisibility(View.GONE);

    recyclerView =
        (MyRefreshRecyclerView) rootView
            .findViewById(R.id.rv_com_recyclerview);
    // The adapter receives fairId when it is created, so setData has to have supplied it by this
    // point.
    adapter = new ProjectSelectAdapter(getActivity(), fairId);
    adapter.setIndustryTypes(userSignInfo.industryType);
    recyclerView.addHeaderView(headerView);
    AnimRFLinearLayoutManager linearLayoutManager =
        new AnimRFLinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(linearLayoutManager);
    adapter.initRecyclerView(recyclerView);
    adapter.setPreDataList(techProjectList);
    recyclerView.setRefresh(true);
    addProjectView = (TextView) rootView.findViewById(R.id.tv_add_project);
    submitView = (TextView) rootView.findViewById(R.id.tv_submit);
    addProjectView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        openAddProject(0);
      }
    });
    submitView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (!validateSelection()) {
          return;
        }
        submitProjects();
      }
    });
    // Draws rows for the projects that setData loaded before the view existed.
    refreshProjectViews();
  }

  @Override
  protected void loadData() {

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request code 0 matches openAddProject. A missing id extra yields -1.
    if (requestCode == 0) {
      if (resultCode == Activity.RESULT_OK && data != null) {
        int id = data.getIntExtra("id", -1);
        String title = data.getStringExtra("title");
        boolean isEdit = data.getBooleanExtra("com.fentavik.boolean", false);
        UserSignInfoResponse.ProjectInfo info =
            new UserSignInfoResponse.ProjectInfo();
        info.id = id;
        info.title = title;
        info.isTec = 0;
        if (userSignInfo.projectList == null) {
          userSignInfo.projectList = new ArrayList<>();
        }
        // For an edit, the old entry is dropped from both lists and the new object is put back, at
        // the front of the header list and at the end of userSignInfo.projectList;
        // updateProjectTitle then finds that same object. For a new project, it is inserted at the
        // front of the header list and appended to userSignInfo.projectList.
        if (isEdit) {
          removeProjectById(projectList, id);
          projectList.add(0, info);
          removeProjectById(userSignInfo.projectList, id);
          userSignInfo.projectList.add(info);
          updateProjectTitle(id, title);
        } else {
          projectList.add(0, info);
          userSignInfo.projectList.add(info);
        }

        refreshProjectViews();
      }
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The hosting activity must implement ProductCallback, otherwise this cast throws
    // ClassCastException on attach.
    listener = (ProductCallback) activity;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Dismisses a delete dialog that is still open, so it does not stay on screen after the
    // fragment is destroyed.
    if (deleteDialog != null) {
      deleteDialog.dismiss();
      deleteDialog = null;
    }
  }
}
