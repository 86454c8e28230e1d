/*
 * Caches the views of one service-news row: title, time, institution and picture. Each is found
 * once in the constructor for the binding adapter.
 */
package com.fentavik.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavik.R;

/**
 * 服务动态
 */
public class ServiceDynamicsViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout root;
    public TextView titleView;
    public TextView timeView;
    public TextView mechanismView;
    public ImageView pictureView;

    public ServiceDynamicsViewHolder(View view) {
        super(view);
        // The root is cast to LinearLayout, so the item layout's touch_helper_item must be a
        // LinearLayout.
        root = (LinearLayout) view.findViewById(R.id.touch_helper_item);
        titleView = (TextView) view.findViewById(R.id.tv_service_dynamics_title);
        timeView = (TextView) view.findViewById(R.id.tv_time);
        mechanismView = (TextView) view.findViewById(R.id.tv_service_dynamics_mechanism);
        pictureView = (ImageView) view.findViewById(R.id.iv_service_dynamics_picture);
        view.findViewById(R.id.vw_service_dynamics_line);
    }
}
