/*
 * Pages through the saved business-card list and binds each card's photo, name, verified mark,
 * company, phone and email. Two click targets on each row report to one listener. The whole row
 * passes the owner's identity type, user id, name, company, photo and expert type. The phone text
 * passes the number to dial. Loading is driven by the refresh base adapter through the URL,
 * response class, page key and parameters overridden here, and each page comes from onRefreshData.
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
import com.fentavik.protocol.data.CardCollectListResponse;
import com.fentavik.protocol.data.mode.CardCollectListInfo;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 名片夹列表：点击名片打开其主页（按身份），点击电话拨号
 */
public class CardCollectAdapter extends MyRefreshRecyclerBaseAdapter {

    public interface OnItemClickListener {
        /**
         * type为身份（1个人，2专家，3高校），photoType为专家类别
         */
        void onItemClick(int type, String userId, String showName, String compName, String facePhoto, int photoType);

        void onDial(String phoneNum);
    }

    /**
     * Optional. When null, both row taps and phone taps do nothing.
     */
    private OnItemClickListener listener;

    public CardCollectAdapter(Context context) {
        super(context, context.getString(R.string.no_data_tip));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CardCollectListInfo info = (CardCollectListInfo) mDataList.get(position);
        // A null entry is skipped and the recycled holder keeps its previous content.
        if (info == null) {
            return;
        }
        CardViewHolder viewHolder = (CardViewHolder) holder;
        ImageLoader.getInstance().loadFaceImage(info.facePhoto, viewHolder.photoView);
        viewHolder.nameView.setText(info.userName);
        // GONE rather than INVISIBLE, so unverified cards leave no blank gap.
        viewHolder.authView.setVisibility(info.isAuth ? View.VISIBLE : View.GONE);
        viewHolder.companyView.setText(info.compName);
        viewHolder.mobileView.setText(info.mobile);
        viewHolder.emailView.setText(info.email);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // identityType and expertType are passed through as they are; the listener
                    // chooses which profile to open from them.
                    listener.onItemClick(info.identityType, info.userId, info.userName, info.compName, info.facePhoto, info.expertType);
                }
            }
        });
        // The phone text has its own click listener, so a tap on it dials instead of opening the
        // card.
        viewHolder.mobileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDial(info.mobile);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.card_collect_item, parent, false);
        return new CardViewHolder(view);
    }

    @Override
    public String onGetPageParameterKey() {
        // The page number is sent under "pageIndex".
        return "pageIndex";
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return CardCollectListResponse.class;
    }

    @Override
    public String onGetUrl() {
        return ApiConfig.getInstance().cardCollectListUrl;
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse data, int page) {
        CardCollectListResponse response = (CardCollectListResponse) data;
        if (response != null && response.data != null) {
            // Here the response's data field is itself the page list. The method returns null when
            // the response or its data is missing.
            return response.data;
        }
        return null;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int page) {
        // Only the page size is added, ten cards per page.
        params.put("pageSize", "10");
    }

    private class CardViewHolder extends RecyclerView.ViewHolder {
        CircleImageView photoView;
        TextView nameView;
        TextView authView;
        TextView companyView;
        TextView mobileView;
        TextView emailView;

        CardViewHolder(View view) {
            super(view);
            photoView = (CircleImageView) view.findViewById(R.id.cv_card_photo);
            nameView = (TextView) view.findViewById(R.id.tv_card_name);
            authView = (TextView) view.findViewById(R.id.tv_card_auth);
            companyView = (TextView) view.findViewById(R.id.tv_card_company);
            mobileView = (TextView) view.findViewById(R.id.tv_card_mobile);
            emailView = (TextView) view.findViewById(R.id.tv_card_email);
        }
    }
}
