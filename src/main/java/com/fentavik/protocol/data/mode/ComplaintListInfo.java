/*
 * One complaint with its target name, message, time, reply flag, reply text and a list of attached
 * pictures.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class ComplaintListInfo  extends BaseData {

    public String toname;
    public String message;
    public boolean isreply;
    public String addtime;
    public String replymessage;
    public ArrayList<String> pictures;
}
