/*
 * Shows a fixed, caller-supplied list of development entries with the zone_tech_deve_lv_item
 * layout: title, industry, type and show name per row. getView reads entries straight from datas
 * by position and attaches a ZoneUserTecH5Activity.ToTechH5ClickListener carrying the entry id,
 * the adapter's showName, the "dev" channel tag and the entry's username. Views are recycled
 * through a ViewCache kept in each row's tag.
 */
package com.hx.keyi.zone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hx.keyi.task.protocol.data.UserDevListResponse;
import com.hx.keyi.zone.ZoneUserTecH5Activity;
import com.fentavik.R;

import java.util.ArrayList;

public class ZoneTechDevelpTopAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference, not copied; getCount and getView read it directly.
     */
    private ArrayList<UserDevListResponse.UserDevTopInfo> datas;
    String showName;

    public ZoneTechDevelpTopAdapter(Context context, ArrayList<UserDevListResponse.UserDevTopInfo> datas,
            String showName) {
        this.mContext = context;
        this.datas = datas;
        this.showName = showName;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers that ask the list view or adapter for an
        // item get null. getView does not use this method and goes to datas instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewCache viewCahe = null;
        // Only a fresh row is inflated and given a ViewCache; a recycled row brings its cache in
        // the tag.
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.zone_tech_deve_lv_item, null);
            viewCahe = new ViewCache(convertView);
            convertView.setTag(viewCahe);
        } else {
            viewCahe = (ViewCache) convertView.getTag();
        }
        final UserDevListResponse.UserDevTopInfo item = datas.get(position);
        viewCahe.title.setText(item.title);
        viewCahe.hangye.setText(item.hangye);
        viewCahe.type.setText(item.devtype);
        viewCahe.companyName.setText(item.showname);
        // id+"" gives the String id the listener takes; this bind's listener replaces the one the
        // recycled row had.
        convertView.setOnClickListener(new ZoneUserTecH5Activity.ToTechH5ClickListener(mContext, item.id+"",
                showName,
                "dev",item.username));
        return convertView;
    }

    private class ViewCache {
        private TextView title;
        private TextView hangye;
        private TextView type;
        private TextView companyName;

        public ViewCache(View view) {
            this.title = (TextView) view.findViewById(R.id.tv_zone_tech_deve_lv_item_title);
            this.hangye = (TextView) view.findViewById(R.id.tv_zone_tech_deve_lv_item_hangye);
            this.type = (TextView) view.findViewById(R.id.tv_zone_tech_deve_lv_item_type);
            this.companyName = (TextView) view
                    .findViewById(R.id.tv_zone_tech_deve_lv_item_companyName);
        }
    }

}
