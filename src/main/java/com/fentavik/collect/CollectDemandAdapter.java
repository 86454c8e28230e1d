/*
 * Shows the user's saved demands as a list of rows. Each row shows an address, a title with a type
 * icon and a price, opens a detail screen when tapped, and passes its position to the host for
 * deletion. The inherited adapter loads DemandInfo records matching the column names in setSqlType
 * and the values in setSelectionArgs, and onBindViewHolder renders them. The hosting context
 * receives every delete request and must implement CollectDeleteCallbackInterface.
 */
package com.fentavik.collect;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.ResultsAndDemandsDetailActivity;
import com.fentavik.myInterface.CollectDeleteCallbackInterface;
import com.fentavik.protocol.data.mode.DemandInfo;
import com.fentavik.view.recyclerview.RefreshRecyclerWithDeleteBaseAdapter;
import com.fentavik.viewholder.BaseViewHolder;

public class CollectDemandAdapter extends RefreshRecyclerWithDeleteBaseAdapter {

    private Context context;
    private CollectDeleteCallbackInterface deleteListener;

    public CollectDemandAdapter(Context context) {
        super(context, context.getString(R.string.no_data_tip));
        this.context = context;
        // The cast requires the context to implement CollectDeleteCallbackInterface, or
        // construction throws ClassCastException.
        this.deleteListener = (CollectDeleteCallbackInterface) context;
    }

    /**
     * Opens the shared results-and-demands detail screen with type 1, the id as a string, the
     * whole item, and from as true.
     */
    private void openDemandDetail(DemandInfo info) {
        Intent intent = new Intent(context, ResultsAndDemandsDetailActivity.class);
        intent.putExtra("id", info.id + "");
        intent.putExtra("type", 1);
        intent.putExtra("com.fentavik.content", info);
        intent.putExtra("from", true);
        context.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final DemandInfo info = (DemandInfo) mDataList.get(position);
        if (info != null) {
            DemandViewHolder holder = (DemandViewHolder) viewHolder;

            // Builds the address from the two parts. Both present give "province city" joined by
            // one space, only one present gives that part alone, and neither gives "".
            if (!TextUtils.isEmpty(info.province) && !TextUtils.isEmpty(info.city)) {
                holder.addressText.setText(info.province + " " + info.city);
            } else {
                if (!TextUtils.isEmpty(info.province)) {
                    holder.addressText.setText(info.province);
                } else if (!TextUtils.isEmpty(info.city)) {
                    holder.addressText.setText(info.city);
                } else {
                    holder.addressText.setText("");
                }
            }

            if (!TextUtils.isEmpty(info.title)) {
                holder.titleText.setText(info.title);
            } else {
                holder.titleText.setText("");
            }

            // The price is shown after a yen sign.
            holder.priceText.setText("\u00a5" + info.price);

            Drawable d = null;
            // Chooses the title icon by demandType: 1 is problem, 2 is investment, 3 is
            // consultation and 4 is patent. Any other value leaves d as null.
            switch (info.demandType) {
                case 2:
                    d = context.getResources().getDrawable(R.drawable.ic_investment_require);
                    break;
                case 4:
                    d = context.getResources().getDrawable(R.drawable.ic_patent_require);
                    break;
                case 3:
                    d = context.getResources().getDrawable(R.drawable.ic_consultation_require);
                    break;
                case 1:
                    d = context.getResources().getDrawable(R.drawable.ic_problem_require);
                    break;
            }
            if (d != null) {
                // setCompoundDrawables draws with the drawable's own bounds, so they are first set
                // to its minimum size. The padding of 10 is in pixels.
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                holder.titleText.setCompoundDrawables(d, null, null, null);
                holder.titleText.setCompoundDrawablePadding(10);
            } else {
                // Clearing the icon stops a recycled row from showing the previous item's icon.
                holder.titleText.setCompoundDrawables(null, null, null, null);
            }

            holder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDemandDetail(info);
                }
            });

            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteListener != null) {
                        // Reports the position captured when this row was bound.
                        deleteListener.deleteCallback(position);
                    }
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = mInflater.inflate(R.layout.demands_list_with_delete_item, viewGroup, false);
        return new DemandViewHolder(v);
    }

    @Override
    public Class<? extends BaseData> onGetResponseType() {
        return DemandInfo.class;
    }

    @Override
    public String[] setSelectionArgs() {
        // Type "3" selects demand records, and the order of values matches the columns in
        // setSqlType.
        return new String[]{UserSession.getChannelId(), "3", UserSession.getUserId()};
    }

    @Override
    public String[] setSqlType() {
        return new String[]{"channelId", "type", "userId"};
    }

    public class DemandViewHolder extends BaseViewHolder {

        public TextView addressText;
        public TextView titleText;

        public TextView priceText;

        public DemandViewHolder(View v) {
            super(v);
            titleText = (TextView) v.findViewById(R.id.tv_demands_list_title);
            addressText = (TextView) v.findViewById(R.id.tv_demands_list_adress);
            priceText = (TextView) v.findViewById(R.id.tv_demands_list_price);
        }
    }

}
