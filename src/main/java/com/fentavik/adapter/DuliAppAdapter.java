/*
 * List adapter that shows one centered text cell per channel, with the channel name as the text.
 */
package com.fentavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ky.syntask.protocol.data.DuliAppResponse;
import com.fentavik.R;

import java.util.ArrayList;

/**
 * 功能描述：首页频道（城市）列表的适配器，每格显示频道名称
 */
public class DuliAppAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Starts as an empty list so getCount returns 0 before setData is called.
     */
    private ArrayList<DuliAppResponse.DuliApp> apps = new ArrayList<DuliAppResponse.DuliApp>();

    public DuliAppAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list by reference and does not notify the view, so the caller has to call
     * notifyDataSetChanged afterwards for the change to show.
     */
    public void setData(ArrayList<DuliAppResponse.DuliApp> apps) {
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.single_textview_s12_center, parent, false);
        }
        TextView nameView = (TextView) view.findViewById(R.id.tv_single_textview_s12_center);
        nameView.setText(apps.get(position).channelName);
        return view;
    }
}
