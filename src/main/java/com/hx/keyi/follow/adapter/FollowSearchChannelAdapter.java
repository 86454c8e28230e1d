/*
 * Shows the paged results for one search channel in a pull-to-refresh list, using the same row
 * layout and follow behaviour as the combined search list. The base adapter calls the on* hooks
 * for the request URL, its parameters, the page key and the response class, and then takes the
 * item list from onRefreshData. getView binds each FollowSearch item, and the channel "user" hides
 * the second text line.
 */
package com.hx.keyi.follow.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hx.keyi.base.BasePullToRefreshListAdapter;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.FollowOperationProtocol;
import com.hx.keyi.task.protocol.data.AddFollowResponse;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.FollowSearchChannelResponse;
import com.hx.keyi.task.protocol.data.FollowSearchResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.utils.KeyiImageLoader;
import com.ky.keyiimageview.CircleImageView;
import com.hx.keyi.zone.ZoneActivity;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FollowSearchChannelAdapter extends BasePullToRefreshListAdapter{
    private Context context;
    private LayoutInflater mInflater;
    private String keyword="";
    private String channel="";

    private class HoldView{
        CircleImageView iv;
        LinearLayout ll;
        TextView tvTitle;
        TextView tvContent;
        TextView tvStatus;
    }

    /**
     * keyword and channel are fixed for the life of the adapter and are sent with every page
     * request.
     */
    public FollowSearchChannelAdapter(Context context,String keyword,String channel) {
        this.keyword=keyword;
        this.context=context;
        this.channel=channel;
        mInflater=LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HoldView holdView;
        if(convertView==null){
            holdView=new HoldView();
            convertView=mInflater.inflate(R.layout.follow_search_body_item,parent,false);
            holdView.iv=(CircleImageView)convertView.findViewById(R.id.iv_follow_search_body_layout);
            holdView.tvTitle=(TextView)convertView.findViewById(R.id.tv_follow_search_body_title);
            holdView.tvContent=(TextView)convertView.findViewById(R.id.tv_follow_search_body_content);
            holdView.tvStatus=(TextView)convertView.findViewById(R.id.tv_follow_search_body_status);
            holdView.ll=(LinearLayout)convertView.findViewById(R.id.ll_follow_search_body);
            convertView.setTag(holdView);
        }else{
            holdView=(HoldView)convertView.getTag();
        }
        // getItem comes from the base adapter, and a null result leaves the recycled row with its
        // previous contents.
        final FollowSearchResponse.FollowSearch followSearch=(FollowSearchResponse.FollowSearch)getItem(position);

        if(followSearch!=null){
            holdView.tvTitle.setText(followSearch.showname);

            // Visibility is set in both branches because rows are recycled; setting the text
            // regardless is harmless when the view is hidden.
            if("user".equals(channel)){
                holdView.tvContent.setVisibility(View.GONE);
            }else{
                holdView.tvContent.setVisibility(View.VISIBLE);
            }
            holdView.tvContent.setText(followSearch.title);
            KeyiImageLoader.getInstance().displayFacePhoto(followSearch.facephoto, holdView.iv);

            // 0 shows the green add label, 1 the added label, and anything else the mutual-follow
            // label.
            if(followSearch.status==0){
                holdView.tvStatus.setText(R.string.add_contact_add);
                holdView.tvStatus.setTextColor(context.getResources().getColor(R.color.my_green));
            }else if(followSearch.status==1){
                holdView.tvStatus.setText(R.string.add_contact_added);
                holdView.tvStatus.setTextColor(context.getResources().getColor(R.color.text_black_light));
            }else{
                holdView.tvStatus.setText(R.string.follow_each);
                holdView.tvStatus.setTextColor(context.getResources().getColor(R.color.text_black_light));
            }

            // A follow click only acts on status 0; see doFollowOperation.
            holdView.tvStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doFollowOperation(followSearch);
                }
            });

            holdView.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toZoneActivity(followSearch.username);
                }
            });
        }
        return convertView;
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response) {
        // A null response gives a null list; the cast assumes the response was parsed as the class
        // returned by onGetResponseType.
        FollowSearchChannelResponse res = (FollowSearchChannelResponse) response;
        return res != null ? res.data : null;
    }

    @Override
    public String onGetUrl() {
        return "http://app-server.example/common/followChannelSearch";
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return FollowSearchChannelResponse.class;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> paramsMap) {
        // Each request sends the keyword, the channel and a page size of 10; the page number is
        // added by the base adapter under the key from onGetPageParameterKey.
        paramsMap.put("keyword", keyword);
        paramsMap.put("channel", channel);
        paramsMap.put("pagesize", "10");
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageindex";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    /**
     * A blank username opens nothing; otherwise the zone page gets it as "userId".
     */
    private void toZoneActivity(String userName){
        if(TextUtils.isEmpty(userName))
            return;

        Intent intent=new Intent();
        intent.setClass(context, ZoneActivity.class);
        intent.putExtra("userId", userName);
        context.startActivity(intent);
    }

    /**
     * Same request as in the combined adapter. On code 1 with a non-null body, the item's status
     * is overwritten from the response and notifyDataSetChanged rebinds the row.
     */
    private void doFollowOperation(final FollowSearchResponse.FollowSearch followSearch){

        if(followSearch.status==0){
            String status="1";
            final FollowOperationProtocol pro = new FollowOperationProtocol(followSearch.username, status);
            TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
                @Override
                public void onComplete(int code, KyException e, Bundle data) {
                    if (code == 1) {
                        AddFollowResponse response = pro.getResponse();
                        if (response != null && response.data != null) {
                            followSearch.status = response.data.status;
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }
}
