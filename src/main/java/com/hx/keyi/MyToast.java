/*
 * Shows short toasts through the application context so callers need no Context; it works only
 * after MyApplication.onCreate has set the instance.
 */
package com.hx.keyi;

import android.widget.Toast;
import com.fentavik.app.MyApplication;

public class MyToast {

    private MyToast() {
        // cannot be instantiated
    }

    public static void show(CharSequence s) {
        showMyCustomToast(s);
    }

    public static void show(int id) {
        showMyCustomToast(MyApplication.getInstance().getString(id));
    }

    private static void showMyCustomToast(CharSequence s) {
        Toast.makeText(MyApplication.getInstance(), s, Toast.LENGTH_SHORT).show();
    }
}
