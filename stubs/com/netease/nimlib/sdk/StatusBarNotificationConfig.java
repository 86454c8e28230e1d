// Stand-in for NetEase IM SDK's StatusBarNotificationConfig (the app only passes it along).
package com.netease.nimlib.sdk;

import java.io.Serializable;

public class StatusBarNotificationConfig implements Serializable {
}
