/*
 * Serializable list of provinces, the root of the province, city and area address tree.
 */
package com.fentavik.view.citypicker.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 省市区数据的Bean类
 * 
 */
public class DataAddress extends ArrayList<DataPrivince> implements Serializable{
	private static final long serialVersionUID = 3540258571520559881L;
}
