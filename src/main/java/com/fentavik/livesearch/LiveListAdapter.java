/*
 * Shows a paged, keyword-filtered list of live events that the base refreshing adapter fetches,
 * with these overrides giving the response class, URL, page key and request parameters. Each row
 * binds the host's avatar and name, a full-width 16:9 cover, a state badge, and type, title and
 * start time. A row tap is routed by actState: below 3 it opens the event detail; at 3 it opens
 * recording for the logged-in host or starts playback for anyone else; above 3 it opens the item's
 * web page. setKeyword changes what later requests search for.
 */
package com.fentavik.livesearch;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmetia.middleplugin.utils.ToastUtil;
import com.ky.keyiimageview.CircleImageView;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.image.ImageLoader;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.utils.NetworkUtils;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.LiveDetailActivity;
import com.fentavik.activity.WebViewActivity;
import com.fentavik.protocol.data.GetLiveListResponse;
import com.fentavik.protocol.data.mode.KeyiLiveInfo;
import com.fentavik.utils.DisplayUtils;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class LiveListAdapter extends MyRefreshRecyclerBaseAdapter {

    /**
     * Starts empty, so requests carry an empty keyword until setKeyword is called.
     */
    private String keyword = "";

    public LiveListAdapter(Context context) {
        super(context, context.getString(R.string.no_data_tip));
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
    public String onGetPageParameterKey() {
        return "pageIndex";
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int newPageNum) {
        params.put("pageSize", "10");
        // The current keyword is read each time params are built, so a new keyword takes effect
        // from the next request.
        params.put("keyword", "" + keyword);
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int page) {
        GetLiveListResponse r = (GetLiveListResponse) response;
        // Only a missing response or a missing list becomes null; an empty list is passed back as
        // an empty page.
        if (r == null || r.data == null) {
            return null;
        } else {
            return r.data;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.live_item_layout, null, false);
        RecyclerView.ViewHolder holder = new LiveViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LiveViewHolder vh = (LiveViewHolder) holder;
        final KeyiLiveInfo data = (KeyiLiveInfo) mDataList.get(position);
        // A null entry binds nothing and leaves the holder as it was.
        if (data != null) {

            // Fields missing from this item are cleared, so a recycled holder shows no values from
            // an earlier item.
            if (!TextUtils.isEmpty(data.facePhoto)) {
                ImageLoader.getInstance().loadFaceImage(data.facePhoto, vh.faceView);
            } else {
                vh.faceView.setImageResource(R.drawable.face_default_img);
            }

            if (!TextUtils.isEmpty(data.showName)) {
                vh.nameView.setText(data.showName);
            } else {
                vh.nameView.setText("");
            }

            // Cover fills the screen width at a 16:9 ratio
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vh.coverView.getLayoutParams();
            params.width = DisplayUtils.getScreenWidth(mContext);
            // For example, a 1080-pixel-wide screen gives a 1080 by 607 cover, since integer
            // division drops the half from 607.5.
            params.height = params.width * 9 / 16;
            vh.coverView.setLayoutParams(params);

            if (!TextUtils.isEmpty(data.actImg)) {
                ImageLoader.getInstance().loadImageCached(data.actImg, vh.coverView);
            } else {
                vh.coverView.setImageResource(R.drawable.img_empty);
            }
            // actState 3 gets the in-progress icon, 4 or 6 the ended icon, and every other value,
            // 5 included, the trailer icon.
            if (data.actState == 3) {
                vh.stateView.setImageResource(R.drawable.icon_live_ing);
            } else if (data.actState == 4 || data.actState == 6) {
                vh.stateView.setImageResource(R.drawable.icon_live_end);
            } else {
                vh.stateView.setImageResource(R.drawable.icon_live_trailer);
            }
            if (!TextUtils.isEmpty(data.actTypeDesc)) {
                vh.typeView.setText(data.actTypeDesc);
            } else {
                vh.typeView.setText("");
            }
            if (!TextUtils.isEmpty(data.actTitle)) {
                vh.titleView.setText(data.actTitle);
            } else {
                vh.titleView.setText("");
            }
            if (!TextUtils.isEmpty(data.beginTime)) {
                vh.timeView.setText(data.beginTime);
            } else {
                vh.timeView.setText("");
            }
            vh.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Routing uses thresholds unlike the badge: 5 goes to the web page like 4 and
                    // 6, though its badge is the trailer icon.
                    if (data.actState < 3) {
                        openLiveDetail(data.actId, data.userId);
                    } else if (data.actState == 3) {
                        // Only a logged-in user whose id matches the event's userId goes to
                        // recording; everyone else, logged out or not, gets playback.
                        if (UserSession.hasLoginInfo() && data.userId.equals(UserSession.getUserId())) {
                            openRecord(data.actId);
                        } else {
                            startLivePlay(data.actId);
                        }
                    } else {
                        openWebPage(data.url);
                    }
                }
            });
        }
    }

    /**
     * The player activity is named by a string within this app's package. The id is sent as a
     * string extra, unlike the int extra the detail and record screens get.
     */
    private void startLivePlay(int actId) {
        Intent intent = new Intent();
        intent.putExtra("intent.key.user.actId", actId + "");
        intent.setComponent(new ComponentName(mContext.getPackageName(), "com.fentavik.livemodule.keyi.LivePlayActivity"));
        mContext.startActivity(intent);
    }

    private void openLiveDetail(int actId, String userId) {
        // With no network, the detail screen is not opened and a toast is shown instead.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtil.showToast(mContext, R.string.net_no_work);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(mContext, LiveDetailActivity.class);
        intent.putExtra("com.fentavik.int", actId);
        intent.putExtra("com.fentavik.string", userId);
        mContext.startActivity(intent);
    }

    private void openRecord(int actId) {
        // Any failure to start the recorder, such as ActivityNotFoundException when the named
        // activity is absent, is printed and swallowed, so the tap does nothing.
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(mContext.getPackageName(), "com.fentavik.livemodule.keyi.KeyiRecordActivity"));
            intent.putExtra("com.fentavik.int", actId);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openWebPage(String url) {
        Intent intent = new Intent();
        intent.setClass(mContext, WebViewActivity.class);
        intent.putExtra("com.fentavik.string", url);
        mContext.startActivity(intent);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Views are looked up once per holder; typeView reads the title id and titleView the content
     * id.
     */
    private class LiveViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private CircleImageView faceView;
        private TextView nameView;
        private ImageView coverView;
        private ImageView stateView;
        private TextView typeView;
        private TextView titleView;
        private TextView timeView;

        public LiveViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout)itemView.findViewById(R.id.ll_item);
            faceView = (CircleImageView) itemView.findViewById(R.id.iv_live_item_facephoto);
            nameView = (TextView) itemView.findViewById(R.id.tv_live_item_showname);
            coverView = (ImageView) itemView.findViewById(R.id.iv_live_item_image);
            stateView = (ImageView) itemView.findViewById(R.id.iv_live_item_state);
            typeView = (TextView) itemView.findViewById(R.id.tv_live_item_title);
            titleView = (TextView) itemView.findViewById(R.id.tv_live_item_content);
            timeView = (TextView) itemView.findViewById(R.id.tv_live_item_time);
        }
    }
}
