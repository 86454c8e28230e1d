/*
 * Shows the About screen: the app name with its version, and rows that open the service agreement,
 * the guide pages, the common-problems page, a phone call or an update check. onCreate binds the
 * views and click listeners, asks the server whether the problems row should be shown, and then
 * wires a swipe-to-close root layout. Every click arrives in onClick, which routes by view id. The
 * update check and the problems query each run as a protocol on an XThread registered with the
 * base activity. Their callbacks close the progress bar, treat formId 1 as success and hand any
 * other result to onException.
 */
package com.hx.keyi.user;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hx.keyi.MyToast;
import com.hx.keyi.base.BaseActivity;
import com.fentavik.activity.GuidePageActivity;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.hx.keyi.task.protocol.GetAppVersionInfoProtocol;
import com.hx.keyi.task.protocol.data.AppVersionInfoResponse;
import com.hx.keyi.task.protocol.data.ProblemLayoutVisiableResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.universal.ConfirmDialog;
import com.hx.keyi.utils.SystemUtil;
import com.hx.keyi.view.SildingFinishLayout;
import com.fentavik.R;

import java.util.HashMap;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity {

    private RelativeLayout rlPageGuid, rlProblem, rlUpgrade;
    private TextView tvVersion, tvProtocol, tvTel;

    /**
     * Built only by the first update check that finds a newer version. Later checks show this same
     * dialog again, with the title, text and listeners taken from that first response.
     */
    private ConfirmDialog confirmDialog;
    private SildingFinishLayout mSildingFinishLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
        setTitle(R.string.about_title);
        findView();
        // The query starts before initFinish. The problems row keeps its layout visibility until
        // the reply arrives, and it also keeps it if the reply or its data is null.
        getIsProblemLayoutVisible();
        initFinish();
    }

    private void initFinish() {
        mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.about_root);
        mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

            @Override
            public void onSildingFinish() {
                AboutActivity.this.finish();
            }
        });
        mSildingFinishLayout.setTouchView(findViewById(R.id.ll_about_touch_view));
    }

    /**
     * 查找使用到的View，并设置点击监听，显示当前版本号
     */
    private void findView() {
        rlPageGuid = (RelativeLayout) findViewById(R.id.rl_about_page_guide);
        rlProblem = (RelativeLayout) findViewById(R.id.rl_about_problem);
        rlUpgrade = (RelativeLayout) findViewById(R.id.rl_about_app_update);
        tvVersion = (TextView) findViewById(R.id.tv_app_version);
        tvProtocol = (TextView) findViewById(R.id.tv_about_protocol);
        tvTel = (TextView) findViewById(R.id.tv_about_tel);
        rlPageGuid.setOnClickListener(this);
        rlProblem.setOnClickListener(this);
        rlUpgrade.setOnClickListener(this);
        tvProtocol.setOnClickListener(this);
        tvTel.setOnClickListener(this);
        // Joins the app name, a literal V and the version name with no space. For example, a
        // version name of 1.2.0 shows as the app name followed by V1.2.0.
        tvVersion.setText(new StringBuilder(getString(R.string.app_name)).append("V")
                .append(SystemUtil.getCurrentVersionName()).toString());
    }

    /**
     * 跳转到服务协议界面
     */
    private void toProtocolActivity() {
        Intent intent = new Intent(this, AgreementActivity.class);
        // AgreementActivity reads index, title and type by these exact keys, so change them
        // together with that screen.
        intent.putExtra("index", 2);
        intent.putExtra("title", getString(R.string.protocol_member_service));
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    /**
     * 打电话
     */
    private void toCall(String mobile) {
        Intent intent = new Intent();
        // ACTION_CALL places the call directly instead of opening the dialer, which requires the
        // CALL_PHONE permission to be granted at run time.
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + mobile));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_about_protocol:
                toProtocolActivity();
                break;
            case R.id.rl_about_page_guide:
                toPageGuideActivity();
                break;
            case R.id.rl_about_problem:
                // 常见问题
                toProblemActivity();
                break;
            case R.id.rl_about_app_update:
                doGetAppVersionInfo();
                break;
            case R.id.tv_about_tel:
                // The number dialled is whatever text the tel view currently shows, trimmed of
                // surrounding spaces.
                String mobile = tvTel.getText().toString().trim();
                toCall(mobile);
                break;

            default:
                break;
        }

        // The base activity's click handling runs after this screen's cases, for every view,
        // including views not matched above.
        super.onClick(v);
    }

    private void toPageGuideActivity() {
        Intent intent = new Intent();
        intent.setClass(this, GuidePageActivity.class);
        // Marks this launch with from=about for GuidePageActivity to read.
        intent.putExtra("from", "about");
        startActivity(intent);
    }

    /**
     * 请求新版本信息
     */
    private void doGetAppVersionInfo() {
        final GetAppVersionInfoProtocol pro = new GetAppVersionInfoProtocol();
        XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
            @Override
            public void onComplete(int formId, KyException ex, Bundle data) {
                closeProgressBar();
                // formId 1 is the success path. The parsed response is read back from the protocol
                // object itself, which is why pro is declared final.
                if (formId == 1) {
                    checkVersion(pro.getResponse());
                } else {
                    onException(formId, ex);
                }
            }
        });
        registerThread(thread);
    }

    /**
     * 检测版本号
     */
    private void checkVersion(final AppVersionInfoResponse versionResponse) {
        PackageManager packageManager = getPackageManager();
        try {
            // Reads this app's own package info to get the installed versionCode. If the lookup
            // throws, the stack trace is printed and neither a toast nor the dialog appears.
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            // 版本名称
            String versionName = packInfo.versionName;
            // 版本code
            int versionCode = packInfo.versionCode;
            // Only the first entry of data is compared. A null response, an empty list, or a
            // server versionCode not above the installed one shows the up-to-date toast. Example:
            // installed 10 with server 12 goes on to the dialog, while installed 12 with server 12
            // stops here.
            if (versionResponse == null || versionResponse.data == null || versionResponse.data.size() <= 0
                    || versionCode >= versionResponse.data.get(0).versionCode) {
                MyToast.show(getString(R.string.now_is_the_newest));
                return;
            }
            if (confirmDialog == null) {
                confirmDialog = new ConfirmDialog(AboutActivity.this);
                confirmDialog.setTitle(getString(R.string.splast_version_new));
                confirmDialog.setString(String.format(getString(R.string.splast_version_new_tip),
                        versionResponse.data.get(0).versionName));
                confirmDialog.setConfirmListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // Opens the first entry's download URL with ACTION_VIEW, so whichever app
                        // handles that URL takes over.
                        intent.setData(Uri.parse(versionResponse.data.get(0).downloadUrl));
                        startActivity(intent);
                    }

                });
                // strongup 1 marks a forced update: the cancel button reads exit and finishes this
                // activity. Any other value gives a skip button whose listener does nothing.
                if (versionResponse.data.get(0).strongup == 1) {
                    confirmDialog.setCancelListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            finish();
                        }

                    });
                    confirmDialog.setCancelText(getString(R.string.common_exist));
                    confirmDialog.setConfirmText(getString(R.string.splast_version_new_update));
                } else {
                    confirmDialog.setConfirmText(getString(R.string.splast_version_new_update));
                    confirmDialog.setCancelText(getString(R.string.splast_version_new_skip));
                    confirmDialog.setCancelListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            }
            // These lines run on every check, even when the dialog already existed. Back-key
            // cancel is turned off, and touching outside dismisses the dialog only when strongup
            // is not 1.
            confirmDialog.setCancelable(false);
            confirmDialog.setCanceledOnTouchOutside(versionResponse.data.get(0).strongup != 1);
            confirmDialog.show();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到问题界面
     */
    private void toProblemActivity() {
        Intent intent = new Intent();
        intent.setClass(this, ProblemActivity.class);
        startActivity(intent);
    }

    /**
     * 获取常见问题View的显示隐藏
     */
    private void getIsProblemLayoutVisible() {
        // The generic protocol is configured in place, with response class, an empty parameter map
        // and the endpoint URL all set before executeProtocol runs it.
        final BaseProtocol pro = new BaseProtocol();
        pro.setResponseClass(ProblemLayoutVisiableResponse.class);
        pro.setParams((new HashMap<String, String>()));
        pro.setUrl("http://api.example/common/isProblemOpened");

        XThread xthread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
            @Override
            public void onComplete(int formId, KyException ex, Bundle data) {
                closeProgressBar();
                if (formId == 1) {
                    ProblemLayoutVisiableResponse response = (ProblemLayoutVisiableResponse) pro.getResponse();
                    if (response != null && response.data != null) {
                        // isOpened 1 shows the problems row. Any other value hides it with GONE,
                        // which removes it from the layout rather than leaving a gap.
                        if (response.data.isOpened == 1) {
                            rlProblem.setVisibility(View.VISIBLE);
                        } else {
                            rlProblem.setVisibility(View.GONE);
                        }
                    }
                } else {
                    onException(formId, ex);
                }
            }
        });
        registerThread(xthread);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
