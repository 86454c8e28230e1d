/*
 * Holds two lists, one of activity types and one of activity states, each entry a code with its
 * text.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class OfflineTypeStateInfo extends BaseData {
    public ArrayList<OfflineTypeInfo> typeList;
    public ArrayList<OfflineStateInfo> stateList;
}
