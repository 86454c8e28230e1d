/*
 * Lists local notifications fetched page by page, showing each one under its own time header row.
 * The inherited refresh base class is configured through the on* hooks, which give the request
 * URL, response type, page key and parameters. onRefreshData, given a response and a page index,
 * builds a separate flat items list in which a header (type 0) precedes each notification (type
 * 1). getItemCount, getItemViewType and onBindViewHolder all read that items list, so it holds two
 * rows per notification. Tapping a notification opens ArticleDetailActivity for its id.
 */
package com.fentavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ky.syntask.image.ImageLoader;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.city.ArticleDetailActivity;
import com.fentavik.protocol.data.LocalNotificationResponse;
import com.fentavik.utils.DisplayUtils;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class LocalNotificationAdapter extends
        MyRefreshRecyclerBaseAdapter {

    /**
     * Flat row list: each notification takes two consecutive entries, its time header followed by
     * the notification itself.
     */
    private ArrayList<NotificationItem> items = new ArrayList<NotificationItem>();

    public LocalNotificationAdapter(Context context) {
        super(context, context.getResources().getString(R.string.no_data_tip));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Only view types 0 (time header) and 1 (notification) get a holder; any other type falls
        // through to null.
        switch (viewType) {
            case 0:
                view = mInflater.inflate(R.layout.time_title_layout, parent, false);
                return new TimeTitleViewHolder(view);
            case 1:
                view = mInflater.inflate(R.layout.local_notification_item_layout, parent, false);
                return new NotificationViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type and the item come from the same items entry, so a header entry binds only its
        // time and a notification entry only its notification.
        int type = getItemViewType(position);
        final NotificationItem item = items.get(position);
        switch (type) {
            case 0:
                TimeTitleViewHolder timeTitleViewHolder = (TimeTitleViewHolder) holder;
                timeTitleViewHolder.timeView.setText(item.time);
                break;
            case 1:
                NotificationViewHolder notificationViewHolder = (NotificationViewHolder) holder;
                notificationViewHolder.titleView.setText(item.notification.title);
                if (TextUtils.isEmpty(item.notification.pic)) {
                    notificationViewHolder.imageView.setVisibility(View.GONE);
                } else {
                    notificationViewHolder.imageView.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().loadImageCached(item.notification.pic, notificationViewHolder.imageView);
                }
                // The content is parsed as HTML, so tags in it render as styled text rather than
                // showing literally.
                notificationViewHolder.descView.setText(Html.fromHtml(item.notification.content));
                notificationViewHolder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ArticleDetailActivity.class);
                        // The numeric id is turned into a String before it is put as the article
                        // extra.
                        intent.putExtra("com.fentavik.articleid", item.notification.id + "");
                        mContext.startActivity(intent);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for a time header and 1 for a notification, as set in buildItems.
        return items.get(position).type;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public String onGetUrl() {
        return ApiConfig.getInstance().localNotificationUrl;
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return LocalNotificationResponse.class;
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageIndex";
    }

    /**
     * Each page asks for 10 entries and sends the mobile value from UserSession as appUserId; the
     * page number itself is not put here.
     */
    @Override
    public void onSetRequestParams(HashMap<String, String> params, int pageIndex) {
        params.put("pageSize", "10");
        params.put("appUserId", UserSession.getMobile());
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int pageIndex) {
        LocalNotificationResponse mResponse = (LocalNotificationResponse) response;
        if (null != mResponse) {
            // Items are built as a side effect before the page data is handed back to the base
            // class.
            // The first page replaces the entries, as it does the base class's data list.
            if (pageIndex == 1) {
                items.clear();
            }
            buildItems(mResponse.data);
            return mResponse.data;
        }
        // A null response leaves items unchanged and returns null.
        return null;
    }

    private void buildItems(ArrayList<LocalNotificationResponse.LocalNotification> data) {
        if (null == data) {
            return;
        }
        int length = data.size();
        LocalNotificationResponse.LocalNotification temp;
        // start is the current size, so a later page lands after rows from earlier pages; after a
        // page-1 clear it is 0.
        int start = items.size();
        // Walking backwards and inserting at the page's start index keeps the page order and puts
        // the new page after entries already present.
        for (int i = length - 1; i >= 0; i--) {
            temp = data.get(i);
            //倒序插入本页起始位置：保持原有顺序，新数据排在已有数据后面，每条通知前加一个时间标题
            NotificationItem item = new NotificationItem();
            // Trace with start 4 and data [A, B]: i=1 inserts B and then its header at 4, giving
            // [hB, B]; i=0 inserts A and then its header at 4, giving [hA, A, hB, B] after the old
            // rows.
            item.type = 1;
            item.notification = temp;
            items.add(start, item);

            item = new NotificationItem();
            item.type = 0;
            item.time = temp.createTime;
            // The header drops everything from the last colon on, so a createTime of 10:30:45
            // shows as 10:30; createTime must be non-null and contain a colon, or this throws.
            item.time = item.time.substring(0, item.time.lastIndexOf(":"));
            items.add(start, item);
        }
    }

    /**
     * One row of the flat list: type picks the layout, notification is set only for type 1 and
     * time only for type 0.
     */
    private class NotificationItem {
        int type;
        LocalNotificationResponse.LocalNotification notification;
        String time;
    }

    private class TimeTitleViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;

        TimeTitleViewHolder(View view) {
            super(view);
            timeView = (TextView) view.findViewById(R.id.tv_common_time);
        }
    }

    private class NotificationViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView imageView;
        TextView descView;
        LinearLayout layout;

        NotificationViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_notification_title);
            imageView = (ImageView) view.findViewById(R.id.iv_notification_img);
            descView = (TextView) view.findViewById(R.id.tv_notification_des);
            TextView detailView = (TextView) view.findViewById(R.id.tv_notification_detail);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // The image height is two thirds of the screen width and is set once per holder: a
            // 1080-pixel screen gives 720 pixels.
            params.height = DisplayUtils.getScreenWidth(mContext) * 2 / 3;
            imageView.setLayoutParams(params);
            layout = (LinearLayout) view.findViewById(R.id.ll_local_notification);
        }
    }
}
