// Stand-in for SImagePicker's log helper, under the short name d its callers use.
package com.imnjh.imagepicker.util;

import android.util.Log;

public class d {
    public static void b(String tag, String msg) {
        Log.d(tag, msg);
    }
}
