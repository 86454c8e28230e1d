/*
 * Shows a paged list of complaints that the base refreshing adapter fetches. The overrides give it
 * the response class, the complaint-list URL, the page key and a fixed page size, and
 * onRefreshData hands each page's items back as rows. Each row binds time, recipient, message, an
 * optional reply link and a picture strip. Reply and picture taps go to a ComplaintActionListener
 * set by the caller. Message text is first laid out with no line limit so its full line count can
 * be read and cached per position, then clamped to two lines, with an arrow that expands and
 * collapses it.
 */
package com.fentavik.adapter.complaint;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmetia.middleplugin.imageupload.ImageUploadView;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.fentavik.R;
import com.fentavik.protocol.data.GetComplaintListResponse;
import com.fentavik.protocol.data.mode.ComplaintListInfo;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class ComplaintListAdapter extends MyRefreshRecyclerBaseAdapter {
    /**
     * Cache of measured line counts keyed by adapter position, so a recycled holder reuses the
     * first measurement for that position; emptied when the first page replaces the list.
     */
    HashMap<Integer, Integer> lineCounts = new HashMap<Integer, Integer>();
    /**
     * Receives reply and picture taps; may stay null, and then those taps do nothing.
     */
    private ComplaintActionListener listener;

    public ComplaintListAdapter(Context context) {
        super(context, context.getString(R.string.no_data_tip));
    }

    public void setListener(ComplaintActionListener listener) {
        this.listener = listener;
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return GetComplaintListResponse.class;
    }

    @Override
    public String onGetUrl() {
        return ApiConfig.getInstance().complaintListUrl;
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageIndex";
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int newPageNum) {
        // Every request asks for 10 items; newPageNum is not read here.
        params.put("pageSize", "10");
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int page) {
        GetComplaintListResponse r = (GetComplaintListResponse) response;
        // Page 1 clears the cache even when its response turns out null or empty, since this runs
        // before the null test below.
        if (page == 1) {
            lineCounts.clear();
        }
        // An empty list is reported as null, the same as no response, so the base adapter treats
        // both as no data, as is a missing data list.
        if (r == null || r.data == null || r.data.size() == 0) {
            return null;
        } else {
            return r.data;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.complaint_list_item_layout, parent, false);
        RecyclerView.ViewHolder holder = new ComplaintViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final ComplaintViewHolder vh = (ComplaintViewHolder) holder;
        // A null entry returns early and leaves the holder's views as the previous bind set them.
        final ComplaintListInfo data = (ComplaintListInfo) mDataList.get(position);
        if (data == null) {
            return;
        }
        if (!TextUtils.isEmpty(data.addtime)) {
            vh.timeText.setText(data.addtime);
        } else {
            vh.timeText.setText("");
        }
        if (!TextUtils.isEmpty(data.toname)) {
            vh.toNameText.setText(data.toname);
        } else {
            vh.toNameText.setText("");
        }
        // The reply link shows only when the item is marked replied and also has reply text;
        // isreply true with an empty replymessage stays hidden.
        if (!data.isreply || TextUtils.isEmpty(data.replymessage)) {
            vh.replyText.setVisibility(View.GONE);
        } else {
            vh.replyText.setVisibility(View.VISIBLE);
        }
        // The listener field is read at tap time, so a listener set after binding still gets the
        // tap.
        vh.replyText.setOnClickListener(v -> {
            if (listener != null) {
                listener.onReplyClick(data.replymessage);
            }
        });
        if (!TextUtils.isEmpty(data.message)) {
            vh.contentText.setText(data.message);
        } else {
            vh.contentText.setText("");
        }
        // Line count is measured once per position after layout and cached
        vh.contentText.setEllipsize(null);
        vh.contentText.setMaxLines(Integer.MAX_VALUE);
        vh.contentText.post(() -> {
            int lineCount;
            if (lineCounts != null && lineCounts.get(position) != null) {
                lineCount = lineCounts.get(position);
            } else {
                lineCount = vh.contentText.getLineCount();
                lineCounts.put(position, lineCount);
            }
            Log.e("==========", "lineCount"+lineCount);
            // The arrow shows only when the message needs more than the two lines it is about to
            // be clamped to: a count of 3 shows it, 2 hides it. The clamp comes after the count is
            // read so the measurement is not capped.
            if (lineCount > 2) {
                vh.arrowView.setVisibility(View.VISIBLE);
            } else {
                vh.arrowView.setVisibility(View.GONE);
            }
            vh.contentText.setEllipsize(TextUtils.TruncateAt.END);
            vh.contentText.setMaxLines(2);
        });
        vh.arrowView.setOnClickListener(new View.OnClickListener() {
            // A new listener is made on each bind, so the first tap after a bind expands; taps
            // then alternate between up to 1000 lines with the up arrow and 2 lines with the down
            // arrow.
            Boolean isHaveClick = true;

            @Override
            public void onClick(View v) {
                if (isHaveClick) {
                    isHaveClick = false;
                    vh.contentText.setEllipsize(null);
                    vh.contentText.setMaxLines(1000);
                    vh.arrowView.setImageResource(R.drawable.arrow_up);
                } else {
                    isHaveClick = true;
                    vh.contentText.setEllipsize(TextUtils.TruncateAt.END);
                    vh.contentText.setMaxLines(2);
                    vh.arrowView.setImageResource(R.drawable.arrow_down);
                }
            }
        });
        if (data.pictures != null && data.pictures.size() > 0) {
            vh.pictureLayout.setVisibility(View.VISIBLE);
            // Pictures are shown read-only, with no add or delete buttons; a tap opens a preview
            // and passes the tapped image path to the listener.
            ImageUploadView uploadView = new ImageUploadView(mContext, vh.pictureLayout, false, 4, 10);
            uploadView.setShowAddButton(false);
            uploadView.setShowDeleteButton(false);
            uploadView.setClickToPreview(true);
            uploadView.setClickListener((imagePath) -> {
                if (listener != null) {
                    listener.onPictureClick(imagePath);
                }
            });
            uploadView.setImages(data.pictures);
        } else {
            vh.pictureLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each callback gets a value from the tapped item: a picture path, or the item's reply text.
     */
    public interface ComplaintActionListener {
        void onPictureClick(String pictureUrl);

        void onReplyClick(String replyMessage);
    }

    /**
     * Looks up each row view once, when the holder is created, so binding only sets values.
     */
    private class ComplaintViewHolder extends RecyclerView.ViewHolder {
        public TextView timeText;
        public TextView replyText;
        public TextView toNameText;
        public TextView contentText;
        public LinearLayout pictureLayout;
        public ImageView arrowView;

        public ComplaintViewHolder(View convertView) {
            super(convertView);
            timeText = (TextView) convertView.findViewById(R.id.tv_time);
            replyText = (TextView) convertView.findViewById(R.id.tv_reply);
            toNameText = (TextView) convertView.findViewById(R.id.tv_to_name);
            contentText = (TextView) convertView.findViewById(R.id.tv_content);
            pictureLayout = (LinearLayout) convertView.findViewById(R.id.ll_upload_picture);
            arrowView = (ImageView) convertView.findViewById(R.id.iv_arrow);
        }
    }

}
