/*
 * Shows a caller-supplied list of service entries as rows built from the zone_service_list_item
 * layout, one row per list element. getView inflates a row only when the list view offers no
 * recycled one, keeps the looked-up text views in a ViewCache stored as the row's tag, then fills
 * in the title and company name. Each row gets a ZoneUserTecH5Activity.ToTechH5ClickListener built
 * from the entry's id, the adapter-wide showName, the "service" channel tag and the entry's
 * username.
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

public class ZoneServiceListAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    /**
     * Kept as passed in, not copied, so getCount and getItem always read the caller's current
     * list.
     */
    ArrayList<UserDevListResponse.UserServiceTopInfo> data;
    String showName;

    public ZoneServiceListAdapter(Context context, ArrayList<UserDevListResponse.UserServiceTopInfo> data,
            String showName) {
        this.mContext = context;
        this.data = data;
        this.showName = showName;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public UserDevListResponse.UserServiceTopInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewCache viewCache = null;
        // A recycled row already carries its ViewCache in the tag, so the lookups are skipped for
        // it.
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.zone_service_list_item, null);
            viewCache = new ViewCache(convertView);
            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }
        final UserDevListResponse.UserServiceTopInfo info = data.get(position);
        viewCache.title.setText(info.title);
        viewCache.serviceObejct.setText(info.companyname);
        // The id is turned into a String by concatenating it with "". A new listener is set on
        // every bind, replacing the one left by the row's previous position.
        convertView.setOnClickListener(new ZoneUserTecH5Activity.ToTechH5ClickListener(mContext, info.id + "",
                showName,
                "service" ,info.username));
        return convertView;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Holds the row's text views so findViewById runs once per inflated row instead of on every
     * bind.
     */
    private class ViewCache {
        TextView title;
        TextView serviceObejct;

        public ViewCache(View view) {
            this.title = (TextView) view.findViewById(R.id.tv_zone_service_list_item_title);
            this.serviceObejct = (TextView) view
                    .findViewById(R.id.tv_zone_service_list_item_serviceObejct);
        }
    }

}
