/*
 * Shows a paged list of service-mall entries and opens the technology detail screen for an entry
 * when its row is tapped. The overridden hooks of MyRefreshRecyclerBaseAdapter supply the
 * endpoint, page key, response class, request parameters and row extraction, while the base keeps
 * the rows in mDataList. onBindViewHolder copies one ServiceMallInfo into the holder's four text
 * views, clearing any whose value is empty, and attaches a click listener that builds the detail
 * intent from that entry.
 */
package com.fentavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.request.ApiConfig;
import com.fentavik.R;
import com.fentavik.activity.hall.TecDetailActivity;
import com.fentavik.protocol.data.GetServiceMallListResponse;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class ServiceMallAdapter extends MyRefreshRecyclerBaseAdapter {

    public ServiceMallAdapter(Context context) {
        super(context, context.getResources().getString(R.string.no_data_tip));
    }

    @Override
    public String onGetUrl() {
        return ApiConfig.getInstance().serviceMallListUrl;
    }

    @Override
    public String onGetPageParameterKey() {
        // Lowercase key, unlike the "pageIndex" of the sibling adapters; the request carries
        // exactly this spelling, as with "pagesize" below.
        return "pageindex";
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return GetServiceMallListResponse.class;
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse objResponse, int pageindex) {
        GetServiceMallListResponse serviceMallListResponse = (GetServiceMallListResponse) objResponse;
        // Both a null response and a response without data give null to the caller.
        if (serviceMallListResponse != null && serviceMallListResponse.data != null) {
            return serviceMallListResponse.data;
        }
        return null;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int pageindex) {
        // No filter parameters are sent here, only the fixed page size of 10.
        params.put("pagesize", "10");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the parent with attachToRoot false lets the row take its layout params
        // from the RecyclerView without being added to it; RecyclerView attaches the row itself.
        View root = mInflater.inflate(R.layout.service_mall_list_item, viewGroup, false);
        return new ServiceMallViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolderBase, int position) {
        ServiceMallViewHolder viewHolder = (ServiceMallViewHolder) viewHolderBase;
        final GetServiceMallListResponse.ServiceMallInfo info = (GetServiceMallListResponse.ServiceMallInfo) mDataList.get(position);
        if (info != null) {
            if (!TextUtils.isEmpty(info.title)) {
                viewHolder.titleView.setText(info.title);
            } else {
                viewHolder.titleView.setText("");
            }
            if (!TextUtils.isEmpty(info.leixing)) {
                viewHolder.typeView.setText(info.leixing);
            } else {
                viewHolder.typeView.setText("");
            }
            // Reads name through the nested jiaoyifangshi object, so that object has to be present
            // on every entry.
            if (!TextUtils.isEmpty(info.jiaoyifangshi.name)) {
                viewHolder.tradeView.setText(info.jiaoyifangshi.name);
            } else {
                viewHolder.tradeView.setText("");
            }
            if (!TextUtils.isEmpty(info.mature)) {
                viewHolder.matureView.setText(info.mature);
            } else {
                viewHolder.matureView.setText("");
            }
            // Set again on each bind so a recycled row opens the entry it now displays.
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, TecDetailActivity.class);
                    // The id is sent as a string, e.g. 7 becomes "7", together with the fixed type
                    // value "tec".
                    intent.putExtra("com.fentavik.tecId", "" + info.id);
                    intent.putExtra("com.fentavik.tecType", "tec");
                    mContext.startActivity(intent);
                }
            });
        }
    }

    private class ServiceMallViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private TextView titleView;
        private TextView typeView;
        private TextView tradeView;
        private TextView matureView;

        public ServiceMallViewHolder(View view) {
            super(view);
            itemLayout = (LinearLayout) view.findViewById(R.id.ll_item);
            titleView = (TextView) view.findViewById(R.id.tv_service_mall_list_item_title);
            typeView = (TextView) view.findViewById(R.id.tv_service_mall_list_item_leixing);
            tradeView = (TextView) view.findViewById(R.id.tv_service_mall_list_item_jiaoyifangshi);
            matureView = (TextView) view.findViewById(R.id.tv_service_mall_list_item_mature);
        }
    }
}
