/*
 * Serializable list of city entries, each carrying its own areas, for the city level of address
 * data.
 */
package com.hx.keyi.entity;

import com.fentavik.view.citypicker.entity.DataCity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 省市区数据中的市的Bean类 
 *
 */
public class CityAdress extends ArrayList<DataCity> implements Serializable {
	private static final long serialVersionUID = -7251311417564141486L;
}
