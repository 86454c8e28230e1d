/*
 * Process-wide static slot for the address last chosen in the city picker; it reads as null until
 * set.
 */
package com.fentavik.utils;

import com.fentavik.view.citypicker.entity.DataAddress;

/**
 * 选择的地址对象持有类
 *
 */
public class AddressHolder {
    private static DataAddress address;

    public static DataAddress getAddress() {
        return address;
    }

    public static void setAddress(DataAddress address) {
        AddressHolder.address = address;
    }
}
