/*
 * Carries the count of tribe reminders as remindSum inside data. It is an int, so it reads 0 when
 * never set.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

public class TribeRemindCountReposne extends BaseResponse {
	
	private static final long serialVersionUID = -8757563015200550189L;
	
	public TribeRemindCount data ;

	public static class TribeRemindCount extends BaseData {
		private static final long serialVersionUID = 5570636849194548868L;
		public int remindSum ;
	}
}
