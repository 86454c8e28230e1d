/*
 * Shows the user's collected achievements as a refreshing list of deletable rows, one row per
 * AchievementInfo taken from the base adapter's mDataList. Tapping a row opens
 * ResultsAndDemandsDetailActivity. The delete button hands the row position to the hosting
 * Context, which must implement CollectDeleteCallbackInterface. setSqlType and setSelectionArgs
 * each give three entries that pair by position: channelId, type "0" and userId.
 */
package com.fentavik.collect;

import android.content.Context;
import android.content.Intent;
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
import com.fentavik.protocol.data.mode.AchievementInfo;
import com.fentavik.view.recyclerview.RefreshRecyclerWithDeleteBaseAdapter;
import com.fentavik.viewholder.BaseViewHolder;

public class AchievementCollectAdapter extends RefreshRecyclerWithDeleteBaseAdapter {

    private Context context;
    private CollectDeleteCallbackInterface callback;

    public AchievementCollectAdapter(Context context) {
        super(context, context.getString(R.string.no_data_tip));

        this.context = context;
        // The cast throws ClassCastException unless the Context implements
        // CollectDeleteCallbackInterface, so a constructed adapter always has a non-null callback.
        this.callback = (CollectDeleteCallbackInterface) context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.result_list_with_delete_item, parent, false);
        return new AchievementViewHolder(view);
    }

    @Override
    public Class<? extends BaseData> onGetResponseType() {
        return AchievementInfo.class;
    }

    public class AchievementViewHolder extends BaseViewHolder {

        public TextView titleView, typeView, maturityView, provinceView, cityView;

        public AchievementViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_achievements_title);
            typeView = (TextView) view.findViewById(R.id.tv_achievements_type);
            maturityView = (TextView) view.findViewById(R.id.tv_achievements_maturity);
            provinceView = (TextView) view.findViewById(R.id.tv_province);
            cityView = (TextView) view.findViewById(R.id.tv_city);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // A null entry skips all binding, so a recycled holder keeps the texts and listeners it
        // was last given.
        final AchievementInfo info = (AchievementInfo) mDataList.get(position);
        if (info != null) {
            AchievementViewHolder viewHolder = (AchievementViewHolder) holder;
            viewHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(info);
                }
            });

            viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        // Passes the position captured when this row was bound, and the host
                        // decides what to remove with it.
                        callback.deleteCallback(position);
                    }
                }
            });

            viewHolder.cityView.setText(info.city);
            viewHolder.provinceView.setText(info.province);
            // The province view is hidden only when both province and city are empty. A city with
            // no province still leaves the province view visible, showing empty text.
            if (TextUtils.isEmpty(info.province) && TextUtils.isEmpty(info.city)) {
                viewHolder.provinceView.setVisibility(View.GONE);
            } else {
                viewHolder.provinceView.setVisibility(View.VISIBLE);
            }

            viewHolder.titleView.setText(info.title);

            viewHolder.maturityView.setText(info.maturityDesc);
            viewHolder.typeView.setText(info.patentTypeDesc);
        }
    }

    private void openDetail(AchievementInfo info) {
        Intent intent = new Intent(context, ResultsAndDemandsDetailActivity.class);
        // The detail screen gets the id as a String (id 42 becomes "42"), type as the int 0, the
        // whole item under the content key, and from set to true.
        intent.putExtra("id", info.id + "");
        intent.putExtra("type", 0);
        intent.putExtra("com.fentavik.content", info);
        intent.putExtra("from", true);
        context.startActivity(intent);
    }

    @Override
    public String[] setSelectionArgs() {
        // The values line up by index with the names in setSqlType, and "0" is the fixed type
        // value this list filters on.
        return new String[]{UserSession.getChannelId(), "0", UserSession.getUserId()};
    }

    @Override
    public String[] setSqlType() {
        return new String[]{"channelId", "type", "userId"};
    }
}
