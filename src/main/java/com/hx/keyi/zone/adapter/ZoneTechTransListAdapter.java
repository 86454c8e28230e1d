/*
 * Shows a caller-supplied list of technology-transfer entries in the zone_tech_trans_lv_item
 * layout: title, patent type, maturity, and the transfer methods joined with commas. Each row gets
 * the inner ToTechH5ClickListener. When tapped, it starts ZoneUserTecH5Activity with the entry's
 * id, the "tec" channel tag, the owner username and the adapter's showName. The from value passed
 * to the constructor changes only that click: when it equals "hot", the click also records a
 * TCAgent event with the 1-based row number and adds a "from" extra. getItem returns list elements
 * directly, and both getView and the listener's constructor use it.
 */
package com.hx.keyi.zone.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hx.keyi.task.protocol.data.UserDevListResponse;
import com.hx.keyi.zone.ZoneUserTecH5Activity;
import com.fentavik.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 技术转让
 * 
 * @ClassName ZoneTechTransListAdapter
 * 
 */
public class ZoneTechTransListAdapter extends BaseAdapter {
    /**
     * Compared with "hot" at click time; the constructor overwrites the "" default, and a null
     * value simply fails the comparison.
     */
    private String from = "";

    private Context mContext;
    /**
     * The caller's list, kept as given; getCount and getItem read it directly.
     */
    private ArrayList<UserDevListResponse.UserTecTopInfo> data;
    private String showName;

    public ZoneTechTransListAdapter(Context context, ArrayList<UserDevListResponse.UserTecTopInfo> data, String showName, String from) {
        this.mContext = context;
        this.data = data;
        this.showName = showName;
        this.from = from;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public UserDevListResponse.UserTecTopInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewCache viewCache = null;
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.zone_tech_trans_lv_item, null);
            viewCache = new ViewCache(convertView);
            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }
        final UserDevListResponse.UserTecTopInfo info = getItem(position);
        // A null entry leaves the row as it was, with no text changes and no new listener.
        if (info != null) {
            viewCache.title.setText(info.title);
            viewCache.patenttype.setText(info.patenttype);
            viewCache.maxure.setText(info.mature);
            // Builds the transfer text from each element's name. Example: names "A" and "B" give
            // "A,B," and the trailing comma is then cut off, giving "A,B". An empty or null
            // transfer list clears the view instead.
            if (info.transfer != null && info.transfer.size() > 0) {
                String str = "";
                for (int i = 0; i < info.transfer.size(); i++) {
                    str += info.transfer.get(i).name + ",";
                }
                if (str.length() > 0) {
                    str = str.substring(0, str.length() - 1);
                }
                viewCache.transType.setText(str);
            } else {
                viewCache.transType.setText("");
            }
            // The listener takes the position and reads the entry through getItem when it is
            // built, so it uses the data present at bind time.
            convertView.setOnClickListener(new ToTechH5ClickListener(position));
        }
        return convertView;
    }

    private class ViewCache {
        TextView title;
        TextView patenttype;
        TextView maxure;
        TextView transType;

        public ViewCache(View v) {
            this.title = (TextView) v.findViewById(R.id.tv_zone_tech_tran_title);
            this.patenttype = (TextView) v.findViewById(R.id.tv_tech_trans_lv_item_patenttype);
            this.maxure = (TextView) v.findViewById(R.id.tv_tech_trans_lv_item_maxure);
            this.transType = (TextView) v.findViewById(R.id.tv_tech_trans_lv_item_trantype);
        }
    }

    /**
     * 跳转 监听
     * 
     * @ClassName ToTechH5ClickListener
     * 
     */
    public class ToTechH5ClickListener implements View.OnClickListener {
        /**
         * infoId, channelTag and ownerName are copied from the entry once, in the constructor;
         * position is kept only for the analytics event.
         */
        String infoId, channelTag, ownerName;
        private int position;
        public ToTechH5ClickListener(int position) {
            this.position = position;
            UserDevListResponse.UserTecTopInfo info = getItem(position);
            this.infoId = info.id + "";
            this.ownerName = info.username;
            this.channelTag = "tec";
        }
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, ZoneUserTecH5Activity.class);
            // "hot".equals(from) is written this way so that a null from gives false instead of
            // throwing.
            if ("hot".equals(from)) {
                Map<String, String> map = new HashMap<>();
                // Reports a 1-based row number: the first row, position 0, is sent as "1".
                map.put("position", String.valueOf(position + 1));
                TCAgent.onEvent(mContext, mContext.getString(R.string.statistics_hall),mContext.getString(R.string.statistics_hall_hot_achievement),map);
                intent.putExtra("from", "hot");
            }
            // These four extras are set on every click, whatever the value of from.
            intent.putExtra("info_id", infoId);
            intent.putExtra("channelTag", channelTag);
            intent.putExtra("ownerUserName", ownerName);
            intent.putExtra("showName", showName);
            mContext.startActivity(intent);

        }
    }
}
