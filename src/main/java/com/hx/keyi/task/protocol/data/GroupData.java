/*
 * Standalone BaseData record holding two Strings, name and gid.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.mode.BaseData;

public class GroupData extends BaseData{

	private static final long serialVersionUID = 4137651865644130318L;
	
	public String name;
	public String gid;
}
