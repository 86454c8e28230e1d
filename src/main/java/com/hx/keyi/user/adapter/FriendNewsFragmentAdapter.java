/*
 * Lists friend-news rows, each with transmit, assist and reply buttons, and starts other
 * activities from taps. A row tap opens the detail screen, while the adapter itself is the click
 * listener for the buttons and routes by view id. onRefreshData ignores the response and returns
 * ten empty BaseData items, so ten identical rows are shown, and paging uses the "page" parameter
 * key.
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
import com.hx.keyi.user.FriendNewsTransmitActivity;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description 好友咨询对应的fragment的adapter
 */
public class FriendNewsFragmentAdapter extends BasePullToRefreshListAdapter  implements View.OnClickListener {
    private LayoutInflater mInflater;
    private Context context;
    public FriendNewsFragmentAdapter(Context mContext){
        context = mContext;
        mInflater = LayoutInflater.from(context);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        context.startActivity(new Intent(context, FriendNewsDetailActivity.class));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Button listeners are attached only when a row is first inflated and recycled rows keep
        // them. This works because onClick depends on the view id alone, not on the position.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.friend_news_lv_item, null);
            convertView.findViewById(R.id.btnTransmit).setOnClickListener(this);
            convertView.findViewById(R.id.btnAssist).setOnClickListener(this);
            convertView.findViewById(R.id.btnReply).setOnClickListener(this);
        }
        return convertView;
    }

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
    /**
     * Only btnTransmit is handled, opening FriendNewsTransmitActivity; taps on btnAssist and
     * btnReply reach the default branch and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnTransmit:{
                context.startActivity(new Intent(context, FriendNewsTransmitActivity.class));
                break;
            }
            default: {
            }
                break;
        }
    }
}
