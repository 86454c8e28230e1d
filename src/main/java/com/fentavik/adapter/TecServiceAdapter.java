/*
 * Lists technology service providers of one service type in a paged RecyclerView, opens a
 * provider's company screen on tap and hands comment taps to a ServiceCompanyListener.
 * setServiceType chooses the type code sent with every page request, so it has to be called before
 * the first load. Each row binds one ProviderInfo, loading its face photo through the cached
 * ImageLoader and showing the average score on a half-scale rating bar. After a comment is
 * submitted, setPendingCommentUserId marks the matching provider as commented the next time its
 * row is bound, so a later comment tap reports the new state.
 */
package com.fentavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velmetia.middleplugin.utils.ToastUtil;
import com.ky.syntask.image.ImageLoader;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.utils.NetworkUtils;
import com.fentavik.R;
import com.fentavik.activity.TecServiceCompanyActivity;
import com.fentavik.constants.ServiceTypes;
import com.fentavik.protocol.data.TecServiceListResponse;
import com.fentavik.protocol.data.mode.ProviderInfo;
import com.fentavik.utils.FastClickGuard;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class TecServiceAdapter extends MyRefreshRecyclerBaseAdapter {
    /**
     * Holds a code taken from ServiceTypes.serviceCodes rather than the index passed to
     * setServiceType; it stays null until that method runs.
     */
    private String serviceType;
    /**
     * Empty means nothing is pending; during binding it is compared with ProviderInfo.userId and
     * reset to empty once a row matches.
     */
    private String pendingCommentUserId = "";

    public TecServiceAdapter(Context context) {
        super(context, context.getResources().getString(R.string.no_data_tip));
    }

    private ServiceCompanyListener mListener;

    @Override
    public String onGetUrl() {
        return ApiConfig.getInstance().tecServiceListUrl;
    }

    private void startCompanyActivity(ProviderInfo info) {
        Intent intent = new Intent();
        intent.setClass(mContext, TecServiceCompanyActivity.class);
        // The company screen gets the provider id under "com.fentavik.int" plus the serviceRecom
        // text under "serviceRecom".
        intent.putExtra("com.fentavik.int", info.id);
        intent.putExtra("serviceRecom", info.serviceRecom);
        mContext.startActivity(intent);
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageIndex";
    }

    public void setServiceType(int type) {
        // type is an index into ServiceTypes.serviceCodes and must be within its bounds, or the
        // array access throws.
        serviceType = ServiceTypes.serviceCodes[type];
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return TecServiceListResponse.class;
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse objResponse, int pageindex) {
        TecServiceListResponse response = (TecServiceListResponse) objResponse;
        if (response != null) {
            return response.data;
        }
        return null;
    }

    /**
     * One slot only: a later call replaces an earlier id that has not been matched yet.
     */
    public void setPendingCommentUserId(String userId) {
        pendingCommentUserId = userId;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int pageindex) {
        params.put("pageSize", "10");
        // serviceType is sent exactly as it stands on every page.
        params.put("serviceType", serviceType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View root = mInflater.inflate(R.layout.tec_service_list_item_layout, null, false);
        return new TecServiceViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolderBase, int position) {
        final ProviderInfo info = (ProviderInfo) mDataList.get(position);
        TecServiceViewHolder viewHolder = (TecServiceViewHolder) viewHolderBase;

        if (info != null) {
            // Mark the provider as commented once a comment for it has been submitted
            if (!TextUtils.isEmpty(pendingCommentUserId) && pendingCommentUserId.equals(info.userId)) {
                // The flag is stored on the item, so it persists across rebinds; the comment
                // callback below passes it on.
                info.iscomment = true;
                pendingCommentUserId = "";
            }
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeated quick taps are dropped first; after that, a missing network shows a
                    // toast instead of opening the company screen.
                    if (FastClickGuard.isFastClick()) {
                        return;
                    }
                    if (!NetworkUtils.isNetworkAvailable(mContext)) {
                        ToastUtil.showToast(mContext, R.string.exception_net_error);
                        return;
                    }
                    startCompanyActivity(info);
                }
            });
            if (!TextUtils.isEmpty(info.facePhoto)) {
                ImageLoader.getInstance().loadImageCached(info.facePhoto, viewHolder.imageView);
            } else {
                // Resource id 0 clears the image so a recycled row does not keep the previous
                // provider's photo.
                viewHolder.imageView.setImageResource(0);
            }
            if (!TextUtils.isEmpty(info.companyName)) {
                viewHolder.companyNameView.setText(info.companyName);
            } else {
                viewHolder.companyNameView.setText("");
            }
            if (!TextUtils.isEmpty(info.serviceRecom)) {
                viewHolder.serviceTypeView.setText(info.serviceRecom);
            } else {
                viewHolder.serviceTypeView.setText("");
            }
            if (!TextUtils.isEmpty(info.city) || !TextUtils.isEmpty(info.area)) {
                // City and area are joined with no separator, unlike the space-separated address
                // in ServerProductAdapter.
                viewHolder.addressView.setText(info.city + info.area);
            } else {
                viewHolder.addressView.setText("");
            }
            // A score of "0" counts as no score and hides the bar; any other score fills half its
            // value in stars, e.g. "9" fills 4.5.
            if (!TextUtils.isEmpty(info.evaluatescoreavg) && !"0".equals(info.evaluatescoreavg)) {
                viewHolder.scoreView.setText(info.evaluatescoreavg + "分");
                viewHolder.ratingBar.setVisibility(View.VISIBLE);
                viewHolder.ratingBar.setRating(Float.parseFloat(info.evaluatescoreavg) / 2);
            } else {
                viewHolder.scoreView.setText("");
                viewHolder.ratingBar.setVisibility(View.GONE);
                viewHolder.ratingBar.setRating(0);
            }
            viewHolder.appraiseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The company name is passed as the callback's username argument, along
                        // with the current comment flag.
                        mListener.onCommentClick(info.userId, info.companyName, info.iscomment);
                    }
                }
            });
        }
    }

    public void setListener(ServiceCompanyListener mListener) {
        this.mListener = mListener;
    }

    public class TecServiceViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public ImageView imageView;
        public TextView companyNameView;
        public TextView serviceTypeView;
        public TextView addressView;
        public RatingBar ratingBar;
        public TextView scoreView;
        public TextView appraiseButton;

        public TecServiceViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
            imageView = (ImageView) itemView.findViewById(R.id.iv_tec_service_img);
            companyNameView = (TextView) itemView.findViewById(R.id.tv_tec_company_name);
            serviceTypeView = (TextView) itemView.findViewById(R.id.tv_tec_service_type);
            addressView = (TextView) itemView.findViewById(R.id.tv_address);
            ratingBar = (RatingBar) itemView.findViewById(R.id.rb_score);
            scoreView = (TextView) itemView.findViewById(R.id.tv_score);
            appraiseButton = (TextView) itemView.findViewById(R.id.tv_appraise_btn);
        }
    }

    public interface ServiceCompanyListener {
        /**
         * The second argument carries the company name from ProviderInfo, not a user's name.
         */
        void onCommentClick(String userId, String username, boolean isComment);
    }
}
