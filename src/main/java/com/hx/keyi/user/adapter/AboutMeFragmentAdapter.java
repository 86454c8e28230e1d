/*
 * Fills a pull-to-refresh list with identical rows from a fixed layout and opens the friend-news
 * detail screen when any row is tapped. The base adapter drives loading through the on* callbacks.
 * Here onRefreshData supplies the rows, while the request hooks return no URL and no response type
 * and add no parameters.
 */
package com.hx.keyi.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.hx.keyi.base.BasePullToRefreshListAdapter;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.user.FriendNewsDetailActivity;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description 关注我的页面adapter
 */

public class AboutMeFragmentAdapter  extends BasePullToRefreshListAdapter {
    private LayoutInflater mInflater;
    private Context context;
    public AboutMeFragmentAdapter(Context mContext){
        context = mContext;
        mInflater = LayoutInflater.from(context);
    }
    /**
     * Every row opens the same detail activity. The intent carries no extras, so the tapped
     * position is not passed on.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(context,FriendNewsDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView=mInflater.inflate(R.layout.about_me_fragment_lv_item, null);

        return convertView;
    }

    /**
     * Ignores the response and returns ten empty BaseData items, so the list always shows ten
     * rows.
     */
    @Override
    public ArrayList<BaseData> onRefreshData(BaseResponse response) {
        ArrayList<BaseData> baseDatas=new ArrayList<BaseData>();
        for(int i=0;i<10;i++){
            baseDatas.add(new BaseData());
        }
        return baseDatas;
    }

    @Override
    public String onGetUrl() {
        return null;
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return null;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> paramsMap) {

    }

    @Override
    public String onGetPageParameterKey() {
        return "page";
    }
}
