/*
 * Shows live events as rows of a BaseAdapter, backed by a list of KeyiLiveInfo that is set from
 * outside. getView inflates a row only once and keeps its child views in a LiveViewHolder stored
 * as the row's tag. It then fills those views from the event at that position, loading remote
 * images through the shared ImageLoader. A row click hands the event's actId and the position to
 * the registered listener. setLiveInfos and removeItem change the list and then call
 * notifyDataSetChanged so the list view redraws.
 */
package com.fentavik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ky.keyiimageview.CircleImageView;
import com.ky.syntask.image.ImageLoader;
import com.fentavik.R;
import com.fentavik.protocol.data.mode.KeyiLiveInfo;
import com.fentavik.utils.DisplayUtils;

import java.util.ArrayList;

public class LiveListAdapter2 extends BaseAdapter {
    protected LayoutInflater inflater;
    private ArrayList<KeyiLiveInfo> liveInfos = new ArrayList<KeyiLiveInfo>();
    private Context context;
    /**
     * Optional; when it is null, row clicks do nothing.
     */
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int actId, int position);
    }

    public LiveListAdapter2(Context context) {
        this.context = context;
         inflater = LayoutInflater.from(this.context);
    }

    /**
     * Removes from the same list object passed to setLiveInfos, so the caller's list shrinks too;
     * position must lie in 0..getCount()-1 or ArrayList throws.
     */
    public void removeItem(int position) {
        if(null != liveInfos){
            liveInfos.remove(position);
        }
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so getCount and getView read it directly.
     */
    public void setLiveInfos(ArrayList<KeyiLiveInfo> liveInfos) {
        this.liveInfos = liveInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return liveInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return liveInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so the ids shift after removeItem.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LiveViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views are looked up once; otherwise the holder stored in the tag is reused.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.live_item_layout, null, false);
            holder = new LiveViewHolder();
            holder.layout =  (LinearLayout) convertView
                    .findViewById(R.id.ll_item);
            holder.faceView = (CircleImageView) convertView
                    .findViewById(R.id.iv_live_item_facephoto);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_live_item_showname);
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.iv_live_item_image);
            holder.stateView = (ImageView) convertView
                    .findViewById(R.id.iv_live_item_state);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.tv_live_item_title);
            holder.contentView = (TextView) convertView
                    .findViewById(R.id.tv_live_item_content);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.tv_live_item_time);
            convertView.setTag(holder);
        } else {
            holder = (LiveViewHolder) convertView.getTag();
        }

        // Empty fields are reset, so a recycled row keeps no values from a previous event.
        final KeyiLiveInfo info = liveInfos.get(position);
        if (info != null) {
            if (!TextUtils.isEmpty(info.facePhoto)) {
                ImageLoader.getInstance().loadFaceImage(info.facePhoto,
                        holder.faceView);
            } else {
                holder.faceView.setImageResource(R.drawable.face_default_img);
            }
            if (!TextUtils.isEmpty(info.showName)) {
                holder.nameView.setText(info.showName);
            } else {
                holder.nameView.setText("");
            }
            // The banner fills the screen width at a 16:9 ratio using integer division: a
            // 1080-pixel-wide screen gives 1080 * 9 / 16 = 607 pixels high.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
            lp.width = DisplayUtils.getScreenWidth(context);
            lp.height = lp.width * 9 / 16;
            holder.imageView.setLayoutParams(lp);
            if (!TextUtils.isEmpty(info.actImg)) {
                ImageLoader.getInstance().loadImageCached(info.actImg,
                        holder.imageView);
            } else {
                holder.imageView.setImageResource(R.drawable.img_empty);
            }
            // Maps actState to the badge: 3 uses icon_live_ing, 4 and 6 use icon_live_end, and 5
            // or any other value uses icon_live_trailer.
            switch (info.actState) {
                case 3:
                    holder.stateView.setImageResource(R.drawable.icon_live_ing);
                    break;
                case 4:
                    holder.stateView.setImageResource(R.drawable.icon_live_end);
                    break;
                case 6:
                    holder.stateView.setImageResource(R.drawable.icon_live_end);
                    break;
                case 5:
                    holder.stateView.setImageResource(R.drawable.icon_live_trailer);
                    break;
                default:
                    holder.stateView.setImageResource(R.drawable.icon_live_trailer);
                    break;
            }
            if (!TextUtils.isEmpty(info.actTitle))
                holder.titleView.setText(info.actTitle);
            else
                holder.titleView.setText("");
            if (!TextUtils.isEmpty(info.beginTime))
                holder.timeView.setText(info.beginTime);
            else
                holder.timeView.setText("");

            // A new listener is set on each bind, so a recycled row reports the event and position
            // it was last bound to; info and position are captured as finals for this.
            holder.layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (null != itemClickListener) {
                        itemClickListener.onItemClick(info.actId, position);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Holds the row's child views so findViewById runs only when a row is first inflated.
     */
    private class LiveViewHolder {
        private LinearLayout layout;
        private TextView titleView;
        private TextView contentView;
        private TextView timeView;
        private CircleImageView faceView;
        private ImageView imageView;
        private ImageView stateView;
        private TextView nameView;
    }
}
