/*
 * Callback reporting finished chat bar text and whether a picture is attached.
 */
package com.hx.keyi.callback;

public interface ChatBarEditInterface {
	
	public void addComplete(String str,boolean hasPic);

}
