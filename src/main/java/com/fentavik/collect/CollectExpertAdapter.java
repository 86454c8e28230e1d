/*
 * Shows the user's saved experts as a list, each row opening the matching detail screen or passing
 * its position to the host for deletion. The inherited adapter loads ResExpertInfo records
 * matching setSqlType and setSelectionArgs. Rows are bound into the shared ExpertViewHolder
 * layout, and the hosting context must implement CollectDeleteCallbackInterface to receive
 * deletions.
 */
package com.fentavik.collect;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ky.syntask.image.ImageLoader;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.ExpertDetailActivity;
import com.fentavik.holder.ExpertViewHolder;
import com.fentavik.myInterface.CollectDeleteCallbackInterface;
import com.fentavik.protocol.data.mode.ResExpertInfo;
import com.fentavik.view.recyclerview.RefreshRecyclerWithDeleteBaseAdapter;

public class CollectExpertAdapter extends RefreshRecyclerWithDeleteBaseAdapter {

    private Context context;
    private CollectDeleteCallbackInterface deleteListener;

    public CollectExpertAdapter(Context context) {
        super(context, context.getString(R.string.no_data_tip));
        this.context = context;
        // The cast requires the context to implement CollectDeleteCallbackInterface, or
        // construction throws ClassCastException.
        this.deleteListener = (CollectDeleteCallbackInterface) context;
    }

    /**
     * Sends expertType, expertUserId as "id", the whole item, and from as true. expertType 1 opens
     * ExpertDetailActivity; any other value loads the ask-expert screen by class name through
     * reflection.
     */
    private void openExpertDetail(ResExpertInfo info) {
        Intent intent = new Intent();
        intent.putExtra("type", info.expertType);
        intent.putExtra("id", info.expertUserId);
        intent.putExtra("com.fentavik.content", info);
        intent.putExtra("from", true);
        if (info.expertType == 1) {
            intent.setClass(context, ExpertDetailActivity.class);
        } else {
            Class clazz = null;
            try {
                clazz = Class.forName("com.fentavik.activity.AskExpertDetailActivity");
                intent.setClass(context, clazz);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        context.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        final ResExpertInfo info = (ResExpertInfo) mDataList.get(position);
        if (info != null) {
            ExpertViewHolder holder = (ExpertViewHolder) viewHolder;

            ImageLoader.getInstance().loadFaceImage(info.facePhoto, holder.photoView);

            // The address row is hidden only when both parts are empty. Otherwise it shows
            // province, a space and city.
            if (TextUtils.isEmpty(info.province) && TextUtils.isEmpty(info.city)) {
                holder.addressView.setVisibility(View.GONE);
            } else {
                holder.addressView.setVisibility(View.VISIBLE);
                holder.addressView.setText(info.province + " " + info.city);
            }

            holder.nameView.setText(info.showName);
            // The field row always carries the fixed research-field label, and the subject goes
            // into worksView with its own color.
            holder.workFieldView.setText(context.getResources().getString(R.string.research_field));
            holder.workFieldView.setTextColor(context.getResources().getColor(R.color.content_text_color));
            holder.worksView.setTextColor(context.getResources().getColor(R.color.domain_word_color));
            holder.worksView.setText(info.subject);

            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openExpertDetail(info);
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
        View v = mInflater.inflate(R.layout.experts_list_with_delete_item, viewGroup, false);
        return new ExpertViewHolder(v);
    }

    @Override
    public Class<? extends BaseData> onGetResponseType() {
        return ResExpertInfo.class;
    }

    @Override
    public String[] setSelectionArgs() {
        // Type "1" selects expert records, and the order of values matches the columns in
        // setSqlType.
        return new String[]{UserSession.getChannelId(), "1", UserSession.getUserId()};
    }

    @Override
    public String[] setSqlType() {
        return new String[]{"channelId", "type", "userId"};
    }

}
