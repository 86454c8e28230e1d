// Stand-in for the app maker's UIKit addition ActionEntity: what a chat about an action or item
// carries.
package com.netease.nim.uikit.keyi;

import java.io.Serializable;

public class ActionEntity implements Serializable {
    public String channelcode;
    public String fromuser;
    public String touser;
    public String infoid;
    public int typecode;
    public String otherid;
    public String title;
    public String actionTitle;
    public int actionType;
}
