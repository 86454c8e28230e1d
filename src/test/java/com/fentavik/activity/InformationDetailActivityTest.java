/*
 * Robolectric tests for the information detail screen, opened with an id and a type. setUp answers
 * the detail request on the fake backend, starts the activity, takes the detail request and then
 * reads the bridge the page registered under keyiJs. Each test calls getFile on that bridge from a
 * script thread through PageScripts. It then checks toasts, the progress dialog, the recorded
 * backend requests and the saved file.
 */
package com.fentavik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.myInterface.ArticleDetailH5Interface;
import com.fentavik.testing.Backend;
import com.fentavik.testing.PageScripts;
import com.fentavik.utils.StoragePaths;
import com.ky.syntask.utils.AppGlobals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** A news item opened from the message list: its page asks the app for a document by the bridge. */
@RunWith(RobolectricTestRunner.class)
public class InformationDetailActivityTest {

    /**
     * The JavaScript interface object that Robolectric's WebView shadow recorded for the detail
     * page; setUp sets it anew for each test.
     */
    private ArticleDetailH5Interface bridge;

    @Before
    public void setUp() throws Exception {
        // Both global application holders get the application before the activity is built;
        // Robolectric gives each test a fresh application.
        AppGlobals.setApplication(RuntimeEnvironment.getApplication());
        com.velmetia.middleplugin.utils.AppGlobals.setApplication(RuntimeEnvironment.getApplication());
        // Each test starts from a reset fake backend.
        Backend.reset();
        Backend.reply("getInformationDetail", "{\"code\":1,\"msg\":\"\",\"data\":{\"title\":\"科技政策\",\"url\":\"about:blank\"}}");
        // As InformationPushAdapter opens message 7.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationDetailActivity.class)
                .putExtra("id", 7).putExtra("type", "tec");
        InformationDetailActivity activity = Robolectric.buildActivity(InformationDetailActivity.class, intent).setup().get();
        // The detail request is taken from the backend before the bridge is read from the page.
        Backend.request("getInformationDetail");
        WebView page = (WebView) activity.findViewById(R.id.wv_information_detail);
        bridge = (ArticleDetailH5Interface) shadowOf(page).getJavascriptInterface("keyiJs");
    }

    @Test
    public void documentThePageAsksForIsDownloadedUnderItsProgressDialog() throws Exception {
        Backend.reply("doc/guide", "{\"text\":\"申报指南\"}");
        // The address has no file extension; the download is answered by the doc/guide reply
        // registered just above.
        PageScripts.fromPage(() -> bridge.getFile("http://upload.appcdn.example/doc/guide", "申报指南", ""));
        // The download runs off the test thread, so the test waits for the success toast instead
        // of asserting at once.
        Backend.await(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("正在下载，请稍候…", ((TextView) progress.findViewById(R.id.tv_dialog_content)).getText().toString());
        // The latest dialog is the download's progress dialog, and it has been dismissed once the
        // download finished.
        assertFalse(progress.isShowing());
        // A name without an extension is kept as its hash alone.
        assertTrue(new File(StoragePaths.getFilesDir(), String.valueOf("申报指南".hashCode())).exists());
    }

    @Test
    public void linkWithoutAnAddressIsToldFaulty() throws Exception {
        // A relative path with no scheme or host, which the screen is expected to refuse with a
        // toast.
        PageScripts.fromPage(() -> bridge.getFile("doc/guide.pdf", "guide.pdf", ""));
        assertEquals("文档链接有问题", ShadowToast.getTextOfLatestToast());
        // No request for the path was sent, so the refusal comes before any download starts.
        assertEquals(0, Backend.requests().stream().filter(r -> r.contains("/doc/guide")).count());
    }
}
