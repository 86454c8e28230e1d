/*
 * Pairs an integer activity type with its display text.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class OfflineTypeInfo extends BaseData {
    public int actType;
    public String actTypeDesc;
}
