// Stand-in for the QR scanner screen com.zxing.activity.CaptureActivity: there is no camera, so
// it closes at once with no result (cancelled).
package com.zxing.activity;

import android.app.Activity;
import android.os.Bundle;

/** G is the "from" value callers send, H the result extra key they read. */
public class CaptureActivity extends Activity {
    public static final String G = "offline_action";
    public static final String H = "qr_code_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
