/*
 * Holds one service provider's location, photo, company text and rating fields.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class ProviderInfo extends BaseData {

    public String province;

    public String facePhoto;

    public String serviceRecom;

    public String area;

    public String city;

    public int id;

    public String companyName;

    public String summary;

    public String userId;

    /**
     * The average score is a string, not a number, kept next to the iscomment flag.
     */
    public String evaluatescoreavg;
    public boolean iscomment;
}
