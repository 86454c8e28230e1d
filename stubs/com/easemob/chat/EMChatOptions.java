// Stand-in for the Easemob (HuanXin) chat SDK's EMChatOptions.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMChatOptions {
    private boolean showNotificationInBackground = true;
    private List<String> groupsNotNotified = new ArrayList<>();

    /**
     * Only stores the flag, which nothing here reads; in the Easemob SDK it decides whether
     * messages raise a notification while the app is in the background.
     */
    public void setShowNotificationInBackgroud(boolean show) {
        showNotificationInBackground = show;
    }

    public void setReceiveNotNoifyGroup(List<String> groups) {
        groupsNotNotified = groups;
    }
}
