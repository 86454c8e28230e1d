/*
 * Edits the signed-in user's profession profile. On creation it binds the row views, shows the
 * personal or the group block according to the session's useras value, then posts a signed request
 * for the stored info and copies the reply into the text views. Tapping a row opens either a
 * single-choice dialog for education or a text-input dialog, and the dialog's type number decides
 * which view receives the entered text. The views themselves hold the edited values, and the title
 * bar's right-hand text reads them back into a signed save request, so what is saved is whatever
 * the views show at that moment.
 */
package com.fentavik.activity.baseinfo;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmetia.middleplugin.utils.ToastUtil;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.dialog.InputTextDialog;
import com.fentavik.dialog.SingleChoiceDialog2;
import com.fentavik.listener.ConfirmListener;
import com.fentavik.protocol.data.GetUserInfoMoreResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class ProfessionActivity extends SideTransitionBaseActivity implements View.OnClickListener {

    private LinearLayout personalLayout;
    private LinearLayout groupLayout;

    private LinearLayout unitLayout;
    private TextView unitText;
    private LinearLayout jobTitleLayout;
    private TextView jobTitleText;
    private LinearLayout workFieldLayout;
    private TextView workFieldText;
    private LinearLayout goodAtAbilityLayout;
    private TextView goodAtAbilityText;
    private LinearLayout unitScaleLayout;
    private TextView unitScaleText;
    private LinearLayout technicalStaffLayout;
    private TextView technicalStaffText;

    private LinearLayout highestEducationLayout;
    private TextView highestEducationText;
    private LinearLayout graduatedSchoolLayout;
    private TextView graduatedSchoolText;

    /**
     * Both dialogs are built lazily and set back to null by their dismiss listeners, so each
     * opening after a dismissal builds a fresh one.
     */
    private SingleChoiceDialog2 educationDialog;
    private InputTextDialog inputDialog;

    /**
     * Replaced in initViews by the education_array resource; fillViews reads it at educationLevel
     * minus one for levels 1 to 4, so it must hold at least four entries.
     */
    private String[] educationOptions = new String[4];
    /**
     * One-based education level sent as the education parameter on save; 0 means none was chosen.
     * The choice dialog stores the picked index plus one, so the third item gives 3.
     */
    private int educationLevel;
    /**
     * Last profile loaded from the server; set only when the load reply carries non-null data.
     */
    private GetUserInfoMoreResponse.UserMoreInfo userMoreInfo;

    public ProfessionActivity() {
        new ArrayList<>();
        new HashMap<>();
        new HashMap<>();
        new HashMap<>();
        educationLevel = 0;
    }

    /**
     * Type codes map to target views: 1 school, 2 unit, 3 job title, 4 ability, 5 unit scale, 6
     * technical staff count and 7 work field. Types 5 and 6 switch the dialog to numeric input.
     */
    private void showInputDialog(final int type, String title, String defaultText) {
        // Title, text, numeric mode and callback are set only when a new dialog is built. Because
        // onDismiss nulls the field, each call after a dismissal builds a new dialog with the
        // current arguments.
        if (inputDialog == null) {
            inputDialog = new InputTextDialog(this);
            inputDialog.setTitle(title);
            inputDialog.setContentText(defaultText);
            if (type == 5 || type == 6) {
                inputDialog.setNumericInput(true);
            }
            inputDialog.setCallback(new ConfirmListener() {

                @Override
                public void onConfirm(Bundle args) {
                    // Reads the entered text from the confirm bundle under this key; an empty or
                    // null result leaves the target view unchanged.
                    String text = args.getString("com.fentavik.string");
                    inputDialog.dismiss();
                    if (!TextUtils.isEmpty(text)) {
                        TextView textView = null;
                        switch (type) {
                            case 1:
                                textView = graduatedSchoolText;
                                break;
                            case 2:
                                textView = unitText;
                                break;
                            case 3:
                                textView = jobTitleText;
                                break;
                            case 4:
                                textView = goodAtAbilityText;
                                break;
                            case 5:
                                textView = unitScaleText;
                                // The entered count is shown with the common_person string
                                // appended. onClick and saveMoreInfo remove every occurrence of a
                                // fixed escaped character from this text before editing or sending
                                // it.
                                text += getString(R.string.common_person);
                                break;
                            case 6:
                                textView = technicalStaffText;
                                text += getString(R.string.common_person);
                                break;
                            case 7:
                                textView = workFieldText;
                                break;
                            // Any type outside 1 to 7 returns here, so textView is never null at
                            // the setText call below.
                            default:
                                return;
                        }
                        textView.setText(text);
                    }
                }

                @Override
                public void cancel() {
                    inputDialog.dismiss();
                }
            });
        }
        // Registered on every call, including when an existing dialog is reused, so the field is
        // cleared whenever the dialog closes.
        inputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                inputDialog = null;
            }
        });
        inputDialog.show();
    }

    private void showEducationDialog(String title, String[] options) {
        if (educationDialog == null) {
            educationDialog = new SingleChoiceDialog2(this);
            educationDialog.setTitle(title);
            educationDialog.setItems(options);
            educationDialog.setOnChoiceSelectListener(new SingleChoiceDialog2.ChoiceSelectListener() {
                @Override
                public void onChoiceSelected(int which, String name) {
                    // Stores the zero-based pick as a one-based level, matching the 1 to 4 range
                    // that fillViews accepts.
                    educationLevel = which + 1;
                    highestEducationText.setText(name);
                }
            });
        }
        educationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                educationDialog = null;
            }
        });
        educationDialog.show();
    }

    // Loads the user's stored profession info and fills the views with it.
    private void loadMoreInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        final SignedPostRequest request = new SignedPostRequest();
        request.setParams(params);
        request.setResponseClass(GetUserInfoMoreResponse.class);
        request.setUrl(ApiConfig.getInstance().userMoreInfoUrl);
        // The callback runs when the task finishes. resultCode 1 means success, and any other code
        // is passed to broadcastNetException together with the exception.
        TaskUtil.TaskThread thread = TaskUtil.startTask(request,
                new TaskUtil.TaskCallback() {

                    @Override
                    public void onComplete(int resultCode, KyException e, Bundle bundle) {
                        // The loading indicator is dismissed before the result check, so it closes
                        // on both success and failure.
                        cancelLoading();
                        if (resultCode == 1) {
                            // The response is read from the request object captured as final, not
                            // from the bundle; a null response or null data leaves the views
                            // untouched.
                            GetUserInfoMoreResponse more = (GetUserInfoMoreResponse) request.getResponse();
                            if (more != null) {
                                GetUserInfoMoreResponse.UserMoreInfo data = more.data;
                                if (data != null) {
                                    userMoreInfo = data;
                                    fillViews();
                                }
                            }
                        } else {
                            broadcastNetException(resultCode, e);
                        }
                    }
                });
        // Shows loading for the started thread and passes the thread to trackThread.
        showLoadingForThread(thread);
        trackThread(thread);
    }

    // Saves the edited profession info.
    private void saveMoreInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The fields sent depend on account type. "1" sends education, college, unit and post; "2"
        // sends scope and tecPersonCount; any other value sends only the two shared fields below.
        if ("1".equals(UserSession.getLoginInfo().useras)) {
            // The level is sent as a number string, so 3 becomes "3"; 0 is sent if nothing was
            // loaded or picked.
            params.put("education", "" + educationLevel);
            // Values come straight from the views, so a row that was neither loaded nor edited
            // sends whatever text the layout shows.
            params.put("college", graduatedSchoolText.getText().toString());
            params.put("unit", unitText.getText().toString());
            params.put("post", jobTitleText.getText().toString());
        } else if ("2".equals(UserSession.getLoginInfo().useras)) {
            // Removes every occurrence of the escaped character so that only the count is sent; a
            // view showing 50 followed by that character sends 50.
            params.put("scope", unitScaleText.getText().toString().replaceAll("\u4eba", ""));
            params.put("tecPersonCount", technicalStaffText.getText().toString().replaceAll("\u4eba", ""));
        }
        // Sent for both account types.
        params.put("subject", workFieldText.getText().toString());
        params.put("goodAubility", goodAtAbilityText.getText().toString());
        SignedPostRequest request = new SignedPostRequest();
        request.setParams(params);
        request.setResponseClass(BaseResponse.class);
        request.setUrl(ApiConfig.getInstance().professionSaveUrl);
        TaskUtil.TaskThread thread = TaskUtil.startTask(request,
                new TaskUtil.TaskCallback() {

                    @Override
                    public void onComplete(int resultCode, KyException e, Bundle bundle) {
                        cancelLoading();
                        if (resultCode == 1) {
                            ToastUtil.showToast(ProfessionActivity.this, getString(R.string.save_successfully));
                        } else {
                            // 请求错误
                            broadcastNetException(resultCode, e);
                        }
                    }
                });
        showLoadingForThread(thread);
        trackThread(thread);
    }

    private void initViews() {
        // Loaded before fillViews can run, because onCreate starts loadMoreInfo only after
        // initViews.
        educationOptions = getResources().getStringArray(R.array.education_array);
        personalLayout = (LinearLayout) findViewById(R.id.ll_profession_personal);
        groupLayout = (LinearLayout) findViewById(R.id.ll_profession_group);
        highestEducationLayout = (LinearLayout) findViewById(R.id.ll_profession_highest_education);
        highestEducationLayout.setOnClickListener(this);
        highestEducationText = (TextView) findViewById(R.id.tv_profession_highest_education);
        graduatedSchoolLayout = (LinearLayout) findViewById(R.id.ll_profession_graduated_school);
        graduatedSchoolLayout.setOnClickListener(this);
        graduatedSchoolText = (TextView) findViewById(R.id.tv_profession_graduated_school);
        unitLayout = (LinearLayout) findViewById(R.id.ll_profession_unit);
        unitLayout.setOnClickListener(this);
        unitText = (TextView) findViewById(R.id.tv_profession_unit);
        jobTitleLayout = (LinearLayout) findViewById(R.id.ll_profession_job_title);
        jobTitleLayout.setOnClickListener(this);
        jobTitleText = (TextView) findViewById(R.id.tv_profession_job_title);
        workFieldLayout = (LinearLayout) findViewById(R.id.ll_profession_work_field);
        workFieldLayout.setOnClickListener(this);
        workFieldText = (TextView) findViewById(R.id.tv_profession_work_field);
        goodAtAbilityLayout = (LinearLayout) findViewById(R.id.ll_profession_good_at_ability);
        goodAtAbilityLayout.setOnClickListener(this);
        goodAtAbilityText = (TextView) findViewById(R.id.tv_profession_good_at_ability);
        unitScaleLayout = (LinearLayout) findViewById(R.id.ll_profession_unit_scale);
        unitScaleLayout.setOnClickListener(this);
        unitScaleText = (TextView) findViewById(R.id.tv_profession_unit_scale);
        technicalStaffLayout = (LinearLayout) findViewById(R.id.ll_profession_number_of_technical_staff);
        technicalStaffLayout.setOnClickListener(this);
        technicalStaffText = (TextView) findViewById(R.id.tv_profession_number_of_technical_staff);
        // Only one block is shown: "1" shows the personal rows and "2" the group rows. For any
        // other value both blocks keep the visibility set by the layout.
        if ("1".equals(UserSession.getLoginInfo().useras)) {
            personalLayout.setVisibility(View.VISIBLE);
            groupLayout.setVisibility(View.GONE);
        } else if ("2".equals(UserSession.getLoginInfo().useras)) {
            personalLayout.setVisibility(View.GONE);
            groupLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies userMoreInfo into the views; it is called only after a load succeeds with non-null
     * data.
     */
    private void fillViews() {
        educationLevel = userMoreInfo.education;
        // Education text is set only for levels 1 to 4, so level 2 shows educationOptions[1]. Any
        // other value keeps the current text, but it is still stored in educationLevel for saving.
        if (educationLevel > 0 && educationLevel < 5) {
            highestEducationText.setText(educationOptions[educationLevel - 1]);
        }
        // These text fields overwrite the view only when the server value is non-empty; otherwise
        // the existing text stays.
        if (!TextUtils.isEmpty(userMoreInfo.college)) {
            graduatedSchoolText.setText(userMoreInfo.college);
        }
        if (!TextUtils.isEmpty(userMoreInfo.unit)) {
            unitText.setText(userMoreInfo.unit);
        }
        // The job title view is filled from the title field, while the save request sends the same
        // view as post.
        if (!TextUtils.isEmpty(userMoreInfo.title)) {
            jobTitleText.setText(userMoreInfo.title);
        }
        if (!TextUtils.isEmpty(userMoreInfo.subject)) {
            workFieldText.setText(userMoreInfo.subject);
        }
        // Unlike the fields above, ability and the two counts are set without an emptiness check,
        // and both counts get the common_person string appended.
        goodAtAbilityText.setText(userMoreInfo.field);
        unitScaleText.setText(userMoreInfo.unitScale + getString(R.string.common_person));
        technicalStaffText.setText(userMoreInfo.tecPersonCount + getString(R.string.common_person));
    }

    /**
     * In onCreate the right-hand title text is given the save label, so tapping it sends the
     * current view values.
     */
    @Override
    protected void onRightTextClicked() {
        super.onRightTextClicked();
        saveMoreInfo();
    }

    @Override
    public void onClick(View v) {
        // Each row passes its current text as the dialog's default value. The two count rows first
        // remove the escaped character, so the numeric input starts from the count without it.
        switch (v.getId()) {
            case R.id.ll_profession_highest_education:
                String title = getString(R.string.highest_education);
                showEducationDialog(title, educationOptions);
                break;
            case R.id.ll_profession_graduated_school:
                showInputDialog(1, getString(R.string.graduated_school), graduatedSchoolText.getText().toString());
                break;
            case R.id.ll_profession_unit:
                showInputDialog(2, getString(R.string.unit), unitText.getText().toString());
                break;
            case R.id.ll_profession_job_title:
                showInputDialog(3, getString(R.string.job_title), jobTitleText.getText().toString());
                break;
            case R.id.ll_profession_work_field:
                // Work field uses type 7 and ability uses type 4, so the type numbers do not
                // follow the row order.
                showInputDialog(7, getString(R.string.work_field), workFieldText.getText().toString());
                break;
            case R.id.ll_profession_good_at_ability:
                showInputDialog(4, getString(R.string.good_at_ability), goodAtAbilityText.getText().toString());
                break;
            case R.id.ll_profession_unit_scale:
                showInputDialog(5, getString(R.string.unit_scale), unitScaleText.getText().toString().replaceAll("\u4eba", ""));
                break;
            case R.id.ll_profession_number_of_technical_staff:
                showInputDialog(6, getString(R.string.number_of_technical_staff), technicalStaffText.getText().toString().replaceAll("\u4eba", ""));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the title, the content layout and the save label shown as the right-hand title
        // text.
        setTitleBarWithText(getString(R.string.vocational_ability), R.layout.profession_activity, getString(R.string.common_save), false,
                0);
        // Views must be bound before loadMoreInfo, because its callback writes into them.
        initViews();
        loadMoreInfo();
    }

}
