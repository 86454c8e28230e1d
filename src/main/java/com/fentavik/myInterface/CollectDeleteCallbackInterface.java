/*
 * Callback that receives the group position of a deleted entry.
 */
package com.fentavik.myInterface;

public interface CollectDeleteCallbackInterface {
    public void deleteCallback(int groupPosition);
}
