/*
 * Dialog identity flags given distinct bits (1 and 2), so they can be combined.
 */
package com.hx.keyi.base;

public class UIConfig {
	
	public final static int COMMON_DIALOG_IDENTITY = 1;
	public final static int COMMON_DIALOG_PROGRESSBAR_IDENTITY = 1<<1;

}
