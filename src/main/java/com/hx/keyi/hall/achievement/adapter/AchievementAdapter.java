/*
 * Loads a paged pull-to-refresh list of technology-achievement entries and opens a detail page
 * when one is tapped. The base adapter pulls the request pieces from the on* callbacks: the URL,
 * the response class, the page parameter key and the filter parameters. It then passes each
 * response to onRefreshData to get the rows. Filter values stored by updateFliter are only read
 * when onSetRequestParams builds the next request.
 */
package com.hx.keyi.hall.achievement.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @功能描述：成果快易成果分页加载列表适配器
 */
public class AchievementAdapter extends BasePullToRefreshListAdapter {

    private Context mContext;
    /**
     * Filters start as empty strings, so a request made before updateFliter sends empty values
     * rather than null ones.
     */
    private String patenttype = "";
    private String mature = "";
    private String hangye = "";

    public AchievementAdapter(Context context) {
        mContext = context;
    }

    /**
     * 更新过滤字段
     */
    public void updateFliter(String patenttype, String mature, String hangye) {
        // Only the fields are updated here; the list shows the new filters once the caller
        // triggers a refresh that rebuilds the request parameters.
        this.patenttype = patenttype;
        this.mature = mature;
        this.hangye = hangye;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One is subtracted from the list position, so clicked row 1 reads adapter item 0 and the
        // item index follows the data list.
        UserDevListResponse.UserTecTopInfo info = (UserDevListResponse.UserTecTopInfo) getItem(position - 1);
        Intent intent = new Intent(mContext, ZoneUserTecH5Activity.class);
        // The numeric id is turned into a string by concatenating an empty string.
        intent.putExtra("info_id", info.id + "");
        intent.putExtra("channelTag", "tec");
        intent.putExtra("ownerUserName", info.username);
        intent.putExtra("showName", info.tecname);
        // The context must be a BaseActivity for this cast. The caller's "from" extra is passed on
        // only when it is non-empty.
        String from = ((BaseActivity) mContext).getIntent().getStringExtra("from");
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("from", from);
        }
        mContext.startActivity(intent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewCache viewCache;
        // Inflated rows keep their ViewCache in the view tag, so recycled rows skip the
        // findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.zone_tech_trans_lv_item, null);
            viewCache = new ViewCache(convertView);
            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }
        UserDevListResponse.UserTecTopInfo info = (UserDevListResponse.UserTecTopInfo) getItem(position);
        viewCache.title.setText(info.tecname);
        viewCache.patenttype.setText(info.patenttype);
        viewCache.maxure.setText(info.mature);
        // Transfer names are joined with commas. For example, names A and B build "A,B," and the
        // trailing comma is then cut, leaving "A,B".
        if (info.transfer != null && info.transfer.size() > 0) {
            String str = "";
            for (int i = 0; i < info.transfer.size(); i++) {
                str = str + info.transfer.get(i).name + ",";
            }
            if (str.length() > 0)
                str = str.substring(0, str.length() - 1);
            viewCache.transType.setText(str);
        } else {
            // The text is cleared so a recycled row does not keep the transfer names of its
            // previous item.
            viewCache.transType.setText("");
        }
        return convertView;
    }

    private class ViewCache {

        TextView title;
        TextView patenttype;
        TextView maxure;
        TextView transType;

        public ViewCache(View view) {
            title = (TextView) view.findViewById(R.id.tv_zone_tech_tran_title);
            patenttype = (TextView) view.findViewById(R.id.tv_tech_trans_lv_item_patenttype);
            maxure = (TextView) view.findViewById(R.id.tv_tech_trans_lv_item_maxure);
            transType = (TextView) view.findViewById(R.id.tv_tech_trans_lv_item_trantype);
        }

    }

    // 分页适配器相关接口
    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response) {
        UserTecListResponse tecTopResponse = (UserTecListResponse) response;
        // Returns null when the response has no data wrapper, so there are no rows for this page.
        return tecTopResponse.data != null ? tecTopResponse.data.data : null;
    }

    @Override
    public String onGetUrl() {
        return "http://api.example/action/GetUserTecWithPage";
    }

    @Override
    public Class< ? extends BaseResponse> onGetResponseType() {
        return UserTecListResponse.class;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> paramsMap) {
        // keyWord is inherited from the base adapter. The analytics search event below is sent
        // only when the keyword is non-empty, with the keyword under "key".
        paramsMap.put("keywords", keyWord);
        paramsMap.put("patenttype", patenttype);
        paramsMap.put("mature", mature);
        paramsMap.put("hangye", hangye);
        if (!TextUtils.isEmpty(keyWord)) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("key", keyWord);
            TCAgent.onEvent(mContext, mContext.getString(R.string.statistics_hall), mContext.getString(R.string.statistics_hall_technology_search), map);
        }
    }

    @Override
    public String onGetPageParameterKey() {
        // The base adapter sends the page number under this parameter name.
        return "pageindex";
    }

}
