/*
 * Named item holding a list of strings; used as the element of DataLingYu's list.
 */
package com.hx.keyi.entity;

import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class DataLingYuItem extends BaseData {
	private static final long serialVersionUID = -86414537242040493L;
	public ArrayList<String> list;
    public String name;
}
