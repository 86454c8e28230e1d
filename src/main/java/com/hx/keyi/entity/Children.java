/*
 * Serializable value holding id, name and parent id pid, set only through the constructor; only id
 * and name have getters.
 */
package com.hx.keyi.entity;

import java.io.Serializable;

/**
 * 领域的子项
 */
public class Children implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private int pid;

	public Children(int id, String name, int pid) {
		this.id = id;
		this.name = name;
		this.pid = pid;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
