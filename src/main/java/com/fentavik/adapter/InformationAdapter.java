/*
 * Shows one news category in a paging list: type 0 uses a row with a picture, and the other types
 * share a policy row with a category icon beside the title. The type indexes the types array,
 * whose string is sent as newsType with each request and handed to the detail screen, so type must
 * be 0 to 3. All categories use one URL and one response class; onRefreshData returns the data
 * list, and tapping any row opens InformationDetailActivity.
 */
package com.fentavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ky.syntask.image.ImageLoader;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.request.ApiConfig;
import com.fentavik.R;
import com.fentavik.activity.InformationDetailActivity;
import com.fentavik.holder.PolicyViewHolder;
import com.fentavik.holder.ServiceDynamicsViewHolder;
import com.fentavik.protocol.data.InformationCentreResponse;
import com.fentavik.protocol.data.mode.PolicyInfor;
import com.fentavik.utils.DisplayUtils;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能描述：资讯中心，资讯列表适配器
 */
public class InformationAdapter extends MyRefreshRecyclerBaseAdapter {

    /**
     * Indexed by type; the same string is the request's newsType and the detail screen's type
     * extra.
     */
    private String[] types = {"service", "policy", "tec", "notice"};

    /**
     * 类型，0：服务动态，1：政策申报，2：科技资讯，3：通知公告
     */
    private int type;

    public InformationAdapter(Context context, int type) {
        super(context, context.getString(R.string.no_data_tip));
        this.type = type;
    }

    /**
     * 开启资讯详情界面
     */
    private void openDetail(PolicyInfor data) {
        // Only type 1 also passes the whole PolicyInfor under the content key; the others send
        // just the id and the type string.
        Intent intent = new Intent();
        intent.putExtra("id", data.id);
        intent.putExtra("type", types[type]);
        if (type == 1) {
            intent.putExtra("com.fentavik.content", data);
        }
        intent.setClass(mContext, InformationDetailActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every row is a PolicyInfor, whichever holder shows it.
        final PolicyInfor data = (PolicyInfor) mDataList.get(position);
        if (type == 0) {
            ServiceDynamicsViewHolder viewHolder = (ServiceDynamicsViewHolder) holder;
            if (!TextUtils.isEmpty(data.title)) {
                viewHolder.titleView.setText(data.title);
            } else {
                viewHolder.titleView.setText("");
            }

            // The time is always hidden, and the title is given three lines beside the picture.
            viewHolder.timeView.setVisibility(View.GONE);
            viewHolder.titleView.setLines(3);
            if (!TextUtils.isEmpty(data.source)) {
                viewHolder.mechanismView.setText(data.source);
                viewHolder.mechanismView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mechanismView.setVisibility(View.GONE);
            }
            viewHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(data);
                }
            });

            // The picture box is sized from the screen on every bind: a 1080-pixel-wide screen
            // gives 360 by 240, a third of the width at 3:2.
            ViewGroup.LayoutParams params = viewHolder.pictureView.getLayoutParams();
            params.width = DisplayUtils.getScreenWidth(mContext) / 3;
            params.height = params.width * 2 / 3;
            viewHolder.pictureView.setLayoutParams(params);

            // An empty pics hides the image, so a recycled row never shows the previous entry's
            // picture.
            if (!TextUtils.isEmpty(data.pics)) {
                viewHolder.pictureView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImageCached(data.pics, viewHolder.pictureView);
            } else {
                viewHolder.pictureView.setVisibility(View.GONE);
            }

        } else {
            PolicyViewHolder viewHolder = (PolicyViewHolder) holder;
            viewHolder.titleView.setText(data.title);

            viewHolder.timeView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(data.source)) {
                viewHolder.agencyView.setText(data.source);
            } else {
                viewHolder.agencyView.setText("");
            }

            // Type 1 gets the policy icon, 2 the information icon, and any other type the
            // announcement icon.
            Drawable drawable = null;
            if (type == 1) {
                drawable = mContext.getResources().getDrawable(R.drawable.ic_policy_icon);
            } else if (type == 2) {
                drawable = mContext.getResources().getDrawable(R.drawable.ic_information_icon);
            } else {
                drawable = mContext.getResources().getDrawable(R.drawable.ic_announcement);
            }

            // setCompoundDrawables needs explicit bounds, so the icon is sized to its minimum
            // width and height before it is placed left of the title with 10 pixels of padding.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.titleView.setCompoundDrawables(drawable, null, null, null);
            viewHolder.titleView.setCompoundDrawablePadding(10);

            viewHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(data);
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // viewType is ignored; the holder class follows type, matching the cast in
        // onBindViewHolder.
        if (type == 0) {
            view = mInflater.inflate(R.layout.service_dynamics_item_list, parent, false);
            return new ServiceDynamicsViewHolder(view);
        } else {
            view = mInflater.inflate(R.layout.policy_list_item, parent, false);
            return new PolicyViewHolder(view);
        }
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageIndex";
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return InformationCentreResponse.class;
    }

    @Override
    public String onGetUrl() {
        return ApiConfig.getInstance().informationListUrl;
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int id) {
        InformationCentreResponse reponse = (InformationCentreResponse) response;
        // An empty page is reported as null, as is a missing response or a missing data list.
        if (reponse != null && reponse.data != null && reponse.data.size() > 0) {
            return reponse.data;
        } else {
            return null;
        }
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int id) {
        // Each page request adds a size of 10 and the category string.
        params.put("pageSize", "10");
        params.put("newsType", types[type]);
    }
}
