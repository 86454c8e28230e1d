/*
 * Pairs an integer activity state with its display text.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class OfflineStateInfo extends BaseData {
    public int actState;
    public String actStateDesc;
}
