/*
 * One business card exchange record: requester and receiver ids, request and agree times, a
 * numeric state with its text, and the receiver's name and photo.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class CardRecordListInfo extends BaseData {
	public int cardId;
	public int state;
	public String stateDesc; // 交换名片状态
	public String requestor; // 申请人
	public String receiver; // 接收人ID
	public String createTime; // 申请名片交换请求时间
	public String agreeTime; // 同意名片交换请求时间
	public String userName;// 接收人昵称
	public String facePhoto;// 接收人头像
}
