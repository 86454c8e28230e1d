/*
 * Lists the parks tied to one fair, one page at a time, with an optional keyword filter. The
 * request hooks send the fair id, a page size of 10 and the keyword, and onRefreshData returns the
 * nested list from the response. Each row shows a name, a description and a picture. A click opens
 * the park detail screen with the park id, the fair id and the action title.
 */
package com.hx.keyi.hall.fair.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.base.BasePullToRefreshListAdapter;
import com.hx.keyi.hall.fair.FairTalentParkDetailActivity;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.FairTalentParkListResponse;
import com.hx.keyi.utils.KeyiImageLoader;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FairTalentParkListAdapter extends BasePullToRefreshListAdapter {
    private String fairId;
    private BaseActivity mContext;
    private String keyWord;
    private String actionTitle = "";

    /**
     * isLarge is accepted but not stored; only the context, the fair id and the action title are
     * kept.
     */
    public FairTalentParkListAdapter(BaseActivity context, String fairId, boolean isLarge, String actionTitle) {
        this.mContext = context;
        this.fairId = fairId;
        this.actionTitle = actionTitle;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent toDetail = new Intent(mContext, FairTalentParkDetailActivity.class);
        // The position is shifted down by one to get the item index, so clicking position 1 opens
        // item 0.
        FairTalentParkListResponse.FairTalentParkSimpleInfo item = (FairTalentParkListResponse.FairTalentParkSimpleInfo) getItem(position - 1);
        // The park id is converted to a string for the parkId extra.
        String itemId = String.valueOf(item.id);
        toDetail.putExtra("parkId", itemId);
        toDetail.putExtra("fairId", fairId);
        toDetail.putExtra("actionTitle", actionTitle);
        mContext.startActivity(toDetail);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewCache viewCache = null;
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.fair_talent_park_list_item, null);
            viewCache = new ViewCache(convertView);
            convertView.setTag(viewCache);
        } else {
            viewCache = (FairTalentParkListAdapter.ViewCache) convertView.getTag();
        }

        FairTalentParkListResponse.FairTalentParkSimpleInfo currentInfo = (FairTalentParkListResponse.FairTalentParkSimpleInfo) getItem(position);
        // A null item leaves the views exactly as the recycled row last set them.
        if (null != currentInfo) {
            viewCache.parkName.setText(currentInfo.name);
            viewCache.parkDesc.setText(currentInfo.descript);
            // An empty picture value skips loading, so the image view keeps its current content.
            if (!TextUtils.isEmpty(currentInfo.pic))
                KeyiImageLoader.getInstance().displayImage(currentInfo.pic, viewCache.parkImg);
        }

        return convertView;
    }

    private class ViewCache {
        ImageView parkImg;
        TextView parkName;
        TextView parkDesc;

        public ViewCache(View view) {
            this.parkImg = (ImageView) view.findViewById(R.id.iv_fair_government_park_parkImg);
            this.parkName = (TextView) view.findViewById(R.id.tv_fair_government_park_parkName);
            this.parkDesc = (TextView) view.findViewById(R.id.tv_fair_government_park_parkDesc);
        }
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response) {
        FairTalentParkListResponse fairTalentParkListResponse = (FairTalentParkListResponse) response;
        // Returns null when the outer data is null, otherwise the inner list.
        return (null == fairTalentParkListResponse.data) ? null : fairTalentParkListResponse.data.data;
    }

    @Override
    public String onGetUrl() {
        return "http://api.fairhall.example/action/GetYuanQuInfoByEid";
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return FairTalentParkListResponse.class;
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
