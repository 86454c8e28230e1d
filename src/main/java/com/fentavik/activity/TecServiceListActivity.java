/*
 * Shows a refreshable list of service organisations that can be filtered by service type and lets
 * the user rate an organisation. Tapping the type label tints it, points its arrow up and opens a
 * lazily built single-choice popup. Picking an entry relabels the label, stores the index, gives
 * it to the adapter and refreshes the list; any dismissal restores the gray colour and down arrow.
 * Rating is checked in the adapter's callback and opens either the login screen or the appraise
 * screen. Their results come back through onActivityResult, which refreshes the list or passes the
 * rated user id back to the adapter.
 */
package com.fentavik.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velmetia.middleplugin.utils.ToastUtil;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.adapter.TecServiceAdapter;
import com.fentavik.constants.ServiceTypes;
import com.fentavik.dialog.SingleChoiceDialog;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

public class TecServiceListActivity extends SideTransitionBaseActivity implements View.OnClickListener {

  private TextView serviceTypeView;
  private View lineView;

  private MyRefreshRecyclerView recyclerView;
  private TecServiceAdapter serviceListPresenter;

  private SingleChoiceDialog typePopup;

  private int selectedTypeIndex = -1;

  /**
   * Uses setCompoundDrawables, which draws with the drawable's own bounds, so the bounds are set
   * to its minimum size first; only the right slot is filled and the other three are cleared.
   */
  private void setDrawableRight(TextView textView, int drawableRight) {
    Drawable drawableRightType = getResources().getDrawable(drawableRight);
    drawableRightType.setBounds(0, 0, drawableRightType.getMinimumWidth(),
        drawableRightType.getMinimumHeight());
    textView.setCompoundDrawables(null, null, drawableRightType, null);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitleBar("服务机构", R.layout.tec_service_list_activity, false, 0);
    initViews();
  }

  private void initViews() {
    serviceTypeView = (TextView) findViewById(R.id.tv_service_type);
    lineView = findViewById(R.id.line);

    // The activity is the click listener; onClick dispatches on the view id.
    serviceTypeView.setOnClickListener(this);

    recyclerView = (MyRefreshRecyclerView) findViewById(R.id.rv_com_recyclerview);
    AnimRFLinearLayoutManager linearLayoutManager = new AnimRFLinearLayoutManager(this);
    recyclerView.setLayoutManager(linearLayoutManager);
    serviceListPresenter = new TecServiceAdapter(this);
    // The checks run in a fixed order: no login opens the login screen, an unverified user gets a
    // toast, rating one's own entry is refused, an entry not yet replied to opens the appraise
    // screen, and anything else reports it was already rated. Login is checked first, so getUserId
    // is only compared once login info exists.
    serviceListPresenter.setListener(new TecServiceAdapter.ServiceCompanyListener() {
      @Override
      public void onCommentClick(String userId, String companyName, boolean replied) {
        if (!UserSession.hasLoginInfo()) {
          openLogin();
        } else if (!UserSession.isAuthorized()) {
          ToastUtil.showToast(TecServiceListActivity.this, "只有实名认证用户才可以评价，请到PC端实名认证");
        } else if (UserSession.getUserId().equals(userId)) {
          ToastUtil.showToast(TecServiceListActivity.this, "抱歉，不能给自己评分！");
        } else if (!replied) {
          openAppraise(userId, companyName);
        } else {
          ToastUtil.showToast(TecServiceListActivity.this, "您已评过！");
        }
      }
    });
    serviceListPresenter.initRecyclerView(recyclerView);
    recyclerView.setRefresh(true);
  }

  private void showServiceTypePopup() {
    // Built once and reused, so the item and dismiss listeners are attached only on the first
    // open.
    if (typePopup == null) {
      typePopup = new SingleChoiceDialog(this, ServiceTypes.serviceNames);
      typePopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // Position 0 shows the default label from resources instead of serviceNames[0], while
          // other positions show the name at that index; either way the raw position goes to
          // filterByServiceType.
          if (position == 0) {
            serviceTypeView.setText(getResources().getString(R.string.tec_service_type));
          } else {
            serviceTypeView.setText(ServiceTypes.serviceNames[position]);
          }
          selectedTypeIndex = position;
          filterByServiceType(selectedTypeIndex);
          typePopup.dismiss();
        }
      });

      // Runs on every dismissal, whether from a pick or a tap outside, undoing the theme colour
      // and up arrow that onClick set.
      typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
          serviceTypeView.setTextColor(getResources().getColor(R.color.content_text_gray));
          setDrawableRight(serviceTypeView, R.drawable.solid_triangle_down);
        }
      });
    }
    // -1 means nothing has been picked yet, so the popup keeps its own default until the first
    // pick.
    if (selectedTypeIndex != -1) {
      typePopup.setSelectedIndex(selectedTypeIndex);
    }

    int[] position = new int[2];
    serviceTypeView.getLocationOnScreen(position);
    // The popup drops down below the divider line rather than below the label itself.
    typePopup.showAsDropDown(lineView);
    typePopup.setFocusable(true);
  }

  private void filterByServiceType(int type) {
    if (serviceListPresenter != null) {
      // Scrolls to the top before switching the type and refreshing, so the filtered list is shown
      // from its start.
      recyclerView.scrollToPosition(0);
      serviceListPresenter.setServiceType(type);
      recyclerView.refresh();
    }
  }

  private void openLogin() {
    Intent intent = new Intent(this, LoginActivity.class);
    startActivityForResult(intent, 1);
  }

  private void openAppraise(String consultId, String companyName) {
    Intent intent = new Intent(this, TecServiceAppraiseActivity.class);
    intent.putExtra("username", consultId);
    intent.putExtra("title", companyName);
    startActivityForResult(intent, 2);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 1 is the login screen; a successful login reloads the list.
    if (requestCode == 1 && resultCode == RESULT_OK) {
      //刷新界面
      if (recyclerView != null) {
        recyclerView.refresh();
      }
    } else if (requestCode == 2 && resultCode == RESULT_OK) {
      // Request code 2 is the appraise screen; a non-empty returned username is handed to the
      // adapter, and a missing intent or empty value is ignored.
      if (data != null) {
        String username = data.getStringExtra("username");
        if (!TextUtils.isEmpty(username)) {
          serviceListPresenter.setPendingCommentUserId(username);
        }
      }
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.tv_service_type) {
      serviceTypeView.setTextColor(getResources().getColor(R.color.theme_color));
      setDrawableRight(serviceTypeView, R.drawable.solid_triangle_up);

      showServiceTypePopup();
    }
  }
}
