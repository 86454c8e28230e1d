/*
 * Shows a paged, pull-to-refresh list of multi-video docks. It supplies the PullRefreshAdapter
 * overrides: the list URL, the page key pageIndex, the request parameters, the response class and
 * the pulling of rows out of the response. dockType and keyword are adapter state that is read
 * each time parameters are built, so a change made through the setters shows up in the next
 * request. Each row shows the publisher, title, start time, type, cover and a state icon, and a
 * tap opens the detail screen only when the network is available.
 */
package com.velmetia.multivideo.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.velmetia.middleplugin.utils.ToastUtil;
import com.velmetia.multivideo.R;
import com.velmetia.multivideo.activity.MultiVideoDetailActivity;
import com.velmetia.multivideo.holder.MultiVideoViewHolder;
import com.velmetia.multivideo.task.data.MultiVideioListReponse;
import com.velmetia.multivideo.task.data.mode.MultiVideoInfo;
import com.ky.syntask.image.ImageLoader;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 多视频的列表的适配器
 */
public class MultiVideoAdapter extends PullRefreshAdapter {

    /**
     * Sent as a string; because "" + dockType is used, setDockType(null) would send the text
     * "null".
     */
    private String dockType = "0";
    // 搜索的条件
    private String keyword = "";

    public MultiVideoAdapter(Context context) {
        // The no-data tip is read from resources once, when the adapter is built.
        super(context, context.getString(R.string.no_data_tip));
    }

    @Override
    public String onGetUrl() {
        return ApiConfig.getInstance().multiVideoListUrl;
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageIndex";
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int page) {
        // The page argument is not read here; the page size is fixed at 10.
        params.put("dockType", "" + dockType);
        params.put("keyword", keyword);
        params.put("pageSize", "10");
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return MultiVideioListReponse.class;
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int requestCode) {
        // A null response gives a null list instead of throwing; any other response type would
        // fail this cast.
        final MultiVideioListReponse multiVideoResponse = (MultiVideioListReponse) response;
        if (multiVideoResponse != null) {
            return multiVideoResponse.data;
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout_ attributes on the item's root are not
        // applied against the RecyclerView.
        View itemLayout = inflater.inflate(R.layout.multiview_item_layout, null, false);
        return new MultiVideoViewHolder(context, itemLayout);
    }

    public void setDockType(String dockType) {
        this.dockType = dockType;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    private void openDetail(int dockId) {
        // With no network the user gets a toast and no screen is opened.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.showToast(context, R.string.net_no_work);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, MultiVideoDetailActivity.class);
        // The detail screen reads the dock id under the key "com.fentavik.int".
        intent.putExtra("com.fentavik.int", dockId);
        context.startActivity(intent);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        MultiVideoViewHolder viewHolder = (MultiVideoViewHolder) holder;
        // Rows come from the base class's data list, and index must lie within it.
        final MultiVideoInfo info = (MultiVideoInfo) (data.get(index));
        if (info != null) {
            viewHolder.nameView.setText(info.showName);
            //头像显示
            ImageLoader.getInstance().loadFaceImage(info.facePhoto, viewHolder.faceView);
            viewHolder.titleView.setText(info.dockTitle);
            viewHolder.beginTimeView.setText(info.dockBeginTime);
            viewHolder.typeView.setText(info.dockTypeDesc);
            //图片显示
            ImageLoader.getInstance().loadImageCached(info.dockImg, viewHolder.coverView);
            // Only states 1, 2 and 3 have icons; any other value sets no icon in this bind.
            if (info.dockState == 1) {
                viewHolder.stateView.setImageResource(R.drawable.ic_video_appling);
            } else if (info.dockState == 2) {
                viewHolder.stateView.setImageResource(R.drawable.ic_video_ing);
            } else if (info.dockState == 3) {
                viewHolder.stateView.setImageResource(R.drawable.ic_video_complete);
            }
            // A new listener is set on every bind and captures this row's info, so a recycled view
            // opens the dock it currently shows.
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(info.dockId);
                }
            });
        }
    }
}
