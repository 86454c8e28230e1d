/*
 * Feeds a ListView with multi-video dock rows held in a list that the caller replaces with
 * setItems or trims with removeItem, both of which refresh the view. getView reuses row views
 * through a holder stored in each view's tag. A tap is only passed on as dockId and position to
 * the registered OnDockClickListener; the adapter opens nothing itself.
 */
package com.velmetia.multivideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velmetia.multivideo.R;
import com.velmetia.multivideo.holder.MultiVideoViewHolder;
import com.velmetia.multivideo.task.data.mode.MultiVideoInfo;
import com.ky.syntask.image.ImageLoader;

import java.util.ArrayList;

/**
 * 视频会议列表适配器
 */
public class MultiVideoListAdapter extends BaseAdapter {

    private Context context;
    protected LayoutInflater inflater;
    /**
     * Starts empty so getCount works before setItems; setItems must not be given null, since
     * getCount calls size on it.
     */
    private ArrayList<MultiVideoInfo> items = new ArrayList<>();
    private OnDockClickListener dockClickListener;

    public MultiVideoListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * pos must be in range, or ArrayList.remove throws IndexOutOfBoundsException; the list is
     * refreshed after the removal.
     */
    public void removeItem(int pos) {
        if (items != null) {
            items.remove(pos);
        }
        notifyDataSetChanged();
    }

    public void setOnDockClickListener(OnDockClickListener dockClickListener) {
        this.dockClickListener = dockClickListener;
    }

    public void setItems(ArrayList<MultiVideoInfo> items) {
        // The caller's list is kept by reference, not copied, so later changes to it show up at
        // the next refresh.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids shift when an earlier row is removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MultiVideoViewHolder viewHolder;
        // A new view is inflated and given a holder in its tag; a recycled view gets its holder
        // back from the tag, without findViewById.
        if (view == null) {
            view = inflater.inflate(R.layout.multiview_item_layout, null, false);
            viewHolder = new MultiVideoViewHolder(context, view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (MultiVideoViewHolder) view.getTag();
        }
        final MultiVideoInfo info = items.get(i);
        if (info != null) {
            viewHolder.nameView.setText(info.showName);
            //头像显示
            ImageLoader.getInstance().loadFaceImage(info.facePhoto, viewHolder.faceView);
            viewHolder.titleView.setText(info.dockTitle);
            viewHolder.beginTimeView.setText(info.dockBeginTime);
            viewHolder.typeView.setText(info.dockTypeDesc);
            //图片显示
            ImageLoader.getInstance().loadImageCached(info.dockImg, viewHolder.coverView);
            if (info.dockState == 1) {
                viewHolder.stateView.setImageResource(R.drawable.ic_video_appling);
            } else if (info.dockState == 2) {
                viewHolder.stateView.setImageResource(R.drawable.ic_video_ing);
            } else if (info.dockState == 3) {
                viewHolder.stateView.setImageResource(R.drawable.ic_video_complete);
            }
            // The values are copied into finals so the listener reports this bind's dock and
            // position, even after the view is reused.
            final int dockId = info.dockId;
            final int position = i;
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener registered the tap is ignored.
                    if (dockClickListener != null) {
                        dockClickListener.onDockClick(dockId, position);
                    }
                }
            });
        }
        return view;
    }

    public interface OnDockClickListener {
        public void onDockClick(int dockId, int position);
    }
}
