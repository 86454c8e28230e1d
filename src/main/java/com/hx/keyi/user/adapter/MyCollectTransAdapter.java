/*
 * Pages through the signed-in user's saved items for one channel and shows their titles in a
 * pull-to-refresh list. The base adapter uses onGetUrl, onSetRequestParams and onGetResponseType
 * for each request and takes the rows from onRefreshData. Taps and deletions go to the hosting
 * activity through ClickInterface. A click reports the row position, and a long press asks for
 * confirmation before reporting the item's id and channel for removal.
 */
package com.hx.keyi.user.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.hx.keyi.DataManager;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.base.BasePullToRefreshListAdapter;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.CollectionListResponse;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyCollectTransAdapter extends BasePullToRefreshListAdapter {

    private LayoutInflater mInflater;
    private BaseActivity mContext;
    /**
     * The hosting activity itself. The constructor casts it, so an activity that does not
     * implement ClickInterface causes a ClassCastException when the adapter is created.
     */
    private  ClickInterface callBack;
    /**
     * Optional search text set through setKeyWord; sent only when non-empty.
     */
    String keyword;
    /**
     * Sent with every request as the "channel" parameter.
     */
    private String channel;
    public MyCollectTransAdapter(BaseActivity mContext,String channel) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        callBack = (ClickInterface)mContext;
        this.channel = channel;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder ha;
        if (convertView == null) {
            ha = new Holder();
            convertView = mInflater.inflate(R.layout.my_collection_list_item, null);
            ha.tvName = (TextView) convertView.findViewById(R.id.tv_my_collection_list_item_name);
            convertView.setTag(ha);
        } else {
            ha = (Holder) convertView.getTag();
        }

        // The base adapter's getItem result is cast to CollectionInfo; a null item skips binding.
        final CollectionListResponse.CollectionList.CollectionInfo collectionInfo = (CollectionListResponse.CollectionList.CollectionInfo)getItem(position);
        if(collectionInfo != null){
            ha.tvName.setText(collectionInfo.title);

            //删除项
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The button labelled common_confirm is wired as the negative button and calls
                    // remove with the item's id as text and the item's own channel. The
                    // common_cancel button only closes the dialog. What removal does is up to the
                    // ClickInterface implementation.
                    final AlertDialog dialog = new AlertDialog.Builder(mContext)
                            .setMessage(mContext.getResources().getString(R.string.make_sure_to_delete))
                            .setNegativeButton(
                                    mContext.getResources().getString(R.string.common_confirm),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // 删除收藏项
                                            if(callBack != null){
                                                callBack.remove(String.valueOf(collectionInfo.id),collectionInfo.channel);
                                            }
                                            dialog.dismiss();
                                        }
                                    }).setPositiveButton(mContext.getResources().getString(R.string.common_cancel), new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }

                                    }).create();

                    dialog.show();
                    // Returning true consumes the long press, so the row's click does not also fire.
                    return true;
                }
            });
            convertView.setOnClickListener(new MyOnClickListener(position));
        }





        return convertView;
    }

    private class Holder {

        public TextView tvName;

    }

    /**
     * Holds the row position at bind time and hands it to ClickInterface.click, leaving the
     * activity to look the item up.
     */
    private class MyOnClickListener implements View.OnClickListener {

        private int position = 0;
        public MyOnClickListener(int position) {
            this.position = position;
        }
        @Override
        public void onClick(View view) {
            if(callBack != null){
                callBack.click(position);
            }
        }
    }

    /**
     * Example: a page of 7 items sets isEnd and calls setUiState(2), while a page of exactly 10
     * leaves isEnd false so another page can be requested. A null response, data or inner list
     * also ends paging, and the method then returns null instead of a list.
     */
    @Override
    public ArrayList<CollectionListResponse.CollectionList.CollectionInfo> onRefreshData(BaseResponse response) {
        CollectionListResponse mResponse = (CollectionListResponse) response;
        // 设置当前List状态，如果最后一页等于10说明还有更多数据，否则数据已经结束
        if (null == mResponse || null == mResponse.data || null == mResponse.data || null == mResponse.data.data || mResponse.data.data.size() < 10) {
            isEnd = true;
            setUiState(2);
        } else {
            isEnd = false;
        }

        return null == mResponse || null == mResponse.data ||  null == mResponse.data.data ? null : mResponse.data.data;
    }

    @Override
    public String onGetUrl() {
        return "http://api.example/hxuser/GetMyShouCangList";
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return CollectionListResponse.class;
    }

    /**
     * pagesize must stay in step with the 10 checked in onRefreshData. Otherwise a full page would
     * be read as the last one, or a short page as not the last.
     */
    @Override
    public void onSetRequestParams(HashMap<String, String> paramsMap) {
        paramsMap.put("username", DataManager.getUserName());
        if (!TextUtils.isEmpty(keyword))
            paramsMap.put("keyword", keyword);
        paramsMap.put("pagesize", "10");
        paramsMap.put("channel",channel);
    }

    @Override
    public void setKeyWord(String keyWord) {
        this.keyword = keyWord;
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageindex";
    }

    public interface ClickInterface{
        /**
         * 移除项
         * @param newsID
         * @param channel
         */
        void remove(String newsID,String channel);
        /**
         * 点击项
         * @param item
         */
        void click(int item);
    }
}
