/*
 * Lists the users that match a search keyword and opens a user's zone page on tap. It follows the
 * same callback pattern as the topic search adapter and hits the same endpoint, but sends channel
 * "user" and parses a UserInfoResponse. Each row shows only a face photo and a display name.
 */
package com.hx.keyi.talk.adapter;

import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.hx.keyi.DataManager;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.base.BasePullToRefreshListAdapter;
import com.hx.keyi.task.protocol.data.AllSearchResponse;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.UserInfoResponse;
import com.hx.keyi.utils.KeyiImageLoader;
import com.ky.keyiimageview.CircleImageView;
import com.hx.keyi.zone.ZoneActivity;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;

//用户搜索
public class SearchUserAdapter extends BasePullToRefreshListAdapter{

    private BaseActivity context;
    private LayoutInflater mInflater;

    /**
     * Sent unchanged as the "keyword" parameter on every page request.
     */
    private String keyword;
    
    public SearchUserAdapter(BaseActivity context, String key) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        keyword = key;
    }    
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The click position is offset by one from the item index, so click position 1 maps to
        // item 0; null items are ignored.
        AllSearchResponse.UserInfo info = (AllSearchResponse.UserInfo)getItem(position - 1);
        if (info != null) {
            toZoneActivity(info.username);  
        }
    }

    /**
     * The username is passed under the "userId" extra, which is the key ZoneActivity is given
     * here.
     */
    private void toZoneActivity(String userId) {
        Intent intent = new Intent();
        intent.setClass(context, ZoneActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if(convertView == null){
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.search_lv_item2_item, null);
            holder.ivPhoto = (CircleImageView)convertView.findViewById(R.id.iv_search_lv_item_photo);
            holder.tvName = (TextView)convertView.findViewById(R.id.tv_search_lv_item_name);
            convertView.setTag(holder);
        }else{
            holder = (Holder)convertView.getTag();
        }
        AllSearchResponse.UserInfo info = (AllSearchResponse.UserInfo)getItem(position);
        if (info != null) {
            // The image loader is given facephoto and the CircleImageView. showname is parsed as
            // HTML so that markup renders.
            KeyiImageLoader.getInstance().displayFacePhoto(info.facephoto, holder.ivPhoto);
            holder.tvName.setText(Html.fromHtml(info.showname));
        }
        
        return convertView;
    }
    
    @Override
    public ArrayList<AllSearchResponse.UserInfo> onRefreshData(BaseResponse data) {
        UserInfoResponse response = (UserInfoResponse)data;
        // Ten matches the page size sent in onSetRequestParams. Fewer than 10 rows, or none, sets
        // isEnd and calls setUiState(2); a null response returns null.
        if (response != null && response.data != null && response.data.size() >= 10) {
            isEnd = false;
        } else {
            isEnd = true;
            setUiState(2);
        }
        return response != null ? response.data : null;
    }

    @Override
    public String onGetUrl() {
        return "http://api.example/common/channelSearchNew";
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return UserInfoResponse.class;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> paramsMap) {
        paramsMap.put("keyword", keyword);
        paramsMap.put("pagesize", "10");
        // The "user" channel selects people rather than posts from the shared endpoint.
        paramsMap.put("channel", "user");
        paramsMap.put("knumber", DataManager.getUserName());
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageindex";
    }

    private class Holder{
        CircleImageView ivPhoto;
        TextView tvName;
    }
}
