/*
 * Summary of one college or platform: name, owner ids, location, photo and subject. The counts of
 * experts, technologies and labs are kept as strings, along with the channel and cloud ids.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class CollegeInfo extends BaseData {
    public int ID;
    public String collegeName;
    public String collegeUserId;
    public String userId;
    public String province;
    public String city;
    public String facePhoto;
    public String subject;
    public String expertNum;
    public String tecNum;
    public String labNum;
    public String channelId;
    public String channelUserId;
    public String yunId;
}
