/*
 * Wrapper holding a list of named items, each with its own list of strings.
 */
package com.hx.keyi.entity;

import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class DataLingYu extends BaseData {
	private static final long serialVersionUID = -6861833457474418790L;
	public ArrayList<DataLingYuItem> list;
}
