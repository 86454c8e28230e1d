/*
 * Shows one page after another of a user's development entries found by keyword, on top of
 * BasePullToRefreshListAdapter. The hook methods give the GetUserDevWithPage URL,
 * UserDevListInfoResponse as the class to parse into, the username and keywords parameters and
 * "pageindex" as the page parameter name. onRefreshData unwraps the parsed response into the
 * element list that getView reads through getItem. Each row uses the zone_tech_deve_lv_item layout
 * with title, industry, type and show name. Its click listener is a
 * ZoneUserTecH5Activity.ToTechH5ClickListener carrying the entry id, the adapter's showName, the
 * "dev" channel tag and the entry's username. onItemClick is empty, so the per-row listener is the
 * only click path.
 */
package com.hx.keyi.zone.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.base.BasePullToRefreshListAdapter;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.UserDevListInfoResponse;
import com.hx.keyi.task.protocol.data.UserDevListResponse;
import com.hx.keyi.zone.ZoneUserTecH5Activity;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ZoneTechDevelpSearchAdapter extends BasePullToRefreshListAdapter {
    private BaseActivity mContext;
    private String userName;
    private String showName ;

    public ZoneTechDevelpSearchAdapter(BaseActivity context, String showName, String username) {
        this.mContext = context;
        this.showName = showName ;
        this.userName = username;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewCache viewCahe = null;
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.zone_tech_deve_lv_item, null);
            viewCahe = new ViewCache(convertView);
            convertView.setTag(viewCahe);
        } else {
            viewCahe = (ViewCache) convertView.getTag();
        }
        // Requires the elements from onRefreshData to be UserDevTopInfo; any other type throws
        // ClassCastException on this cast.
        final UserDevListResponse.UserDevTopInfo item = (UserDevListResponse.UserDevTopInfo) getItem(position);
        viewCahe.title.setText(item.title);
        viewCahe.hangye.setText(item.hangye);
        viewCahe.type.setText(item.devtype);
        // The company-name view shows the entry's showname, not the adapter's showName field.
        viewCahe.companyName.setText(item.showname);
        // item.id+"" turns the id into a String. Each bind replaces the listener a recycled row
        // had for its earlier position.
        convertView.setOnClickListener(new ZoneUserTecH5Activity.ToTechH5ClickListener(mContext, item.id+"", showName, "dev" ,item.username));
        return convertView;
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response) {
        UserDevListInfoResponse devTopResponse = (UserDevListInfoResponse) response;
        // Returns the nested data.data list, or null when the parsed response has no data wrapper.
        return devTopResponse.data != null ? devTopResponse.data.data : null;
    }

    @Override
    public String onGetUrl() {
        return "http://api.example/action/GetUserDevWithPage";
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return UserDevListInfoResponse.class;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> paramsMap) {
        paramsMap.put("username", userName);
        // keyWord is inherited from the base adapter and set through setKeyWord; it is sent
        // together with the username that was fixed in the constructor.
        paramsMap.put("keywords", keyWord);
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageindex";
    }

    /**
     * Caches the four text views of one inflated row, so lookups run once per row and not on every
     * scroll bind.
     */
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
