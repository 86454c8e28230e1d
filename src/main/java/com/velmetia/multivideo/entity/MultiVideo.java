/*
 * Plain serializable holder for a video docking's preview fields, so it can travel in an Intent or
 * Bundle.
 */
package com.velmetia.multivideo.entity;

import java.io.Serializable;

/**
 * 创建时预览的视频对接
 */
public class MultiVideo implements Serializable {
    public String title;
    public String img;
    public String startTime;
    public String endTime;
    public String dockTypeDesc;
    public String dockIntro;
}
