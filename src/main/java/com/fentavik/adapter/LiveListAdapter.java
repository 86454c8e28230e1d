/*
 * Shows a paging list of live broadcasts; each row has the host's avatar and name, a full-width
 * cover, a state badge, a type, a title and a start time. The base adapter's hooks ask the live
 * list URL for pages of ten and return the response's data list as rows. Row taps are not handled
 * here: they go to an OnLiveClickListener set by the owner, with the item and its position.
 */
package com.fentavik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ky.keyiimageview.CircleImageView;
import com.ky.syntask.image.ImageLoader;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.request.ApiConfig;
import com.fentavik.R;
import com.fentavik.protocol.data.GetLiveListResponse;
import com.fentavik.protocol.data.mode.KeyiLiveInfo;
import com.fentavik.utils.DisplayUtils;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class LiveListAdapter extends MyRefreshRecyclerBaseAdapter {

    /**
     * Optional; without it a row tap does nothing.
     */
    private OnLiveClickListener listener;

    public LiveListAdapter(Context context) {
        super(context, context.getString(R.string.no_data_tip));
    }

    public void setOnLiveClickListener(OnLiveClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LiveViewHolder itemHolder = (LiveViewHolder) holder;
        // A null item leaves the recycled row unchanged.
        final KeyiLiveInfo data = (KeyiLiveInfo) mDataList.get(position);
        if (data != null) {
            // Text and image fields are set when present and cleared otherwise, so a recycled row
            // keeps nothing from its previous entry.
            if (!TextUtils.isEmpty(data.facePhoto)) {
                ImageLoader.getInstance().loadFaceImage(data.facePhoto, itemHolder.facePhoto);
            } else {
                itemHolder.facePhoto.setImageResource(R.drawable.face_default_img);
            }

            if (!TextUtils.isEmpty(data.showName)) {
                itemHolder.showName.setText(data.showName);
            } else {
                itemHolder.showName.setText("");
            }

            // The cover is sized from the screen on each bind as a 16:9 box: a 1080-pixel screen
            // gives 1080 by 607, since integer division drops the half.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemHolder.coverImage.getLayoutParams();
            params.width = DisplayUtils.getScreenWidth(mContext);
            params.height = params.width * 9 / 16;
            itemHolder.coverImage.setLayoutParams(params);

            if (!TextUtils.isEmpty(data.actImg)) {
                ImageLoader.getInstance().loadImageCached(data.actImg, itemHolder.coverImage);
            } else {
                itemHolder.coverImage.setImageResource(R.drawable.img_empty);
            }

            // actState 3 shows the live badge, 4 or 6 the ended badge, and any other value the
            // trailer badge.
            if (data.actState == 3) {
                itemHolder.stateImage.setImageResource(R.drawable.icon_live_ing);
            } else if (data.actState == 4 || data.actState == 6) {
                itemHolder.stateImage.setImageResource(R.drawable.icon_live_end);
            } else {
                itemHolder.stateImage.setImageResource(R.drawable.icon_live_trailer);

            }

            if (!TextUtils.isEmpty(data.actTypeDesc)) {
                itemHolder.typeView.setText(data.actTypeDesc);
            } else {
                itemHolder.typeView.setText("");
            }

            if (!TextUtils.isEmpty(data.actTitle)) {
                itemHolder.titleView.setText(data.actTitle);
            } else {
                itemHolder.titleView.setText("");
            }

            if (!TextUtils.isEmpty(data.beginTime)) {
                itemHolder.timeView.setText(data.beginTime);
            } else {
                itemHolder.timeView.setText("");
            }

            itemHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Passes the item together with the position it was bound at.
                        listener.onLiveClick(data, position);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent; the RecyclerView's layout manager gives the row its layout
        // parameters when it is added.
        View view = mInflater.inflate(R.layout.live_item_layout, null, false);
        return new LiveViewHolder(view);
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageIndex";
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return GetLiveListResponse.class;
    }

    @Override
    public String onGetUrl() {
        return ApiConfig.getInstance().liveListUrl;
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int id) {
        GetLiveListResponse reponse = (GetLiveListResponse) response;

        // Unlike most of the other lists, an empty data list is returned as it is; only a missing
        // response or missing list gives null.
        if (reponse != null && reponse.data != null) {
            return reponse.data;
        } else {
            return null;
        }
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int id) {
        // Only a page size of 10 is added here.
        params.put("pageSize", "10");
    }

    /**
     * Looks up the row's children once per inflated view; typeView and titleView are bound to the
     * title and content ids.
     */
    private class LiveViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout itemLayout;
        private CircleImageView facePhoto;
        private TextView showName;
        private ImageView coverImage;
        private ImageView stateImage;
        private TextView typeView;
        private TextView titleView;
        private TextView timeView;

        public LiveViewHolder(View view) {
            super(view);

            itemLayout = (LinearLayout) view.findViewById(R.id.ll_item);
            facePhoto = (CircleImageView) view.findViewById(R.id.iv_live_item_facephoto);
            showName = (TextView) view.findViewById(R.id.tv_live_item_showname);
            coverImage = (ImageView) view.findViewById(R.id.iv_live_item_image);
            stateImage = (ImageView) view.findViewById(R.id.iv_live_item_state);
            typeView = (TextView) view.findViewById(R.id.tv_live_item_title);
            titleView = (TextView) view.findViewById(R.id.tv_live_item_content);
            timeView = (TextView) view.findViewById(R.id.tv_live_item_time);
        }
    }

    /**
     * Implemented by the screen that owns the list, which decides what a tap opens.
     */
    public interface OnLiveClickListener {
        void onLiveClick(KeyiLiveInfo data, int position);
    }
}
