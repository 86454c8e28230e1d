/*
 * Named district with a list of shangQuan strings.
 */
package com.hx.keyi.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class QuObject implements Serializable {
	private static final long serialVersionUID = -7876995517315606000L;
	public String name;
	public ArrayList<String> shangQuan = new ArrayList<String>();

	/**
	 * Equality and hash use only name, so two objects with the same name but different shangQuan
	 * lists are equal and collapse to one in a HashSet; a null name equals only another null name.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		QuObject other = (QuObject) obj;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}

}
