// Stand-in for the old version's QR scanner screen (firexun Zxing CaptureActivity): there is no
// camera, so it closes at once with no result (cancelled).
package com.firexun.wuliu.Zxing.activity;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    public static final String INTENT_KEY_FROM = "from";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
