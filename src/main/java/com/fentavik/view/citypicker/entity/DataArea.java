/*
 * Leaf area entry of the address tree with an id and name; toString returns only the name for
 * display.
 */
package com.fentavik.view.citypicker.entity;

import com.ky.syntask.protocol.data.mode.BaseData;

import java.io.Serializable;

public class DataArea extends BaseData implements Serializable {
	private static final long serialVersionUID = 250958231041468754L;
	public int id;
    public String name;
    @Override
	public String toString() {
		return name;
	}
}
