/*
 * Holds one product entry as public fields on a BaseData subclass: an int id and sort key, plus
 * image address, description and name.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class ProductInfo extends BaseData {

    /**
     * 产品id
     */
    public int productId;

    /**
     * 图片地址
     */
    public String img;

    /**
     * 描述
     */
    public String descript;

    /**
     * 产品名称
     */
    public String productName;

    /**
     * 排序
     */
    public int sort;
}
