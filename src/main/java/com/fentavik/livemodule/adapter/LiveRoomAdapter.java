/*
 * Shows a list of live-room posts, each with a relative time, text and up to nine pictures laid
 * out as three rows of three. getView reuses one inflated layout per row through a holder tag and
 * splits each post's comma-separated image string. It loads the images in order into nine fixed
 * ImageViews and shows only as many rows as the image count needs. addItems prepends a batch of
 * LiveRoomItem records, and the adapter never notifies the list itself.
 */
package com.fentavik.livemodule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ky.syntask.image.ImageLoader;
import com.fentavik.livemodule.R;
import com.fentavik.livemodule.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    private ArrayList<LiveRoomItem> items = new ArrayList<LiveRoomItem>();

    public LiveRoomAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public void addItems(ArrayList<LiveRoomItem> temp) {
        // The batch goes to the front in its given order. There is no single-item append.
        items.addAll(0, temp);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public LiveRoomItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself is used as the id, so ids shift after each prepend.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LiveRoomViewHolder holder;
        // The holder is built only when there is no recycled view. It caches all fourteen child
        // views so a reused row needs no lookups.
        if (convertView == null) {
            holder = new LiveRoomViewHolder();
            convertView = inflater.inflate(R.layout.live_room_item_layout,
                    null, false);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_live_room_item_time);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_live_room_item_content);
            holder.imageRow1 = (LinearLayout) convertView.findViewById(R.id.ll_live_room_item_img1);
            holder.imageRow2 = (LinearLayout) convertView.findViewById(R.id.ll_live_room_item_img2);
            holder.imageRow3 = (LinearLayout) convertView.findViewById(R.id.ll_live_room_item_img3);
            holder.imageView1 = (ImageView) convertView.findViewById(R.id.iv_live_room_item_img1);
            holder.imageView2 = (ImageView) convertView.findViewById(R.id.iv_live_room_item_img2);
            holder.imageView3 = (ImageView) convertView.findViewById(R.id.iv_live_room_item_img3);
            holder.imageView4 = (ImageView) convertView.findViewById(R.id.iv_live_room_item_img4);
            holder.imageView5 = (ImageView) convertView.findViewById(R.id.iv_live_room_item_img5);
            holder.imageView6 = (ImageView) convertView.findViewById(R.id.iv_live_room_item_img6);
            holder.imageView7 = (ImageView) convertView.findViewById(R.id.iv_live_room_item_img7);
            holder.imageView8 = (ImageView) convertView.findViewById(R.id.iv_live_room_item_img8);
            holder.imageView9 = (ImageView) convertView.findViewById(R.id.iv_live_room_item_img9);
            convertView.setTag(holder);
        } else {
            holder = (LiveRoomViewHolder) convertView.getTag();
        }

        LiveRoomItem item = getItem(position);
        // A null record returns the recycled view as it is, without rebinding.
        if (null == item) return convertView;
        // The time string must hold a decimal long, because Long.parseLong throws
        // NumberFormatException otherwise. The parsed value goes unchanged to
        // TimeUtils.formatTimeAgo.
        if (!TextUtils.isEmpty(item.time)) {
            Long t = Long.parseLong(item.time);
            holder.timeText.setText(TimeUtils.formatTimeAgo(t));
        }
        // Text is set on every bind, and setText with null shows an empty view.
        holder.contentText.setText(item.text);

        // When images is empty, all image rows are hidden so a recycled row shows no earlier
        // pictures.
        if (!TextUtils.isEmpty(item.images)) {
            // comma-separated image urls, at most nine are shown
            List<String> listimg = new ArrayList<String>();
            String imgs = item.images;
            // String.split drops trailing empty pieces, so "a,b," yields two urls, while "a,,b"
            // yields three with an empty middle one.
            String[] temps = imgs.split(",");
            if (null != temps) {
                int length = temps.length;

                // The cap of nine matches the nine image views in the holder. A string with eleven
                // urls loads only the first nine.
                if (length > 9)
                    length = 9;
                for (int i = 0; i < length; i++) {
                    listimg.add(temps[i]);
                }
            }

            // Resetting the rows before binding keeps a recycled row from showing the rows of its
            // earlier item.
            holder.imageRow1.setVisibility(View.GONE);
            holder.imageRow2.setVisibility(View.GONE);
            holder.imageRow3.setVisibility(View.GONE);

            // Resource id 0 leaves each ImageView with no drawable until the loader fills the
            // views that have a url.
            holder.imageView1.setImageResource(0);
            holder.imageView2.setImageResource(0);
            holder.imageView3.setImageResource(0);
            holder.imageView4.setImageResource(0);
            holder.imageView5.setImageResource(0);
            holder.imageView6.setImageResource(0);
            holder.imageView7.setImageResource(0);
            holder.imageView8.setImageResource(0);
            holder.imageView9.setImageResource(0);

            // Index i is loaded into imageView(i+1). The slots run left to right across the rows,
            // so indexes 0 to 2 fill row one, 3 to 5 fill row two and 6 to 8 fill row three.
            for (int i = 0; i < listimg.size(); i++) {
                if (i == 0) {
                    ImageLoader.getInstance().loadImageCached(listimg.get(i),
                            holder.imageView1);

                } else if (i == 1) {
                    ImageLoader.getInstance().loadImageCached(listimg.get(i),
                            holder.imageView2);
                } else if (i == 2) {
                    ImageLoader.getInstance().loadImageCached(listimg.get(i),
                            holder.imageView3);
                } else if (i == 3) {
                    ImageLoader.getInstance().loadImageCached(listimg.get(i),
                            holder.imageView4);
                } else if (i == 4) {
                    ImageLoader.getInstance().loadImageCached(listimg.get(i),
                            holder.imageView5);
                } else if (i == 5) {
                    ImageLoader.getInstance().loadImageCached(listimg.get(i),
                            holder.imageView6);
                } else if (i == 6) {
                    ImageLoader.getInstance().loadImageCached(listimg.get(i),
                            holder.imageView7);
                } else if (i == 7) {
                    ImageLoader.getInstance().loadImageCached(listimg.get(i),
                            holder.imageView8);
                } else if (i == 8) {
                    ImageLoader.getInstance().loadImageCached(listimg.get(i),
                            holder.imageView9);
                }
                // one row per three images
                if (i < 3) {
                    // Every pass sets all three rows, so the last index decides the final state,
                    // giving ceil(n/3) visible rows. With five images the last i is 4, which
                    // leaves rows one and two visible and row three gone.
                    holder.imageRow1.setVisibility(View.VISIBLE);
                    holder.imageRow2.setVisibility(View.GONE);
                    holder.imageRow3.setVisibility(View.GONE);
                }
                if (i >= 3 && i < 6) {
                    holder.imageRow1.setVisibility(View.VISIBLE);
                    holder.imageRow2.setVisibility(View.VISIBLE);
                    holder.imageRow3.setVisibility(View.GONE);
                }
                if (i >= 6 && i < 9) {
                    holder.imageRow1.setVisibility(View.VISIBLE);
                    holder.imageRow2.setVisibility(View.VISIBLE);
                    holder.imageRow3.setVisibility(View.VISIBLE);
                }

            }
        } else {
            // With no image string all three rows are hidden, so nothing from a recycled row's
            // earlier pictures is shown.
            holder.imageRow1.setVisibility(View.GONE);
            holder.imageRow2.setVisibility(View.GONE);
            holder.imageRow3.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * This declares two view types, but the inherited getItemViewType reports 0 for every
     * position. All rows therefore share the one layout inflated above.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    private class LiveRoomViewHolder {
        TextView timeText;
        TextView contentText;
        ImageView imageView1;
        ImageView imageView2;
        ImageView imageView3;
        ImageView imageView4;
        ImageView imageView5;
        ImageView imageView6;
        ImageView imageView7;
        ImageView imageView8;
        ImageView imageView9;
        LinearLayout imageRow1;
        LinearLayout imageRow2;
        LinearLayout imageRow3;
    }

    /**
     * A data record in which time is a numeric string and images is a comma-separated url list.
     * Either one may be empty.
     */
    public static class LiveRoomItem {
        public String text;
        public String time;
        public String images;
    }
}
