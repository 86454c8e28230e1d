/*
 * City entry holding its id, name and list of areas; toString returns only the name, so pickers
 * and lists can show the object directly.
 */
package com.fentavik.view.citypicker.entity;

import com.ky.syntask.protocol.data.mode.BaseData;

import java.io.Serializable;
import java.util.ArrayList;

public class DataCity extends BaseData implements Serializable {
	private static final long serialVersionUID = 5492129286025612429L;
	public int id;
    public String name;
    public ArrayList<DataArea> area ;
    @Override
	public String toString() {
		return name;
	}
}
