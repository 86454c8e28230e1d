/*
 * Lists a fair's video conference rooms in a ListView, showing each room's cover, title, time
 * range and state, and opens the multi-video detail screen on tap. setData swaps in a whole new
 * list and redraws. getView reuses row views through a holder stored in the view's tag and checks
 * the network before starting the detail activity.
 */
package com.fentavik.adapter.fair;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmetia.middleplugin.utils.ToastUtil;
import com.velmetia.multivideo.activity.MultiVideoDetailActivity;
import com.ky.syntask.image.ImageLoader;
import com.ky.syntask.utils.NetworkUtils;
import com.fentavik.R;
import com.fentavik.protocol.data.mode.ExhVideoDockInfo;

import java.util.ArrayList;

/**
 * 展会的视频会议室列表，点击打开视频对接详情
 */
public class ExhVideoDockAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts as an empty list so getCount works before setData is called.
     */
    private ArrayList<ExhVideoDockInfo> items = new ArrayList<ExhVideoDockInfo>();

    public ExhVideoDockAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<ExhVideoDockInfo> items) {
        // Keeps the caller's list object itself, so any later change to it shows at the next
        // redraw.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private void openDetail(int dockId) {
        // With no network the user gets a toast and no screen opens.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.showToast(context, R.string.net_no_work);
            return;
        }
        Intent intent = new Intent(context, MultiVideoDetailActivity.class);
        // The room id travels as an int extra under this key, so the reading side must use the
        // same key.
        intent.putExtra("com.fentavik.int", dockId);
        context.startActivity(intent);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its child views are looked up once. Recycled rows get them
        // back from the tag, which avoids a findViewById on every bind.
        if (view == null) {
            view = inflater.inflate(R.layout.exh_video_dock_item, parent, false);
            holder = new ViewHolder();
            holder.coverView = (ImageView) view.findViewById(R.id.iv_video_dock_cover);
            holder.titleView = (TextView) view.findViewById(R.id.tv_video_dock_title);
            holder.timeView = (TextView) view.findViewById(R.id.tv_video_dock_time);
            holder.stateView = (TextView) view.findViewById(R.id.tv_video_dock_state);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final ExhVideoDockInfo info = items.get(position);
        // A null item leaves the recycled row with its previous content and click handler.
        if (info != null) {
            ImageLoader.getInstance().loadImageCached(info.dockImg, holder.coverView);
            holder.titleView.setText(info.dockTitle);
            // The begin and end text are joined with " - ".
            holder.timeView.setText(info.dockBeginTime + " - " + info.dockEndTime);
            holder.stateView.setText(info.dockStateDesc);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(info.dockId);
                }
            });
        }
        return view;
    }

    private class ViewHolder {
        ImageView coverView;
        TextView titleView;
        TextView timeView;
        TextView stateView;
    }
}
