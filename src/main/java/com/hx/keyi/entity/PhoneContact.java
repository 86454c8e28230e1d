/*
 * One row of the phone contact list: either a letter header (itemType 0, letter set) or a contact
 * (itemType 1). firstSpell and spell default to "#", and a registered contact holds personal or
 * organization info.
 */
package com.hx.keyi.entity;

import com.ky.syntask.protocol.data.mode.BaseData;
import com.hx.keyi.task.protocol.data.UserAbstraceInfoResponse;

public class PhoneContact extends BaseData {
	private static final long serialVersionUID = -7072853764872164228L;
	public String contactName; // 名字
    public String phoneNumber;

	public long id;
	public int itemType; // 0：字母；1：内容
	public String letter;

	public boolean isRegistered; // 是否已注册
    public String firstSpell = "#";
    public String spell = "#";
	
	public UserAbstraceInfoResponse.UserAbstraceInfo orgInfo;
	public UserAbstraceInfoResponse.UserAbstraceInfo personalInfo;
}
