/*
 * Province entry with id, name and its list of cities; toString returns only the name for display
 * in pickers.
 */
package com.fentavik.view.citypicker.entity;

import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class DataPrivince extends BaseData {
	private static final long serialVersionUID = -6450574453869205443L;
	public int id;
    public String name;
    public ArrayList<DataCity> city ;
    
    @Override
	public String toString() {
		return name;
	}
}
