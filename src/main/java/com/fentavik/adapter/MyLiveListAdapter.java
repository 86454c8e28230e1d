/*
 * Lists live events fetched page by page in a RecyclerView, with loading handled by the inherited
 * refresh base class. The on* hooks supply the URL, response type, page key and request
 * parameters, and onRefreshData returns the response's data list. onBindViewHolder reads each row
 * from the inherited mDataList. The type given at construction is sent with every request and also
 * decides whether a row's record label appears. Row clicks pass the whole KeyiLiveInfo and its
 * position to the listener.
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
import com.fentavik.protocol.data.GetMyLiveListResponse;
import com.fentavik.protocol.data.mode.KeyiLiveInfo;
import com.fentavik.utils.DisplayUtils;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class MyLiveListAdapter extends MyRefreshRecyclerBaseAdapter {
    private OnLiveItemClickListener itemClickListener;
    /**
     * Defaults to 1 but is always overwritten by the constructor; it is sent as the type request
     * parameter and checked in onBindViewHolder.
     */
    private int type = 1;

    public interface OnLiveItemClickListener {
        void onItemClick(KeyiLiveInfo info, int position);
    }

    public MyLiveListAdapter(Context context, String emptyTip, int type) {
        super(context, emptyTip);
        this.type = type;
    }

    /**
     * Optional; when none is set, row clicks do nothing.
     */
    public void setItemClickListener(OnLiveItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows share one layout, so viewType is ignored; the view is inflated without a
        // parent.
        View view = mInflater.inflate(R.layout.live_item_layout, null, false);
        return new MyLiveViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyLiveViewHolder liveViewHolder = (MyLiveViewHolder) holder;
        final int pos = position;
        // Rows come from the base class's mDataList and are cast to KeyiLiveInfo; the bound
        // position is also captured for the click callback.
        final KeyiLiveInfo info = (KeyiLiveInfo) mDataList.get(position);
        if (info != null) {
            if (!TextUtils.isEmpty(info.facePhoto)) {
                ImageLoader.getInstance().loadFaceImage(info.facePhoto,
                        liveViewHolder.faceView);
            } else {
                liveViewHolder.faceView.setImageResource(R.drawable.face_default_img);
            }
            if (!TextUtils.isEmpty(info.showName)) {
                liveViewHolder.nameView.setText(info.showName);
            } else {
                liveViewHolder.nameView.setText("");
            }
            // Same 16:9 sizing as width * 9 / 16 with integer division: a 720-pixel-wide screen
            // gives 405 pixels high.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) liveViewHolder.imageView.getLayoutParams();
            lp.width = DisplayUtils.getScreenWidth(mContext);
            lp.height = lp.width * 9 / 16;
            liveViewHolder.imageView.setLayoutParams(lp);
            if (!TextUtils.isEmpty(info.actImg)) {
                ImageLoader.getInstance().loadImageCached(info.actImg,
                        liveViewHolder.imageView);
            } else {
                liveViewHolder.imageView.setImageResource(R.drawable.img_empty);
            }
            // 3 shows icon_live_ing, 4 and 6 show icon_live_end, and 5 or any other state shows
            // icon_live_trailer.
            switch (info.actState) {
                case 3:
                    liveViewHolder.stateView.setImageResource(R.drawable.icon_live_ing);
                    break;
                case 4:
                    liveViewHolder.stateView.setImageResource(R.drawable.icon_live_end);
                    break;
                case 6:
                    liveViewHolder.stateView.setImageResource(R.drawable.icon_live_end);
                    break;
                case 5:
                    liveViewHolder.stateView.setImageResource(R.drawable.icon_live_trailer);
                    break;
                default:
                    liveViewHolder.stateView.setImageResource(R.drawable.icon_live_trailer);
                    break;
            }
            if (!TextUtils.isEmpty(info.actTitle))
                liveViewHolder.titleView.setText(info.actTitle);
            else
                liveViewHolder.titleView.setText("");
            if (!TextUtils.isEmpty(info.beginTime))
                liveViewHolder.timeView.setText(info.beginTime);
            else
                liveViewHolder.timeView.setText("");
            // The record label shows only when type is 1 and actState is 0 to 3. For example, type
            // 1 with state 3 shows it, while type 1 with state 4, or any other type, hides it.
            // Both branches set the visibility, so a recycled holder is always reset.
            if (type == 1) {
                if (info.actState == 0 || info.actState == 1 || info.actState == 2 || info.actState == 3) {
                    liveViewHolder.recordView.setVisibility(View.VISIBLE);
                } else {
                    liveViewHolder.recordView.setVisibility(View.GONE);
                }
            } else {
                liveViewHolder.recordView.setVisibility(View.GONE);
            }

            // The listener is replaced on every bind, so a reused holder reports the info and
            // position it was last bound with.
            liveViewHolder.layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (null != itemClickListener) {
                        itemClickListener.onItemClick(info, pos);
                    }
                }
            });
        }
    }

    @Override
    public String onGetUrl() {
        return ApiConfig.getInstance().myLiveListUrl;
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return GetMyLiveListResponse.class;
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageIndex";
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params,
                                      int pageIndex) {
        // The page size is fixed at 10 and the constructor's type goes out as a string, for
        // example "1"; the page number itself is not put here.
        params.put("pageSize", "10");
        params.put("type", type + "");
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(
            BaseResponse response, int pageIndex) {
        GetMyLiveListResponse mResponse = (GetMyLiveListResponse) response;
        // A null response yields null; otherwise the response's data list is returned as is, and
        // it may itself be null.
        if (null != mResponse) {
            return mResponse.data;
        }
        return null;
    }

    /**
     * Looks up the row's child views once when the holder is created, so each bind only sets their
     * values.
     */
    private class MyLiveViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private TextView titleView;
        private TextView timeView;
        private TextView recordView;
        private CircleImageView faceView;
        private ImageView imageView;
        private ImageView stateView;
        private TextView nameView;

        public MyLiveViewHolder(View view) {
            super(view);
            layout = (LinearLayout) view
                    .findViewById(R.id.ll_item);
            faceView = (CircleImageView) view
                    .findViewById(R.id.iv_live_item_facephoto);
            nameView = (TextView) view
                    .findViewById(R.id.tv_live_item_showname);
            imageView = (ImageView) view
                    .findViewById(R.id.iv_live_item_image);
            stateView = (ImageView) view
                    .findViewById(R.id.iv_live_item_state);
            titleView = (TextView) view
                    .findViewById(R.id.tv_live_item_title);
            TextView contentView = (TextView) view
                    .findViewById(R.id.tv_live_item_content);
            timeView = (TextView) view
                    .findViewById(R.id.tv_live_item_time);
            recordView = (TextView) view.findViewById(R.id.tv_record);
        }
    }
}
