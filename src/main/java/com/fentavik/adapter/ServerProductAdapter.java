/*
 * Lists the products of one company in a paged, refreshable RecyclerView and opens a product's
 * detail screen when a row is tapped. The overridden hooks give the paging base adapter its
 * endpoint, the page-number key, the response class, the extra request parameters and the way to
 * pull the row list out of a parsed response. The base keeps the rows in mDataList, which
 * onBindViewHolder reads by position. Each row is a ServerProductViewHolder bound from one
 * ServerProduct, and empty fields are cleared so a recycled row never keeps the previous item's
 * text.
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
import com.fentavik.activity.TecServerProDetailActivity;
import com.fentavik.protocol.data.ServerCompanyProductResponse;
import com.fentavik.protocol.data.mode.ServerProduct;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class ServerProductAdapter extends MyRefreshRecyclerBaseAdapter {

    /**
     * Sent as the "id" request parameter on every page request; it is set once in the constructor
     * and never changed.
     */
    private int companyId;

    public ServerProductAdapter(Context context, int companyId) {
        super(context, context.getResources().getString(R.string.no_data_tip));
        this.companyId = companyId;
    }

    @Override
    public String onGetUrl() {
        return ApiConfig.getInstance().companyProductUrl;
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageIndex";
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return ServerCompanyProductResponse.class;
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse objResponse, int pageindex) {
        ServerCompanyProductResponse response = (ServerCompanyProductResponse) objResponse;
        // A null response yields null rather than an empty list; response.data itself is passed
        // through as it is, even when null.
        if (response != null) {
            return response.data;
        }
        return null;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int pageindex) {
        // Concatenating with an empty string turns the int id into text, e.g. 42 becomes "42"; the
        // page size is fixed at 10 rows.
        params.put("id", "" + companyId);
        params.put("pageSize", "10");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View root = mInflater.inflate(R.layout.tec_server_product_item_layout, null, false);
        return new ServerProductViewHolder(root);

    }

    /**
     * The product id travels under the extra key "com.fentavik.int".
     */
    private void startProductDetail(int id) {
        Intent intent = new Intent();
        intent.setClass(mContext, TecServerProDetailActivity.class);
        intent.putExtra("com.fentavik.int", id);
        mContext.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolderBase, int position) {
        ServerProductViewHolder viewHolder = (ServerProductViewHolder) viewHolderBase;
        // The cast assumes every item in the base list is a ServerProduct; a null entry leaves the
        // row's views as they were.
        final ServerProduct product = (ServerProduct) mDataList.get(position);
        if (product != null) {
            if (!TextUtils.isEmpty(product.productName)) {
                viewHolder.productNameView.setText(product.productName);
            } else {
                viewHolder.productNameView.setText("");
            }
            if (!TextUtils.isEmpty(product.companyName)) {
                viewHolder.providerNameView.setText(product.companyName);
            } else {
                viewHolder.providerNameView.setText("");
            }
            if (!TextUtils.isEmpty(product.summary)) {
                viewHolder.summaryView.setText(product.summary);
            } else {
                viewHolder.summaryView.setText("");
            }
            // The address is shown when any one of province, city or area has text, and the three
            // are joined with single spaces, e.g. "P C A".
            if (!TextUtils.isEmpty(product.province) || !TextUtils.isEmpty(product.city) || !TextUtils.isEmpty(product.area)) {
                viewHolder.addressView.setText(product.province + " " + product.city + " " + product.area);
            } else {
                viewHolder.addressView.setText("");
            }
            if (!TextUtils.isEmpty(product.price)) {
                // A price equal to this fixed literal is shown as it stands; any other price gets
                // a ¥ prefix, e.g. "100" shows as "¥100".
                if ("面议".equals(product.price)) {
                    viewHolder.priceView.setText(product.price);
                } else {
                    viewHolder.priceView.setText("¥" + product.price);
                }
            } else {
                viewHolder.priceView.setText("");
            }
            // The listener is set again on every bind so a recycled row always opens the product
            // it currently shows; product is final so the anonymous class can capture it.
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startProductDetail(product.id);
                }
            });
        }
    }

    /**
     * Looks up the row's views once when the holder is created so binding does not repeat
     * findViewById calls.
     */
    private class ServerProductViewHolder extends RecyclerView.ViewHolder {
        TextView productNameView;
        TextView providerNameView;
        TextView summaryView;
        TextView addressView;
        TextView priceView;
        LinearLayout itemLayout;

        public ServerProductViewHolder(View view) {
            super(view);
            productNameView = (TextView) view.findViewById(R.id.tv_product_name);
            providerNameView = (TextView) view.findViewById(R.id.tv_provider_name);
            summaryView = (TextView) view.findViewById(R.id.tv_server_summary);
            addressView = (TextView) view.findViewById(R.id.tv_provider_address);
            priceView = (TextView) view.findViewById(R.id.tv_product_price);
            itemLayout = (LinearLayout) view.findViewById(R.id.ll_item);
        }
    }
}
