// Stand-in for NetEase IM SDK's TeamFieldEnum.
package com.netease.nimlib.sdk.team.constant;

public enum TeamFieldEnum {
    Name
}
