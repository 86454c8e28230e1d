/*
 * Runs a three-step sign-up flow for one fair. Step fragments are swapped into one container, and
 * a StateDiagramView marks the current step. onCreate needs a non-empty fair id, builds the
 * fragments once, then loads the user's sign info; the first successful load opens step 1 or step
 * 3. The activity implements ProductCallback, and calls through it from the fragments drive the
 * flow: onRangeChanged reloads the sign info into step 1, onPageChanged moves to step 2, and
 * onRefresh moves to step 3. The shared fields step, signType, source, fairId and signInfo decide
 * which fragment is shown and which parameters are sent.
 */
package com.fentavik.activity.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.ky.syntask.exception.KyException;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.fragment.ExpertRegistActionStep2Fragment;
import com.fentavik.fragment.ProjectRegistActionStep2Fragment;
import com.fentavik.fragment.RegistrationActionStep1Fragment;
import com.fentavik.fragment.RegistrationActionStep3Fragment;
import com.fentavik.fragment.RequireRegistActionStep2Fragment;
import com.fentavik.listener.ProductCallback;
import com.fentavik.protocol.data.UserSignInfoResponse;
import com.fentavik.protocol.data.mode.ProductInfo;
import com.fentavik.view.StateDiagramView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 报名参展
 */
public class RegistrationActionActivity extends SideTransitionBaseActivity implements
        ProductCallback {

    /**
     * All five fragments are created once in initFragments and reused each time a step is shown.
     */
    private RegistrationActionStep1Fragment step1Fragment;
    private ProjectRegistActionStep2Fragment projectFragment;
    private RequireRegistActionStep2Fragment requireFragment;
    private ExpertRegistActionStep2Fragment expertFragment;
    private RegistrationActionStep3Fragment step3Fragment;
    private StateDiagramView stateView;

    /**
     * The current step (1, 2 or 3). It drives back navigation and decides whether dispatchStepData
     * pushes data.
     */
    private int step = 1;
    /**
     * 1 selects the project fragment, 2 the require fragment, and any other value the expert
     * fragment, both in onPageChanged and in dispatchStepData.
     */
    private int signType = 1;
    /**
     * Sent as the "source" parameter; 0 is sent as an empty string.
     */
    private int source = 4;
    private String fairId = "";
    /**
     * Read from the intent with a default of 1; only the value 3 changes which page initData
     * opens.
     */
    private int startStep = 0;                              //启动页
    /**
     * Replaced after every successful load and passed to the fragments through their arguments and
     * setData/updateData.
     */
    private UserSignInfoResponse.UserSignInfo signInfo;

    @Override
    protected void onTitleBackClicked() {
        // From step 2 the step drops to 1, the diagram updates and the back stack is popped, so
        // the screen stays open on step 1. Steps 1 and 3 fall through to finish(); any other value
        // returns with no action.
        if (step == 2) {
            step = step - 1;
            if (step1Fragment != null) {
                stateView.setState(step);
                backToPreviousStep();
                return;
            }
        } else if (step != 1 && step != 3) {
            return;
        }
        finish();
    }

    private void backToPreviousStep() {
        // Each showFragment adds its replace to the back stack, so popping undoes the most recent
        // step change.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Request code 1 is the AddProductActivity launch in
        // onProductResult; code 0 carries an image selection result.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1 && data != null) {
                ProductInfo product = (ProductInfo) data
                        .getSerializableExtra("com.fentavik.object");
                // The returned product goes to step 1 together with the current sign info and fair
                // id.
                step1Fragment.updateData(signInfo, fairId, product);
            } else if (requestCode == 0) {
                // 相册选择的图片
                // Selection 选中的照片
                ArrayList<String> Selection = data
                        .getStringArrayListExtra("EXTRA_RESULT_SELECTION");
                // 是否选择了原图
                boolean isOri = data.getBooleanExtra("EXTRA_RESULT_ORIGINAL", false);
                // The selected image paths and the original-size flag are handed to step 1 for
                // uploading.
                step1Fragment.uploadLogos(Selection, isOri);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fairId = getIntent().getStringExtra("com.fentavik.fairId");
        startStep = getIntent().getIntExtra("com.fentavik.int", 1);
        // Covers both a missing extra and an empty string; the activity closes before any layout
        // is set.
        if (TextUtils.isEmpty(fairId)) {
            finish();
            return;
        }
        // The layout must be set before initStateDiagram and initFragments look up their views.
        setTitleBar(getString(R.string.registration_action), R.layout.registration_action_activity,
                false, 0);
        initStateDiagram();
        initFragments();
        // inited=true makes the first successful load open the starting page through initData.
        loadSignInfo(true, false);
    }

    private void initStateDiagram() {
        stateView = findViewById(R.id.statediagramview);
        String[] titles = getResources().getStringArray(
                R.array.registration_action_step);
        stateView.setTitle(titles);
    }

    private void initFragments() {
        LinearLayout ll = findViewById(R.id.ll_registration_step_container);
        step1Fragment = new RegistrationActionStep1Fragment();
        projectFragment = new ProjectRegistActionStep2Fragment();
        requireFragment = new RequireRegistActionStep2Fragment();
        expertFragment = new ExpertRegistActionStep2Fragment();
        step3Fragment = new RegistrationActionStep3Fragment();
    }

    /**
     * 展示Fragment
     */
    private void showFragment(Fragment fragment) {
        // Every display gets a fresh Bundle holding the current fairId and signInfo, so a reused
        // fragment sees the latest values.
        Bundle args = new Bundle();
        args.putString("fairId", fairId);
        args.putSerializable("userSignInfo", signInfo);
        fragment.setArguments(args);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.replace(R.id.ll_registration_step_container, fragment);
        // Adding the transaction to the back stack is what lets backToPreviousStep return from
        // step 2 to step 1.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        // Runs right after commit, which only schedules the transaction, so setData reaches the
        // step 2 fragment before the replace executes.
        dispatchStepData();
    }

    private void dispatchStepData() {
        // Data is pushed only at step 2, using the same signType mapping as onPageChanged, so it
        // reaches the fragment just shown.
        if (step == 2) {
            if (signType == 1) {
                projectFragment.setData(signInfo, fairId);
            } else if (signType == 2) {
                requireFragment.setData(signInfo, fairId);
            } else {
                expertFragment.setData(signInfo, fairId);
            }
        }
    }

    @Override
    public void onPageChanged(int signType) {
        // step is set before showFragment so dispatchStepData sees step 2 and pushes signInfo to
        // the chosen fragment.
        step = 2;
        this.signType = signType;
        stateView.setState(step);
        Fragment _f = null;
        if (signType == 1) {
            _f = projectFragment;
        } else if (signType == 2) {
            _f = requireFragment;
        } else {
            _f = expertFragment;
        }
        showFragment(_f);
    }

    @Override
    public void onRangeChanged(int signType, int source) {
        this.signType = signType;
        this.source = source;
        // inited=false sends the reloaded info to step1Fragment.updateData with no product, and
        // the shown page stays as it is.
        loadSignInfo(false, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After onCreate, step1Fragment is always set, so back is always handled here. The first
        // press closes an open address picker; otherwise it behaves like the title-bar back. Both
        // paths return true, so the default back action never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && step1Fragment != null) {
            boolean isShowing = step1Fragment.dismissAddressPickerIfShowing();
            if (isShowing) {
                return true;
            } else {
                onTitleBackClicked();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch-down that no child view consumed hides the soft keyboard of the focused view,
        // then the event continues to default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 获取当前拥有焦点的控件
            View currentFocus = getCurrentFocus();
            // With no focused view, or one not attached to a window, there is no keyboard to hide.
            if (currentFocus == null || currentFocus.getWindowToken() == null) {
                return super.onTouchEvent(event);
            }
            // 隐藏键盘
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(
                    currentFocus.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onProductResult(boolean result_boolean, ProductInfo product) {
        // Opens AddProductActivity by class name with the fair id, the flag and the product.
        // Request code 1 routes its result to the first branch of onActivityResult. If the class
        // cannot be found, the stack trace is printed and nothing is opened.
        Intent intent = new Intent();
        try {
            intent.setClass(this,
                    Class.forName("com.fentavik.activity.AddProductActivity"));
            intent.putExtra("com.fentavik.fairId", fairId);
            intent.putExtra("com.fentavik.boolean", result_boolean);
            intent.putExtra("com.fentavik.object", product);
            startActivityForResult(intent, 1);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // Moves to step 3. RESULT_OK is set so the caller sees success whenever this activity
        // later finishes.
        step = 3;
        stateView.setState(step);
        showFragment(step3Fragment);
        setResult(RESULT_OK);
    }

    private void loadSignInfo(final boolean inited, boolean isShowCircleDialog) {
        // "eId" is always sent. For the "Kjdsc" channel only eId goes to onlineSignInfoUrl; other
        // channels also send signType and source to signInfoUrl.
        HashMap<String, String> kmParams = new HashMap<String, String>();
        kmParams.put("eId", fairId);
        final SignedPostRequest request = new SignedPostRequest();
        String url = "";
        if ("Kjdsc".equals(UserSession.getAppChannel())) {
            url = ApiConfig.getInstance().onlineSignInfoUrl;
        } else {
            kmParams.put("signType", signType + "");
            // Example: the default source 4 is sent as "4", while 0 is sent as "".
            if (source == 0) {
                kmParams.put("source", "");
            } else {
                kmParams.put("source", "" + source);
            }
            url = ApiConfig.getInstance().signInfoUrl;
        }
        request.setUrl(url);
        request.setParams(kmParams);
        request.setResponseClass(UserSignInfoResponse.class);
        TaskUtil.TaskThread taskThread = TaskUtil.startTask(request,
                new TaskUtil.TaskCallback() {
                    @Override
                    public void onComplete(int status, KyException ke,
                                           Bundle data) {
                        // On success the response data replaces signInfo. inited then decides
                        // between opening the first page and refreshing step 1 in place.
                        if (status == 1) {
                            UserSignInfoResponse response = (UserSignInfoResponse) request.getResponse();
                            signInfo = response.data;
                            if (inited) {
                                initData();
                            } else {
                                step1Fragment.updateData(signInfo, fairId, null);
                            }
                        } else {
                            broadcastNetException(status, ke);
                        }
                    }
                });
        // No loading indicator is attached here; the thread is only registered with the base
        // activity.
        trackThread(taskThread);
    }

    private void initData() {
        // A start step of 3 opens the final page and marks the diagram, while step stays 1, so
        // back from there finishes the activity.
        if (startStep == 3) {
            showFragment(step3Fragment);
            stateView.setState(3);
        } else {
            showFragment(step1Fragment);
        }
    }
}
