/*
 * Robolectric tests for three web screens, each opened by page() with about:blank as its string
 * extra. Two tests take the JavaScript interface registered as keyiJs and call it from a script
 * thread through PageScripts; they check the title bar and the call confirmation dialog. The third
 * drives the WebChromeClient's custom-view callbacks directly. It checks how the full-screen
 * container and the WebView swap visibility.
 */
package com.fentavik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.myInterface.JsWebViewInterface;
import com.fentavik.myInterface.OfflineInterface;
import com.fentavik.testing.Backend;
import com.fentavik.testing.PageScripts;
import com.fentavik.testing.Views;
import com.ky.syntask.utils.AppGlobals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Web pages shown in the app's screens: what their scripts and videos ask of the screen. */
@RunWith(RobolectricTestRunner.class)
public class WebPageScreensTest {

    @Before
    public void setUp() throws Exception {
        AppGlobals.setApplication(RuntimeEnvironment.getApplication());
        com.velmetia.middleplugin.utils.AppGlobals.setApplication(RuntimeEnvironment.getApplication());
        // Each test starts with a reset fake backend.
        Backend.reset();
    }

    private static Intent page(Class<?> screen) {
        // Every screen here gets the same extra, holding about:blank, a page that needs no
        // network.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("com.fentavik.string", "about:blank");
    }

    @Test
    public void pageSetsTheTitleBar() throws Exception {
        // The title extra sets the first title, and the page's script replaces it below.
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, page(WebViewActivity.class).putExtra("title", "专利申请")).setup().get();
        WebView web = (WebView) screen.findViewById(R.id.wv_com_webview);
        JsWebViewInterface bridge = (JsWebViewInterface) shadowOf(web).getJavascriptInterface("keyiJs");

        // The bridge call arrives off the main thread. fromPage idles the main looper afterwards,
        // so the title is set by the time of the assertion.
        PageScripts.fromPage(() -> bridge.setTitle("专利申请指南"));
        assertEquals("专利申请指南", ((TextView) screen.findViewById(R.id.tv_title_bar_title)).getText().toString());
    }

    @Test
    public void offlineActionPageAsksBeforeCallingTheOrganiser() throws Exception {
        // Granted up front, so the call path is not stopped by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        OfflineActionActivity screen = Robolectric.buildActivity(OfflineActionActivity.class, page(OfflineActionActivity.class)).setup().get();
        WebView web = (WebView) screen.findViewById(R.id.wv_com_webview);
        OfflineInterface bridge = (OfflineInterface) shadowOf(web).getJavascriptInterface("keyiJs");

        PageScripts.fromPage(() -> bridge.callTellPhone("02512345678"));
        // The confirmation dialog shows the number after its prompt; the test stops before
        // confirming.
        assertEquals("您将联系主办方：02512345678", ((TextView) Views.shown(R.id.tv_dialog_content)).getText().toString());
    }

    @Test
    public void liveVideoPlaysFullScreenAndComesBack() {
        KeyiLiveH5Activity screen = Robolectric.buildActivity(KeyiLiveH5Activity.class, page(KeyiLiveH5Activity.class)).setup().get();
        WebView web = (WebView) screen.findViewById(R.id.wv_live_detail);
        FrameLayout full = (FrameLayout) screen.findViewById(R.id.fl_webview_full);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        View video = new View(screen);
        // An array so the lambda can record that the callback ran.
        boolean[] hidden = new boolean[1];

        // Entering full screen puts the video view first in the full-screen container. It hides
        // the WebView as INVISIBLE, which keeps its layout space.
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        assertEquals(View.VISIBLE, full.getVisibility());
        assertSame(video, full.getChildAt(0));
        assertEquals(View.INVISIBLE, web.getVisibility());

        // Leaving full screen sets the container to GONE and shows the WebView again. It also
        // invokes the callback handed over on entry.
        chrome.onHideCustomView();
        assertEquals(View.GONE, full.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertTrue(hidden[0]);
    }
}
