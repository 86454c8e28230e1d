/*
 * Pages through business-card exchange records and binds each one's photo, name, time and state
 * text. A tap passes the record's card id and its receiver's user id to a listener. updateCard
 * lets the screen mark a record as exchanged in place after an approval. It edits the loaded
 * objects, and the next bind shows state 2 with its agree time.
 */
package com.fentavik.adapter.card;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ky.keyiimageview.CircleImageView;
import com.ky.syntask.image.ImageLoader;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.request.ApiConfig;
import com.fentavik.R;
import com.fentavik.protocol.data.CardRecordListResponse;
import com.fentavik.protocol.data.mode.CardRecordListInfo;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 交换名片记录列表：点击一条记录时交出名片id和对方的用户id
 */
public class CardRecordAdapter extends MyRefreshRecyclerBaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(int cardId, String userId);
    }

    /**
     * Optional. When null, taps are ignored.
     */
    private OnItemClickListener listener;

    public CardRecordAdapter(Context context) {
        super(context, context.getString(R.string.no_data_tip));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 名片交换已同意：把这条记录改为已交换
     */
    public void updateCard(int cardId) {
        // Every loaded record with this card id is updated, not just the first. No notify call is
        // made here, so rows already on screen change only when they are bound again.
        for (BaseData data : mDataList) {
            CardRecordListInfo info = (CardRecordListInfo) data;
            if (info != null && info.cardId == cardId) {
                // State 2 is the value onBindViewHolder checks to show agreeTime instead of
                // createTime.
                info.state = 2;
                info.stateDesc = "已交换";
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CardRecordListInfo info = (CardRecordListInfo) mDataList.get(position);
        if (info == null) {
            return;
        }
        RecordViewHolder viewHolder = (RecordViewHolder) holder;
        ImageLoader.getInstance().loadFaceImage(info.facePhoto, viewHolder.photoView);
        viewHolder.nameView.setText(info.userName);
        // Example: a record in state 2 shows its agreeTime; any other state shows createTime.
        viewHolder.timeView.setText(info.state == 2 ? info.agreeTime : info.createTime);
        viewHolder.stateView.setText(info.stateDesc);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The user id handed over is the record's receiver field.
                    listener.onItemClick(info.cardId, info.receiver);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.card_record_item, parent, false);
        return new RecordViewHolder(view);
    }

    @Override
    public String onGetPageParameterKey() {
        // The page number is sent under "pageIndex".
        return "pageIndex";
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return CardRecordListResponse.class;
    }

    @Override
    public String onGetUrl() {
        return ApiConfig.getInstance().cardRecordListUrl;
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse data, int page) {
        CardRecordListResponse response = (CardRecordListResponse) data;
        if (response != null && response.data != null) {
            // The response's data field is the page list itself. The method returns null when the
            // response or its data is missing.
            return response.data;
        }
        return null;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int page) {
        params.put("pageSize", "10");
    }

    private class RecordViewHolder extends RecyclerView.ViewHolder {
        CircleImageView photoView;
        TextView nameView;
        TextView timeView;
        TextView stateView;

        RecordViewHolder(View view) {
            super(view);
            photoView = (CircleImageView) view.findViewById(R.id.cv_card_record_photo);
            nameView = (TextView) view.findViewById(R.id.tv_card_record_name);
            timeView = (TextView) view.findViewById(R.id.tv_card_record_time);
            stateView = (TextView) view.findViewById(R.id.tv_card_record_state);
        }
    }
}
