/*
 * Lists the innovation talent entries tied to one fair id, one page at a time, with an optional
 * keyword filter. The request hooks send the fair id, a page size of 10 and the keyword, and
 * onRefreshData unwraps the nested list from the response. getView fills in name, xueli, zhicheng,
 * congshilingyu and a joined address. A row click opens the requirement detail screen with type 3
 * and the fair context.
 */
package com.hx.keyi.hall.fair.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.base.BasePullToRefreshListAdapter;
import com.hx.keyi.hall.fair.FairTalentEnterRequireDetailActivity;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.FairInnovateTalentListResponse;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FairTalentInnovateListAdapter extends BasePullToRefreshListAdapter {

    private BaseActivity mContext;
    private String fairId;
    private String keyWord;
    private String actionTitle = "";

    /**
     * isLarge is accepted but not stored; only the context, the fair id and the action title are
     * kept.
     */
    public FairTalentInnovateListAdapter(BaseActivity context, String fairId, boolean isLarge, String actionTitle) {
        this.fairId = fairId;
        mContext = context;
        this.actionTitle = actionTitle;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent toDetail = new Intent(mContext, FairTalentEnterRequireDetailActivity.class);
        // The position is shifted down by one to get the item index, so clicking position 1 opens
        // item 0; the int id is sent as a string.
        FairInnovateTalentListResponse.InnovateTalentInfo item = (FairInnovateTalentListResponse.InnovateTalentInfo) getItem(position - 1);
        int itemId = item.id;
        toDetail.putExtra("id", itemId + "");
        toDetail.putExtra("fairId", fairId);
        toDetail.putExtra("actionTitle", actionTitle);
        // The detail screen receives type 3 from this list.
        toDetail.putExtra("type", 3);
        mContext.startActivity(toDetail);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewCache viewCache = null;
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.fair_talent_innovate_list_item, null);
            viewCache = new ViewCache(convertView);
            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }

        FairInnovateTalentListResponse.InnovateTalentInfo currentInfo = (FairInnovateTalentListResponse.InnovateTalentInfo) getItem(position);
        viewCache.name.setText(currentInfo.name);
        // xueli is shown inside 【】 brackets, so a null value shows as 【null】.
        viewCache.xueli.setText("【" + currentInfo.xueli + "】");
        viewCache.zhicheng.setText(currentInfo.zhicheng);
        viewCache.congshilingyu.setText(currentInfo.congshilingyu);
        // The address is province, city and area joined with no separator.
        viewCache.address.setText(currentInfo.province + currentInfo.city + currentInfo.area);
        return convertView;
    }

    private class ViewCache {
        TextView name;
        TextView xueli;
        TextView zhicheng;
        TextView congshilingyu;
        TextView address;

        public ViewCache(View view) {
            this.name = (TextView) view.findViewById(R.id.tv_fair_innovation_talent_name);
            this.xueli = (TextView) view.findViewById(R.id.tv_fair_innovation_talent_education);
            this.zhicheng = (TextView) view.findViewById(R.id.zhicheng);
            this.congshilingyu = (TextView) view.findViewById(R.id.congshilingyu);
            this.address = (TextView) view.findViewById(R.id.address);
        }
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response) {
        FairInnovateTalentListResponse innovateTalentResponse = (FairInnovateTalentListResponse) response;
        // Returns null when the outer data is null, otherwise the inner list.
        return (null == innovateTalentResponse.data) ? null : innovateTalentResponse.data.data;
    }

    @Override
    public String onGetUrl() {
        return "http://api.fairhall.example/action/GetChuangXinRenCaiByEid";
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return FairInnovateTalentListResponse.class;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params) {
        params.put("id", fairId);
        params.put("pagesize", "10");
        // The keyword is sent only when it is non-empty.
        if (!TextUtils.isEmpty(keyWord)) {
            params.put("keyword", keyWord);
        }
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageindex";
    }

    @Override
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
