/*
 * Shows one page after another of a user's technology-transfer entries found by keyword, on top of
 * BasePullToRefreshListAdapter. The hooks give the GetUserTecWithPage URL, UserTecListResponse as
 * the class to parse into, the username and keywords parameters and "pageindex" as the page
 * parameter name. onRefreshData unwraps the parsed response into the elements that getView reads
 * through getItem. Rows reuse the zone_tech_trans_lv_item layout of the plain transfer list, but
 * the title comes from tecname, not title. The transfer methods are joined with commas. Each row's
 * click goes through a ZoneUserTecH5Activity.ToTechH5ClickListener with the "tec" channel tag.
 * onItemClick is empty.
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
import com.hx.keyi.task.protocol.data.UserTecListResponse;
import com.hx.keyi.zone.ZoneUserTecH5Activity;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ZoneTechTransSearchAdapter extends BasePullToRefreshListAdapter {
    private String userName;
    private String showName;
    private BaseActivity mContext;

    public ZoneTechTransSearchAdapter(BaseActivity context, String showName, String username) {
        this.userName = username;
        this.showName = showName;
        this.mContext = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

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
        // The cast needs every element from onRefreshData to be a UserTecTopInfo. The entry is
        // used without a null check, so a null element throws on the next line.
        final UserDevListResponse.UserTecTopInfo info = (UserDevListResponse.UserTecTopInfo) getItem(position);
        // The title view shows tecname here, unlike the list adapter, which shows title.
        viewCache.title.setText(info.tecname);
        viewCache.patenttype.setText(info.patenttype);
        viewCache.maxure.setText(info.mature);
        // Joins the transfer names with commas and cuts off the last comma. Example: "A","B" →
        // "A,B," → "A,B". A null or empty list writes "" so a recycled row drops its old text.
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

        // info.id + "" gives the String id. The listener replaces the one the recycled row had for
        // its earlier position.
        convertView.setOnClickListener(new ZoneUserTecH5Activity.ToTechH5ClickListener(mContext, info.id + "",
                showName,
                "tec", info.username));
        return convertView;
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response) {
        UserTecListResponse tecTopResponse = (UserTecListResponse) response;
        // Returns data.data from the response, or null when the response has no data wrapper.
        return tecTopResponse.data != null ? tecTopResponse.data.data : null;
    }

    @Override
    public String onGetUrl() {
        return "http://api.example/action/GetUserTecWithPage";
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return UserTecListResponse.class;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> paramsMap) {
        paramsMap.put("username", userName);
        // keyWord is the inherited field that setKeyWord fills; username was fixed when the
        // adapter was built.
        paramsMap.put("keywords", keyWord);
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageindex";
    }

    /**
     * Caches the four text views of an inflated row so each is looked up only once.
     */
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

}
