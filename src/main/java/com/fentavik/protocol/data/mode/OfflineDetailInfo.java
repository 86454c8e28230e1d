/*
 * Detail of one offline activity: place, time, organizers, share fields, description and a list of
 * projects.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

/**
 * 类    描述：线下活动详情
 */
public class OfflineDetailInfo extends BaseData {
    public int eId;
    public String eName;
    public String ePlace;
    public String eTime;
    public String sponsor;
    public String url;
    public String shareTitle;
    public String shareContent;
    public String shareImg;
    public String shareUrl;
    public String conference;
    public String target;
    public String organizer;
    public String descript;
    public ArrayList<ProjectInfo> project;

    /**
     * ProjectInfo is an inner class rather than a static one, so new instances need an enclosing
     * OfflineDetailInfo, as in outer.new ProjectInfo().
     */
    public class ProjectInfo extends BaseData {
        public String title;
        public String descript;
        public String industryView;
    }
}
