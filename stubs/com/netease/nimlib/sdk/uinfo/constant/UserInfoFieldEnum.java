// Stand-in for NetEase IM SDK's UserInfoFieldEnum.
package com.netease.nimlib.sdk.uinfo.constant;

public enum UserInfoFieldEnum {
    Name
}
