/*
 * Holds the views of one video docking list row, looked up once in the constructor so binding code
 * can set them directly. All fields are public and mutable, and the context is stored alongside
 * them for binding code.
 */
package com.velmetia.multivideo.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmetia.multivideo.R;

/**
 * 视频对接列表项
 */
public class MultiVideoViewHolder extends RecyclerView.ViewHolder {
    public Context context;
    public View itemLayout;
    public ImageView faceView;
    public TextView nameView;
    public TextView titleView;
    public TextView beginTimeView;
    public TextView typeView;
    public ImageView coverView;
    public ImageView stateView;
    public TextView auditStateView;
    public TextView auditButton;

    public MultiVideoViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        // findViewById returns null for an id the inflated layout lacks, so the layout passed in
        // must contain every one of these ids.
        itemLayout = itemView.findViewById(R.id.ll_item);
        faceView = (ImageView) itemView.findViewById(R.id.cv_face_photo);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        titleView = (TextView) itemView.findViewById(R.id.tv_dock_title);
        beginTimeView = (TextView) itemView.findViewById(R.id.tv_time);
        typeView = (TextView) itemView.findViewById(R.id.tv_type);
        coverView = (ImageView) itemView.findViewById(R.id.iv_multi_video_img);
        stateView = (ImageView) itemView.findViewById(R.id.iv_multi_video_status);
        auditStateView = (TextView) itemView.findViewById(R.id.tv_state_dec);
        auditButton = (TextView) itemView.findViewById(R.id.tv_resubmit);
    }
}
