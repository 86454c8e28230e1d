/*
 * Shows the about screen: on creation it wires the views and a two-link agreement text, then
 * fetches the about text with a signed POST and puts it in the content view. Tapping the version
 * row posts a second request whose result is stored in newVersion. checkNewVersion then compares
 * that result with the installed version code and picks an optional update dialog, a
 * non-cancelable forced one, or an up-to-date toast. Both dialogs' confirm path ends in
 * openDownloadUrl, which reads the same newVersion field, so it must be set before either dialog
 * appears.
 */
package com.fentavik.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmetia.middleplugin.utils.ToastUtil;
import com.ky.syntask.utils.AppInfo;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.NetworkUtils;
import com.fentavik.R;
import com.fentavik.dialog.ConfirmDialog2;
import com.fentavik.protocol.data.AboutUsResponse;
import com.fentavik.protocol.data.NewVersionResponse;
import com.fentavik.utils.FastClickGuard;

import java.util.HashMap;

public class AboutUsActivity extends SideTransitionBaseActivity implements View.OnClickListener {
    private LinearLayout versionUpdateLayout;
    private TextView aboutContentView;
    private TextView versionNameView;
    private TextView agreementView;

    /**
     * Latest version info from the most recent successful version request; null until then, and
     * checkNewVersion returns without doing anything while it is null.
     */
    private NewVersionResponse.NewVersion newVersion;

    /**
     * Hands the download address to whichever app handles a VIEW intent, then closes this screen.
     * Any exception thrown while building or starting the intent is printed, and because finish()
     * comes after startActivity, the screen stays open in that case.
     */
    private void openDownloadUrl() {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(newVersion.downloadUrl);
            intent.setData(content_url);
            startActivity(intent);
            finish();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks connectivity first, so the web screen is never opened offline. The address travels
     * under the "com.fentavik.string" key and the title under "title", the same keys
     * AntiepidemicActivity reads from its own intent.
     */
    private void openWebPage(String name, String title) {
        if (!NetworkUtils.isNetworkAvailable(AboutUsActivity.this)) {
            ToastUtil.showToast(AboutUsActivity.this, getString(R.string.exception_net_error));
            return;
        }
        Intent intent = new Intent(AboutUsActivity.this, WebViewActivity.class);
        intent.putExtra("com.fentavik.string", name);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    private void setAboutContent(String name) {
        aboutContentView.setText(name);
    }

    /**
     * Optional update: the message is the server's update text and cancel does nothing, so the
     * user simply stays on this screen.
     */
    private void showUpdateDialog() {
        ConfirmDialog2 dialog = new ConfirmDialog2(this);
        dialog.setTitle(getString(R.string.version_update));
        dialog.setMessage(newVersion.updateContent);
        dialog.setConfirmText(getString(R.string.update));
        dialog.setCancelText(getString(R.string.common_cancel));
        dialog.setListener(new com.fentavik.listener.ConfirmListener() {
            @Override
            public void onConfirm(Bundle bundle) {
                openDownloadUrl();
            }

            @Override
            public void cancel() {
            }
        });
        dialog.show();
    }

    /**
     * Only a strictly higher server version code triggers a dialog. For example, installed 12 and
     * server 13 with strongUp 1 gives the forced dialog. Server 13 with strongUp 2, or server 12,
     * falls through to the up-to-date toast.
     */
    private void checkNewVersion() {
        if (this.newVersion == null) {
            return;
        }

        if ((AppInfo.getVersionCode() < this.newVersion.versionCode)) {
            int needUpgrade = this.newVersion.strongUp;
            if (needUpgrade == 0) {
                showUpdateDialog();
                return;
            } else if (needUpgrade == 1) {
                showForceUpdateDialog();
                return;
            }
        }

        ToastUtil.showToast(AboutUsActivity.this, getString(R.string.now_is_the_newest));
    }

    /**
     * The loading indicator is bound to the task thread and cleared first in the callback, so it
     * is dismissed on success and failure alike. A successful reply with empty about text leaves
     * the view unchanged.
     */
    private void loadAboutUs() {
        final SignedPostRequest request = new SignedPostRequest();
        request.setResponseClass(AboutUsResponse.class);
        HashMap<String, String> paramMap = new HashMap<String, String>();
        request.setParams(paramMap);
        request.setUrl(ApiConfig.getInstance().aboutUsUrl);
        TaskUtil.TaskThread taskThread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int resultState, KyException exception, Bundle bundle) {
                cancelLoading();
                if (resultState == 1) {
                    AboutUsResponse response = (AboutUsResponse) request.getResponse();
                    if (response != null && response.data != null && !TextUtils.isEmpty(response.data.about)) {
                        setAboutContent(response.data.about);
                    }
                } else {
                    broadcastNetException(resultState, exception);
                }
            }
        });
        trackThread(taskThread);
        showLoadingForThread(taskThread);
    }

    /**
     * Unlike loadAboutUs, this request shows no loading indicator. The callback stores the result
     * before calling checkNewVersion, which reads the field. A successful but empty response keeps
     * any earlier newVersion and shows nothing.
     */
    private void requestNewVersion() {
        final HashMap<String, String> paramMap = new HashMap<>();
        final SignedPostRequest request = new SignedPostRequest();
        request.setUrl(ApiConfig.getInstance().newVersionUrl);
        request.setParams(paramMap);
        request.setResponseClass(NewVersionResponse.class);
        TaskUtil.TaskThread taskThread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int resultState, KyException exception, Bundle bundle) {
                if (resultState == 1) {
                    NewVersionResponse response = (NewVersionResponse) request.getResponse();
                    if (response != null && response.data != null) {
                        newVersion = response.data;
                        checkNewVersion();
                    }
                } else {
                    broadcastNetException(resultState, exception);
                }
            }
        });
        trackThread(taskThread);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_version_update) {
            requestNewVersion();
        }
    }

    private void initViews() {
        versionUpdateLayout = (LinearLayout) findViewById(R.id.ll_version_update);
        aboutContentView = (TextView) findViewById(R.id.tv_about_us_content);
        versionNameView =(TextView) findViewById(R.id.tv_about_us_version);

        versionUpdateLayout.setVisibility(View.VISIBLE);
        versionUpdateLayout.setOnClickListener(this);
        versionNameView.setText("版本号：v " + AppInfo.getVersionName());

        agreementView = (TextView) findViewById(R.id.tv_agreement);
        String mytext = getResources().getString(R.string.about_our_agreement_content);
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(mytext);

        // The first 《 starts the member-agreement link, which covers six characters from there.
        // For example, a 《 at index 10 makes characters 10 to 15 clickable.
        int indexStart = mytext.indexOf("《");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Taps arriving in quick succession, as judged by FastClickGuard, are dropped so
                // the web page is not opened twice.
                if(FastClickGuard.isFastClick()){
                    return;
                }
                openWebPage("https://www.portal.example/bbs/disclaimer.html", getResources().getString(R.string.protocol_member));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Link text is drawn in the theme color with no underline, instead of the default
                // link styling.
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.theme_color));
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan, indexStart, indexStart  + 6, 0);

        // The second link starts at the last 《 and spans eight characters, so both spans depend on
        // the agreement string holding two such markers in this layout.
        int indexStart2 = mytext.lastIndexOf("《");
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if(FastClickGuard.isFastClick()){
                    return;
                }
                openWebPage("https://www.portal.example/bbs/PrivacyStatement.html", "隐私保护声明");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.theme_color));
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan2, indexStart2, indexStart2  + 8, 0);

        // LinkMovementMethod is what makes the ClickableSpans react to taps; without it the links
        // would only be colored.
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementView.setHighlightColor(getResources().getColor(R.color.theme_color));
        agreementView.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    /**
     * Forced update: back presses and outside touches cannot dismiss it, and cancel calls exitApp,
     * so the user can only update or leave the app.
     */
    private void showForceUpdateDialog() {
        ConfirmDialog2 dialog = new ConfirmDialog2(this);
        dialog.setCancelable(false);
        dialog.setTitle(getString(R.string.version_update));
        dialog.setMessage(getString(R.string.version_tip));
        dialog.setConfirmText(getString(R.string.update));
        dialog.setCancelText(getString(R.string.common_cancel));

        dialog.setListener(new com.fentavik.listener.ConfirmListener() {
            @Override
            public void onConfirm(Bundle bundle) {
                openDownloadUrl();
            }

            @Override
            public void cancel() {
                exitApp();
            }
        });
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run after this call, because the views it looks up belong to the layout
        // passed here.
        setTitleBar(getString(R.string.about_ours), R.layout.about_us_activity, false, 0);

        initViews();
        loadAboutUs();
    }
}
