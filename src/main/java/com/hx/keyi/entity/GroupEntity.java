/*
 * Group of friends with id, name, a count and a system flag; friends starts as an empty list, not
 * null.
 */
package com.hx.keyi.entity;

import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class GroupEntity extends BaseData{
	private static final long serialVersionUID = 2215441445007064964L;
	public int count;
	public String id;
	public String name;
	public ArrayList<FriendEntity> friends = new ArrayList<FriendEntity>();
	public boolean issystem;
}
