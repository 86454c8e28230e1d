/*
 * Paged list of the user's registered actions of one actionType, and each row shows a logo, name,
 * time and an audit state label. A tap on a rejected row (auditState 3) opens
 * RegistrationActionActivity through the hosting fragment, so the result comes back to that
 * fragment's onActivityResult; a tap on any other row opens FairDetailActivity. The on-prefixed
 * overrides give the list URL, page key, response class, request parameters and the rows of a
 * parsed response.
 */
package com.fentavik.adapter.action;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ky.syntask.image.ImageLoader;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.request.ApiConfig;
import com.fentavik.R;
import com.fentavik.activity.action.RegistrationActionActivity;
import com.fentavik.activity.city.FairDetailActivity;
import com.fentavik.protocol.data.MyActionListResponse;
import com.fentavik.protocol.data.mode.MyActionInfo;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的活动列表（按actionType分类），显示报名的审批状态；审批不通过的可重新报名，
 * 报名完成后所在fragment以请求码12刷新列表
 */
public class MyActionAdapter extends MyRefreshRecyclerBaseAdapter {

    /**
     * Needed so that startActivityForResult is called on the fragment, not the activity, which
     * routes the result to the fragment.
     */
    private Fragment fragment;
    /**
     * Sent as the actionType request parameter to pick which kind of action is listed.
     */
    private int actionType;

    public MyActionAdapter(Context context, Fragment fragment, int actionType) {
        super(context, context.getString(R.string.no_data_tip));
        this.fragment = fragment;
        this.actionType = actionType;
    }

    /**
     * Unlike ActionListAdapter, this sends no status extra, only the id as text and the name.
     */
    private void openFairDetail(MyActionInfo info) {
        Intent intent = new Intent(mContext, FairDetailActivity.class);
        intent.putExtra("com.fentavik.fairId", info.eId + "");
        intent.putExtra("com.fentavik.title", info.eName);
        mContext.startActivity(intent);
    }

    private void openRegistration(MyActionInfo info) {
        Intent intent = new Intent(mContext, RegistrationActionActivity.class);
        intent.putExtra("com.fentavik.fairId", info.eId + "");
        // 12 is the request code the fragment has to match when it handles the result.
        fragment.startActivityForResult(intent, 12);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyActionInfo info = (MyActionInfo) mDataList.get(position);
        if (info == null) {
            return;
        }
        ActionViewHolder viewHolder = (ActionViewHolder) holder;
        ImageLoader.getInstance().loadImageCached(info.eLogo, viewHolder.logoView);
        viewHolder.nameView.setText(info.eName);
        viewHolder.timeView.setText(info.eTime);
        // Hidden first on every bind so a recycled row never shows an earlier reason; only state 3
        // with a non-empty reason shows it again.
        viewHolder.reasonView.setVisibility(View.GONE);
        // The states map as 0 unapproved and 1 in review, both in gray, 2 approved in the theme
        // color, and 3 rejected in red.
        switch (info.auditState) {
            case 0:
                viewHolder.stateView.setText("未审批");
                viewHolder.stateView.setTextColor(mContext.getResources().getColor(R.color.content_text_gray));
                break;
            case 1:
                viewHolder.stateView.setText("审批中");
                viewHolder.stateView.setTextColor(mContext.getResources().getColor(R.color.content_text_gray));
                break;
            case 2:
                viewHolder.stateView.setText("审批通过");
                viewHolder.stateView.setTextColor(mContext.getResources().getColor(R.color.theme_color));
                break;
            case 3:
                viewHolder.stateView.setText("审批不通过");
                viewHolder.stateView.setTextColor(mContext.getResources().getColor(R.color.red));
                // An empty reason keeps the view hidden, so a rejection without text shows only
                // the red label.
                if (!TextUtils.isEmpty(info.reason)) {
                    viewHolder.reasonView.setText(info.reason);
                    viewHolder.reasonView.setVisibility(View.VISIBLE);
                }
                break;
        }
        // The listener is rebound each time so it uses this position's info.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // auditState is read from the captured info when the row is tapped, so it reflects
                // that object at click time.
                if (info.auditState == 3) {
                    openRegistration(info);
                } else {
                    openFairDetail(info);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.my_action_item, parent, false);
        return new ActionViewHolder(view);
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageIndex";
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return MyActionListResponse.class;
    }

    @Override
    public String onGetUrl() {
        return ApiConfig.getInstance().myActionListUrl;
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse data, int page) {
        MyActionListResponse response = (MyActionListResponse) data;
        // A null response or null data both give null.
        if (response != null && response.data != null) {
            return response.data;
        }
        return null;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int page) {
        params.put("pageSize", "10");
        params.put("actionType", "" + actionType);
    }

    /**
     * Holds the five views each row updates, looked up once when the row is created.
     */
    private class ActionViewHolder extends RecyclerView.ViewHolder {
        ImageView logoView;
        TextView nameView;
        TextView timeView;
        TextView stateView;
        TextView reasonView;

        ActionViewHolder(View view) {
            super(view);
            logoView = (ImageView) view.findViewById(R.id.iv_my_action_logo);
            nameView = (TextView) view.findViewById(R.id.tv_my_action_name);
            timeView = (TextView) view.findViewById(R.id.tv_my_action_time);
            stateView = (TextView) view.findViewById(R.id.tv_my_action_state);
            reasonView = (TextView) view.findViewById(R.id.tv_my_action_reason);
        }
    }
}
