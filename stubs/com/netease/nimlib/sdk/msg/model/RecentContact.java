// Stand-in for NetEase IM SDK's RecentContact.
package com.netease.nimlib.sdk.msg.model;

public interface RecentContact {
    String getContactId();

    int getUnreadCount();
}
