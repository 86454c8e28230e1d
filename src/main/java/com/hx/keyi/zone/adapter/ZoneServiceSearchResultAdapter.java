/*
 * Shows one page after another of a user's service entries found by keyword, on top of
 * BasePullToRefreshListAdapter. The hook methods give the request URL, the response class to parse
 * into, the username and keywords parameters and the name of the page-index parameter.
 * onRefreshData takes the parsed UserServiceListResponse and returns its inner list, and those
 * elements are what getItem hands to getView. Rows use the same layout and click wiring as the
 * plain service list: title, company name, and a ZoneUserTecH5Activity.ToTechH5ClickListener with
 * the "service" channel tag. Row clicks come only from that per-row listener, because onItemClick
 * does nothing.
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
import com.hx.keyi.task.protocol.data.UserDevListResponse;
import com.hx.keyi.task.protocol.data.UserServiceListResponse;
import com.hx.keyi.zone.ZoneUserTecH5Activity;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ZoneServiceSearchResultAdapter extends BasePullToRefreshListAdapter {
    private BaseActivity mContext;
    private String userName;
    private String showName;

    public ZoneServiceSearchResultAdapter(BaseActivity context, String showName, String username) {
        this.mContext = context;
        this.userName = username;
        this.showName = showName;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewCache viewCache = null;
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.zone_service_list_item, null);
            viewCache = new ViewCache(convertView);
            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }
        // The cast needs every element that onRefreshData returns to be a UserServiceTopInfo; any
        // other element type throws ClassCastException here.
        final UserDevListResponse.UserServiceTopInfo info = (UserDevListResponse.UserServiceTopInfo) getItem(position);
        viewCache.title.setText(info.title);
        viewCache.serviceObejct.setText(info.companyname);
        convertView.setOnClickListener(new ZoneUserTecH5Activity.ToTechH5ClickListener(mContext, info.id + "",
                showName,
                "service" ,info.username));
        return convertView;
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response) {
        UserServiceListResponse serviceTopResponse = (UserServiceListResponse) response;
        // Unwraps response.data.data, or gives null when the response has no data wrapper. The
        // inner list is passed on as it is, without a null check.
        return serviceTopResponse.data != null ? serviceTopResponse.data.data : null;
    }

    @Override
    public String onGetUrl() {
        return "http://api.example/action/GetUserServiceWithPage";
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return UserServiceListResponse.class;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> paramsMap) {
        paramsMap.put("username", userName);
        // keyWord is the inherited field that setKeyWord fills; if it was never set, null is
        // stored, which HashMap accepts.
        paramsMap.put("keywords", keyWord);
    }

    @Override
    public String onGetPageParameterKey() {
        // Name of the request parameter that carries the page number.
        return "pageindex";
    }

    private class ViewCache {
        TextView title;
        TextView serviceObejct;

        public ViewCache(View view) {
            this.title = (TextView) view.findViewById(R.id.tv_zone_service_list_item_title);
            this.serviceObejct = (TextView) view
                    .findViewById(R.id.tv_zone_service_list_item_serviceObejct);
        }
    }

    @Override
    public void setKeyWord(String keyWord) {
        super.setKeyWord(keyWord);
    }

}
