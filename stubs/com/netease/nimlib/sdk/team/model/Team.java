// Stand-in for NetEase IM SDK's Team.
package com.netease.nimlib.sdk.team.model;

public interface Team {
    String getId();
}
