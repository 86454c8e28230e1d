/*
 * Shows the user's saved colleges as a list in which each row can open a detail screen or ask the
 * host to delete it. The inherited adapter selects records using the column names from setSqlType
 * and the matching values from setSelectionArgs, and builds CollegeInfo items into mDataList.
 * onBindViewHolder then fills each row from those items. Deletion is not done here: the delete
 * button only hands the row position to the hosting context.
 */
package com.fentavik.collect;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ky.keyiimageview.CircleImageView;
import com.ky.syntask.image.ImageLoader;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.CollegeDetailActivity;
import com.fentavik.myInterface.CollectDeleteCallbackInterface;
import com.fentavik.protocol.data.mode.CollegeInfo;
import com.fentavik.view.recyclerview.RefreshRecyclerWithDeleteBaseAdapter;
import com.fentavik.viewholder.BaseViewHolder;

public class CollectCollegeAdapter extends RefreshRecyclerWithDeleteBaseAdapter {

    private Context context;
    private CollectDeleteCallbackInterface deleteListener;

    public CollectCollegeAdapter(Context context) {
        super(context, context.getString(R.string.no_data_tip));
        this.context = context;
        // The cast requires the context to implement CollectDeleteCallbackInterface; any other
        // context makes construction throw ClassCastException.
        this.deleteListener = (CollectDeleteCallbackInterface) context;
    }

    /**
     * Passes collegeUserId under "id", the record's ID under "ID", the whole item under the
     * content key, and from as true.
     */
    private void openCollegeDetail(CollegeInfo info) {
        Intent intent = new Intent(context, CollegeDetailActivity.class);
        intent.putExtra("id", info.collegeUserId);
        intent.putExtra("com.fentavik.content", info);
        intent.putExtra("from", true);
        intent.putExtra("ID", info.ID);
        context.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final CollegeInfo info = (CollegeInfo) mDataList.get(position);
        // A null item leaves the row as it was last bound.
        if (info != null) {
            CollegeViewHolder holder = (CollegeViewHolder) viewHolder;
            holder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCollegeDetail(info);
                }
            });

            ImageLoader.getInstance().loadFaceImage(info.facePhoto, holder.iconImage);

            holder.nameText.setText(info.collegeName);
            holder.subjectText.setText(info.subject);
            holder.achievementNumText.setText(info.tecNum);
            // Appending "" turns the counts into strings, so they are shown as text.
            holder.expertNumText.setText(info.expertNum + "");
            holder.testNumText.setText(info.labNum + "");
            holder.provinceText.setText(info.province);
            holder.cityText.setText(info.city);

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
        View v = mInflater.inflate(R.layout.colleges_list_with_delete_item, viewGroup, false);
        return new CollegeViewHolder(v);
    }

    @Override
    public Class<? extends BaseData> onGetResponseType() {
        return CollegeInfo.class;
    }

    @Override
    public String[] setSelectionArgs() {
        // Picks the type value by channel: "xkx" maps to "13" and every other channel maps to "2".
        // For channel "xkx" the result is {"xkx", "13", userId}.
        String type = null;
        if ("xkx".equals(UserSession.getChannelId())) {
            type = "13";
        } else {
            type = "2";
        }
        // The values must stay in the same order as the column names returned by setSqlType.
        return new String[]{UserSession.getChannelId(), type, UserSession.getUserId()};
    }

    @Override
    public String[] setSqlType() {
        return new String[]{"channelId", "type", "userId"};
    }

    /**
     * The contentView and deleteView used while binding are not declared here; they come from
     * BaseViewHolder.
     */
    public class CollegeViewHolder extends BaseViewHolder {

        public CircleImageView iconImage;

        public TextView nameText;
        public TextView subjectText;
        public TextView achievementNumText;
        public TextView expertNumText;
        public TextView testNumText;
        public TextView provinceText;
        public TextView cityText;

        public CollegeViewHolder(View v) {
            super(v);
            iconImage = (CircleImageView) v.findViewById(R.id.iv_college_icon);
            nameText = (TextView) v.findViewById(R.id.tv_college_name);
            subjectText = (TextView) v.findViewById(R.id.tv_research_field);
            provinceText = (TextView) v.findViewById(R.id.tv_province);
            cityText = (TextView) v.findViewById(R.id.tv_city);
            achievementNumText = (TextView) v.findViewById(R.id.tv_achievement_num);
            expertNumText = (TextView) v.findViewById(R.id.tv_expert_num);
            testNumText = (TextView) v.findViewById(R.id.tv_test_num);
        }

    }

}
