/*
 * Serializable item holding id, name, parent id and a list of Children. The no-argument
 * constructor leaves every field at its default, with childrenList null.
 */
package com.hx.keyi.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 领域及其子项(读自assets的keyi)
 */
public class MyJSON implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private int pid;
	private ArrayList<Children> childrenList;

	public MyJSON() {
	}

	public MyJSON(int id, String name, int pid, ArrayList<Children> childrenList) {
		this.id = id;
		this.name = name;
		this.pid = pid;
		this.childrenList = childrenList;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the held list itself, so changes a caller makes are seen here; null after the
	 * no-argument constructor.
	 */
	public ArrayList<Children> getChildrenList() {
		return childrenList;
	}
}
