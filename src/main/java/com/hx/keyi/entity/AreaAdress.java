/*
 * Serializable list of area entries, the area level of the province, city and area data.
 */
package com.hx.keyi.entity;

import com.fentavik.view.citypicker.entity.DataArea;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 省市区数据中的区的Bean类
 *
 */
public class AreaAdress extends ArrayList<DataArea> implements Serializable {
	private static final long serialVersionUID = -1017094009108042500L;

}
