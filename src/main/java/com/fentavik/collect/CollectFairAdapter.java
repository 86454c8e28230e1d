/*
 * Shows the user's saved fairs as a list of cards. Each card has a cover image, title, sponsor,
 * time, counts and a status label, opens the fair detail screen when tapped, and passes its
 * position to the host for deletion. The inherited adapter loads FairAbsInfoNew records matching
 * setSqlType and setSelectionArgs into mDataList. The hosting context must implement
 * CollectDeleteCallbackInterface to receive delete requests.
 */
package com.fentavik.collect;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ky.syntask.image.ImageLoader;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.city.FairDetailActivity;
import com.fentavik.myInterface.CollectDeleteCallbackInterface;
import com.fentavik.protocol.data.mode.FairAbsInfoNew;
import com.fentavik.utils.DisplayUtils;
import com.fentavik.utils.Logger;
import com.fentavik.view.recyclerview.RefreshRecyclerWithDeleteBaseAdapter;
import com.fentavik.viewholder.BaseViewHolder;

public class CollectFairAdapter extends RefreshRecyclerWithDeleteBaseAdapter {

    private Context context;
    private CollectDeleteCallbackInterface deleteListener;

    public CollectFairAdapter(Context context) {
        super(context, context.getString(R.string.no_data_tip));
        this.context = context;
        // The cast requires the context to implement CollectDeleteCallbackInterface, or
        // construction throws ClassCastException.
        this.deleteListener = (CollectDeleteCallbackInterface) context;
    }

    /**
     * Sends eId as a string under the fairId key, along with the name, the status code, the whole
     * item, and from as true.
     */
    private void openFairDetail(FairAbsInfoNew fain) {
        Intent intent = new Intent();
        intent.setClass(context, FairDetailActivity.class);
        intent.putExtra("com.fentavik.fairId", fain.eId + "");
        intent.putExtra("com.fentavik.title", fain.eName);
        intent.putExtra("com.fentavik.status", fain.eStatus);
        intent.putExtra("from", true);
        intent.putExtra("com.fentavik.content", fain);
        context.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        FairViewHolder holder = (FairViewHolder) viewHolder;

        final FairAbsInfoNew info = (FairAbsInfoNew) mDataList.get(position);

        // Empty or null name and sponsor are written as "" so that a recycled card never keeps the
        // earlier text.
        if (!TextUtils.isEmpty(info.eName)) {
            holder.titleText.setText(info.eName);
        } else {
            holder.titleText.setText("");
        }

        if (!TextUtils.isEmpty(info.sponsor)) {
            holder.unitText.setText(info.sponsor);
        } else {
            holder.unitText.setText("");
        }

        holder.timeText.setText(info.eTime);

        // Appending "" turns the counts here and below into strings, so they are shown as text.
        holder.joinNumText.setText(info.joinNum + "");

        // Sizes the cover to one third of the screen width with a 3:2 width-to-height ratio, using
        // integer division. On a screen 1080 pixels wide this gives 360 by 240.
        ViewGroup.LayoutParams params = holder.coverImage.getLayoutParams();
        params.width = DisplayUtils.getScreenWidth(context) / 3;
        params.height = params.width * 2 / 3;
        holder.coverImage.setLayoutParams(params);
        holder.coverImage.setVisibility(View.VISIBLE);
        holder.flowerNumText.setText(info.flowerNum + "");

        Logger.log("CollectDeleteActionListAdapter", "info.congratulationNum = " + info.congratulationNum);
        holder.congratulationsText.setText(info.congratulationNum + "");

        // The logo is loaded through the cached image path.
        ImageLoader.getInstance().loadImageCached(info.eLogo, holder.coverImage);

        // Sets the status label: 2 and 3 share the registration text, 4 shows starting and 5 shows
        // ended. The first two cases are blue and ended uses attached_word_color. Other values
        // leave statusText as it was.
        switch (info.eStatus) {
            case 2:
            case 3:
                holder.statusText.setText(context.getResources().getString(R.string.action_status_registrate));
                holder.statusText.setTextColor(context.getResources().getColor(R.color.blue));
                break;
            case 4:
                holder.statusText.setTextColor(context.getResources().getColor(R.color.blue));
                holder.statusText.setText(context.getResources().getString(R.string.action_status_starting));
                break;
            case 5:
                holder.statusText.setTextColor(context.getResources().getColor(R.color.attached_word_color));
                holder.statusText.setText(context.getResources().getString(R.string.action_status_end));
                break;
        }

        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    // Reports the position captured when this card was bound.
                    deleteListener.deleteCallback(position);
                }
            }
        });

        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFairDetail(info);
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = mInflater.inflate(R.layout.fair_list_with_delete_item, viewGroup, false);
        return new FairViewHolder(v);
    }

    @Override
    public Class<? extends BaseData> onGetResponseType() {
        return FairAbsInfoNew.class;
    }

    @Override
    public String[] setSelectionArgs() {
        // Type "4" selects fair records, and the order of values matches the columns in
        // setSqlType.
        return new String[]{UserSession.getChannelId(), "4", UserSession.getUserId()};
    }

    @Override
    public String[] setSqlType() {
        return new String[]{"channelId", "type", "userId"};
    }

    private class FairViewHolder extends BaseViewHolder {

        public ImageView coverImage;

        public TextView titleText;
        public TextView timeText;
        public TextView unitText;
        public TextView joinNumText;
        public TextView flowerNumText;
        public TextView congratulationsText;

        public TextView statusText;

        public FairViewHolder(View v) {
            super(v);
            coverImage = (ImageView) v.findViewById(R.id.iv_fair_img);
            titleText = (TextView) v.findViewById(R.id.tv_fair_title);
            timeText = (TextView) v.findViewById(R.id.tv_fair_time);
            unitText = (TextView) v.findViewById(R.id.tv_fair_unit);
            joinNumText = (TextView) v.findViewById(R.id.tv_fair_join_number);
            flowerNumText = (TextView) v.findViewById(R.id.tv_fair_flovers);
            congratulationsText = (TextView) v.findViewById(R.id.tv_fair_congratulations);
            statusText = (TextView) v.findViewById(R.id.tv_fair_status);
        }
    }

}
