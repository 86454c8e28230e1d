/*
 * Shows the user's collected policy entries as deletable rows, each with a policy icon before the
 * title and with its source. Tapping a row opens InformationDetailActivity with type "policy". The
 * delete button sends the bound position to the hosting Context through
 * CollectDeleteCallbackInterface. The column names from setSqlType pair by index with channelId,
 * type "5" and userId from setSelectionArgs.
 */
package com.fentavik.collect;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.InformationDetailActivity;
import com.fentavik.myInterface.CollectDeleteCallbackInterface;
import com.fentavik.protocol.data.mode.PolicyInfor;
import com.fentavik.view.recyclerview.RefreshRecyclerWithDeleteBaseAdapter;
import com.fentavik.viewholder.BaseViewHolder;

public class PolicyCollectAdapter extends RefreshRecyclerWithDeleteBaseAdapter {
    private Context context;
    private CollectDeleteCallbackInterface callback;

    public PolicyCollectAdapter(Context context) {
        super(context, context.getString(R.string.no_data_tip));

        this.context = context;
        // The cast throws ClassCastException unless the Context implements
        // CollectDeleteCallbackInterface.
        this.callback = (CollectDeleteCallbackInterface) context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.policys_list_with_delete_item, parent, false);
        return new PolicyViewHolder(view);
    }

    @Override
    public Class<? extends BaseData> onGetResponseType() {
        return PolicyInfor.class;
    }

    private class PolicyViewHolder extends BaseViewHolder {
        TextView titleView, agencyView;

        public PolicyViewHolder(View view) {
            super(view);

            titleView = (TextView) view.findViewById(R.id.tv_policy_list_title);
            agencyView = (TextView) view.findViewById(R.id.tv_policy_list_agency_name);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast comes before the null check because onCreateViewHolder only ever creates
        // PolicyViewHolder instances.
        PolicyViewHolder policyViewHolder = (PolicyViewHolder) holder;

        // A null entry skips binding, so the recycled holder keeps its previous texts and
        // listeners.
        final PolicyInfor infor = (PolicyInfor) mDataList.get(position);

        if (infor != null) {
            policyViewHolder.titleView.setText(infor.title);
            policyViewHolder.agencyView.setText(infor.source);

            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_policy_icon);// 调用getDrawble

            // setCompoundDrawables needs bounds already set on the drawable, so they are set to
            // its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());

            policyViewHolder.titleView.setCompoundDrawables(drawable, null, null,
                    null);

            // The padding between the icon and the title text is given in pixels.
            policyViewHolder.titleView.setCompoundDrawablePadding(10);

            policyViewHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(infor);
                }
            });

            policyViewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        // Reports the position captured when this row was bound.
                        callback.deleteCallback(position);
                    }
                }
            });
        }
    }

    private void openDetail(PolicyInfor infor) {
        Intent intent = new Intent();
        intent.putExtra("id", infor.id);
        // type is always the string "policy" here, and id passes infor.id unchanged.
        intent.putExtra("type", "policy");
        intent.putExtra("com.fentavik.content", infor);
        intent.putExtra("from", true);
        intent.setClass(context, InformationDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    public String[] setSelectionArgs() {
        // The type value "5" is fixed, and the three values pair by index with setSqlType.
        return new String[]{UserSession.getChannelId(), "5", UserSession.getUserId()};
    }

    @Override
    public String[] setSqlType() {
        return new String[]{"channelId", "type", "userId"};
    }
}
