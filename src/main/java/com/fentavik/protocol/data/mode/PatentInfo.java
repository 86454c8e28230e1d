/*
 * Patent list entry with id, name, picture and price as text, a subset of the fields in
 * PatentDetail.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

/**
 * 类    描述：专利列表
 */
public class PatentInfo extends BaseData {
    public int id;
    public String patentName;
    public String pic;
    public String price;
}
