/*
 * Holds one pushed information item: its id, title, publish time and news type.
 */
package com.ky.syntask.protocol.data.mode;

public class InformationJPushInfo extends BaseData{

    public String id;

    public String title;
    public String publishtime; 
    public String newsType;
}
