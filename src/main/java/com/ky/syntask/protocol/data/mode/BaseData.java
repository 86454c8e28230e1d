/*
 * Empty Serializable root that the nested data types extend.
 */
package com.ky.syntask.protocol.data.mode;

import java.io.Serializable;

/**
 * Data数据基类
 * 
 */
public class BaseData implements Serializable {

    private static final long serialVersionUID = -3128070946055369076L;
}
