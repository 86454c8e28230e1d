/*
 * Shows a paged, pull-to-refresh list of the user's own video docks, where the type given to the
 * constructor is sent with every request. When type is 1, each row also shows an audit label and
 * an audit button, whose tap reports the row position to the OnAuditClickListener. setUpdatedInfo
 * stores one edited dock. The next bind of a row with the same dockId copies that dock's fields
 * into the row's object and then clears it, so an edit shows without reloading. A tap on a row
 * opens the detail screen when the network is available.
 */
package com.velmetia.multivideo.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.velmetia.middleplugin.utils.ToastUtil;
import com.velmetia.multivideo.R;
import com.velmetia.multivideo.activity.MultiVideoDetailActivity;
import com.velmetia.multivideo.holder.MultiVideoViewHolder;
import com.velmetia.multivideo.task.data.MyMultiVideoRsponse;
import com.velmetia.multivideo.task.data.mode.MultiVideoInfo;
import com.ky.syntask.image.ImageLoader;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的视频
 */
public class MyMultiVideoAdapter extends PullRefreshAdapter {

    public interface OnAuditClickListener {
        public void onAuditClick(int position);
    }

    private OnAuditClickListener auditListener;

    /**
     * Set by the constructor, sent as the "type" request parameter, and it decides whether the
     * audit views are shown.
     */
    private int type = 1;
    /**
     * Stays pending until a row with a matching dockId is bound; if no such row is bound, it
     * remains set.
     */
    private MultiVideoInfo updatedInfo;

    public MyMultiVideoAdapter(Context context, int type, String noDataTip, Fragment fragment) {
        super(context, noDataTip);
        this.type = type;
    }

    @Override
    public String onGetUrl() {
        return ApiConfig.getInstance().myMultiVideoListUrl;
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageIndex";
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int page) {
        // Parameters are built from adapter state only: a fixed page size of 10, and type as text,
        // so type 2 is sent as "2".
        params.put("pageSize", "10");
        params.put("type", "" + type);
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return MyMultiVideoRsponse.class;
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int requestCode) {
        final MyMultiVideoRsponse multiVideoResponse = (MyMultiVideoRsponse) response;
        if (multiVideoResponse != null) {
            return multiVideoResponse.data;
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayout = inflater.inflate(R.layout.multiview_item_layout, null, false);
        return new MultiVideoViewHolder(context, itemLayout);
    }

    private void openDetail(int dockId, int position) {
        // With no network only a toast is shown; the position argument is not used for the launch.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.showToast(context, R.string.net_no_work);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, MultiVideoDetailActivity.class);
        intent.putExtra("com.fentavik.int", dockId);
        context.startActivity(intent);
    }

    public void setAuditListener(OnAuditClickListener auditListener) {
        this.auditListener = auditListener;
    }

    public void setUpdatedInfo(MultiVideoInfo info) {
        // This does not refresh the list; the change only appears once the matching row is bound
        // again.
        this.updatedInfo = info;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MultiVideoViewHolder viewHolder = (MultiVideoViewHolder) holder;
        final MultiVideoInfo info = (MultiVideoInfo) (data.get(position));
        if (info != null) {
            // Rows are matched by dockId. For example, an updatedInfo with dockId 7 and dockState
            // 3 turns the bound row with dockId 7 to state 3, and updatedInfo then becomes null.
            if (updatedInfo != null && updatedInfo.dockId == info.dockId) {
                info.dockId = updatedInfo.dockId;
                info.createTime = updatedInfo.createTime;
                info.dockBeginTime = updatedInfo.dockBeginTime;
                info.dockContent = updatedInfo.dockContent;
                info.dockEndTime = updatedInfo.dockEndTime;
                info.dockImg = updatedInfo.dockImg;
                info.dockState = updatedInfo.dockState;
                info.dockStateDesc = updatedInfo.dockStateDesc;
                info.dockStateOrder = updatedInfo.dockStateOrder;
                info.facePhoto = updatedInfo.facePhoto;
                info.dockType = updatedInfo.dockType;
                info.dockTypeDesc = updatedInfo.dockTypeDesc;
                info.showName = updatedInfo.showName;
                info.userId = updatedInfo.userId;
                info.dockTitle = updatedInfo.dockTitle;
                info.dockState = updatedInfo.dockState;
                info.isValid = updatedInfo.isValid;
                info.top = updatedInfo.top;
                info.auditState = updatedInfo.auditState;
                // The same object is set back at its position, and clearing updatedInfo makes the
                // edit apply only once.
                data.set(position, info);
                updatedInfo = null;
            }
            viewHolder.nameView.setText(info.showName);
            ImageLoader.getInstance().loadFaceImage(info.facePhoto, viewHolder.faceView);
            viewHolder.titleView.setText(info.dockTitle);
            viewHolder.beginTimeView.setText(info.dockBeginTime);
            viewHolder.typeView.setText(info.dockTypeDesc);

            // The audit views are only changed for type 1; for other types this bind leaves them
            // as they are.
            if (type == 1) {
                // State 1 means awaiting review: the button shows, the label is gray and the state
                // icon is hidden. State 2 means approved: the button is hidden, the label uses the
                // theme color and the icon shows. State 3 means rejected: the button shows, the
                // label is red and the icon is hidden.
                if (info.auditState == 1) {
                    viewHolder.auditButton.setVisibility(View.VISIBLE);
                    viewHolder.auditStateView.setTextColor(context.getResources().getColor(R.color.content_text_gray));
                    viewHolder.auditStateView.setText("待审核");
                    viewHolder.auditStateView.setVisibility(View.VISIBLE);
                    viewHolder.stateView.setVisibility(View.GONE);
                } else if (info.auditState == 2) {
                    viewHolder.auditButton.setVisibility(View.GONE);
                    viewHolder.auditStateView.setTextColor(context.getResources().getColor(R.color.theme_color));
                    viewHolder.auditStateView.setText("审核通过");
                    viewHolder.auditStateView.setVisibility(View.VISIBLE);
                    viewHolder.stateView.setVisibility(View.VISIBLE);
                } else if (info.auditState == 3) {
                    viewHolder.auditButton.setVisibility(View.VISIBLE);
                    viewHolder.auditStateView.setTextColor(context.getResources().getColor(R.color.red));
                    viewHolder.auditStateView.setText("审核不通过");
                    viewHolder.auditStateView.setVisibility(View.VISIBLE);
                    viewHolder.stateView.setVisibility(View.GONE);
                }
                // Set for every type-1 row, whatever its audit state; it reports the position
                // captured at bind time.
                viewHolder.auditButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (auditListener != null) {
                            auditListener.onAuditClick(position);
                        }
                    }
                });
            }
            // The cover and state icon are set after the audit block, so stateView gets its image
            // even when it was just hidden.
            ImageLoader.getInstance().loadImageCached(info.dockImg, viewHolder.coverView);
            if (info.dockState == 1) {
                viewHolder.stateView.setImageResource(R.drawable.ic_video_appling);
            } else if (info.dockState == 2) {
                viewHolder.stateView.setImageResource(R.drawable.ic_video_ing);
            } else if (info.dockState == 3) {
                viewHolder.stateView.setImageResource(R.drawable.ic_video_complete);
            }
            final int dockId = info.dockId;
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(dockId, position);
                }
            });
        }
    }

    /**
     * Casts the base class's row; position must be within the data list.
     */
    public MultiVideoInfo getItem(int position) {
        return (MultiVideoInfo) data.get(position);
    }
}
