// Stand-in for NetEase IM UIKit's TFragment, the base fragment of its screens.
package com.netease.nim.uikit.common.fragment;

import android.support.v4.app.Fragment;

public abstract class TFragment extends Fragment {
}
