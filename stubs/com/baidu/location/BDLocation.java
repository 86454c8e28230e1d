// Stand-in for Baidu Location SDK's BDLocation: a location result; the stand-in only ever has
// one without a fix (no address).
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;

    /**
     * Stays TypeCriteriaException here and the address fields stay null, so callers never get a
     * fix.
     */
    private int locType = TypeCriteriaException;
    private String province;
    private String city;
    private String district;

    public int getLocType() {
        return locType;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
