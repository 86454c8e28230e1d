// Stand-in for NetEase IM UIKit's UI, the base activity of its screens.
package com.netease.nim.uikit.common.activity;

import android.support.v7.app.AppCompatActivity;

public abstract class UI extends AppCompatActivity {
}
