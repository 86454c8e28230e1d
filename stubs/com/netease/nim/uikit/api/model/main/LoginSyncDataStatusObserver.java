// Stand-in for NetEase IM UIKit's LoginSyncDataStatusObserver: with no server there is nothing to
// sync, so sync is always complete.
package com.netease.nim.uikit.api.model.main;

import com.netease.nimlib.sdk.Observer;

public class LoginSyncDataStatusObserver {
    private static final LoginSyncDataStatusObserver instance = new LoginSyncDataStatusObserver();

    public static LoginSyncDataStatusObserver getInstance() {
        return instance;
    }

    /** Returns true when sync has already completed; the observer is then not called. */
    public boolean observeSyncDataCompletedEvent(Observer<Void> observer) {
        return true;
    }
}
