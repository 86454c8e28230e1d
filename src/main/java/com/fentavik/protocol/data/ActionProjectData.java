/*
 * Data record for one project, with a title string and an integer id.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.mode.BaseData;

public class ActionProjectData extends BaseData {
    public String title; //项目名称
    public int id;
}
