/*
 * Paged fair list for a RecyclerView. The on-prefixed overrides give the fair list URL, the
 * request parameters, the page key, the response class and the rows taken from a parsed response,
 * and rows are then read back from mDataList by position. getItemViewType chooses the layout from
 * each fair's eStatus, and onCreateViewHolder must build the matching holder, because
 * onBindViewHolder casts the holder by that same type. Both layouts route taps through
 * openFairDetail, which hands the fair to FairDetailActivity.
 */
package com.fentavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ky.syntask.image.ImageLoader;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.city.FairDetailActivity;
import com.fentavik.protocol.data.FairAllSigningResponse;
import com.fentavik.protocol.data.mode.FairAbsInfoNew;
import com.fentavik.utils.DisplayUtils;
import com.fentavik.utils.Logger;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Paged list of fairs in two layouts: a large cover card for fairs with eStatus 4 (view type 1)
 * and a compact row for all others (view type 2).
 */
public class ActionListAdapter extends MyRefreshRecyclerBaseAdapter {

    /**
     * The base class receives the text shown when the list has no data.
     */
    public ActionListAdapter(Context context) {
        super(context, context.getString(R.string.no_data_tip));
    }

    /**
     * Only view types 1 and 2 are inflated; any other type returns null, so getItemViewType must
     * never yield another value.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case 1:
                // Inflated with attachToRoot false because the RecyclerView attaches the item view
                // itself.
                view = mInflater.inflate(R.layout.fair_starting_item, parent, false);
                return new StartingViewHolder(view);
            case 2:
                view = mInflater.inflate(R.layout.fair_lv_item, parent, false);
                return new FairViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The null check comes after getItemViewType, which itself reads info.eStatus, so a null
        // entry fails there before this guard is reached.
        final FairAbsInfoNew info = (FairAbsInfoNew) mDataList
                .get(position);
        int type = getItemViewType(position);
        if (null == info) {
            return;
        }
        // The switch uses the type computed from eStatus, so each case casts to the holder that
        // onCreateViewHolder built for that type.
        switch (type) {
            case 1:
                StartingViewHolder startingViewHolder = (StartingViewHolder) holder;
                // The large card shows eName as is, without the empty-name fallback of the compact
                // row.
                startingViewHolder.titleView.setText(info.eName);
                // The cover background is picked at random on every bind, so the same card can
                // switch between the two backgrounds when it scrolls back into view.
                double random = Math.random() * 10;
                // Logs the drawn value under the tag "LocalFairAdapter", not under this class's
                // name.
                Logger.log("LocalFairAdapter", "random = " + random);
                // Math.random gives a value in [0, 1), so random lies in [0, 10). A value above 5,
                // such as 7.3, picks fair_ing_bg, while 5.0 or 2.1 picks fair_ing_bg2, so each
                // background comes up about half the time.
                if (random > 5) {
                    startingViewHolder.coverImage
                            .setBackgroundResource(R.drawable.fair_ing_bg);
                } else {
                    startingViewHolder.coverImage
                            .setBackgroundResource(R.drawable.fair_ing_bg2);
                }
                // The listener is replaced on every bind so it captures this position's info;
                // without that, a recycled holder would open the fair it showed before.
                startingViewHolder.container
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                openFairDetail(info);
                            }
                        });
                break;
            case 2:
                FairViewHolder fairViewHolder = (FairViewHolder) holder;
                // Empty names are set to "" explicitly so a recycled row does not keep the
                // previous fair's text.
                if (!TextUtils.isEmpty(info.eName))
                    fairViewHolder.titleView.setText(info.eName);
                else
                    fairViewHolder.titleView.setText("");
                // sponsor fills the unit line, and as with the title an empty value becomes "".
                if (!TextUtils.isEmpty(info.sponsor))
                    fairViewHolder.unitView.setText(info.sponsor);
                else
                    fairViewHolder.unitView.setText("");
                // eTime is set without a check, and a null leaves the TextView empty.
                fairViewHolder.timeView.setText(info.eTime);
                // Appending "" turns the number into text, so a count of 0 shows as "0" and is
                // never hidden.
                fairViewHolder.joinNumView.setText(info.joinNum + "");
                ViewGroup.LayoutParams params = fairViewHolder.coverImage
                        .getLayoutParams();
                // Cover is one third of the screen width with a 3:2 ratio; on a 1080 px screen
                // that is 360 x 240.
                params.width = DisplayUtils.getScreenWidth(mContext) / 3;
                // Integer division truncates, so a 1000 px screen gives width 333 and height 222.
                params.height = params.width * 2 / 3;
                // Setting the params back makes the view lay out again at the new size.
                fairViewHolder.coverImage.setLayoutParams(params);
                fairViewHolder.coverImage.setVisibility(View.VISIBLE);
                // flowerNum and congratulationNum are shown the same way as joinNum, as plain
                // decimal text.
                fairViewHolder.flowerView.setText(info.flowerNum + "");
                fairViewHolder.congratulationView
                        .setText(info.congratulationNum + "");
                // eLogo is the cover image, loaded through the cached path of the shared
                // ImageLoader.
                ImageLoader.getInstance().loadImageCached(info.eLogo,
                        fairViewHolder.coverImage);
                // These defaults are only applied in the listed cases; for any other eStatus the
                // status view keeps whatever a recycled holder last showed.
                int colorId = R.color.blue;
                int strId = R.string.action_status_registrate;
                // Statuses 2 and 3 share the registration label in blue, while 4 and 5 use
                // attached_word_color with the starting and end labels.
                switch (info.eStatus) {
                    case 2:
                    case 3:
                        strId = R.string.action_status_registrate;
                        colorId = R.color.blue;
                        fairViewHolder.statusView.setText(mContext
                                .getResources().getString(strId));
                        fairViewHolder.statusView.setTextColor(mContext
                                .getResources().getColor(colorId));
                        break;
                    case 4:
                        strId = R.string.action_status_starting;
                        colorId = R.color.attached_word_color;
                         fairViewHolder.statusView.setText(mContext
                         .getResources().getString(strId));
                         fairViewHolder.statusView.setTextColor(mContext
                         .getResources().getColor(colorId));
                        break;
                    case 5:
                        strId = R.string.action_status_end;
                        colorId = R.color.attached_word_color;
                        fairViewHolder.statusView.setText(mContext
                                .getResources().getString(strId));
                        fairViewHolder.statusView.setTextColor(mContext
                                .getResources().getColor(colorId));
                        break;
                    default:
                        break;
                }

                // Same click handling as the large card, rebound on each bind for the current
                // fair.
                fairViewHolder.container
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                openFairDetail(info);
                            }
                        });
                break;

            default:
                break;
        }
    }

    /**
     * Passes the fair id as a string, the title and the int status to the detail screen under the
     * keys that screen reads.
     */
    private void openFairDetail(FairAbsInfoNew info) {
        Intent it = new Intent();
        it.setClass(mContext, FairDetailActivity.class);
        it.putExtra("com.fentavik.fairId", info.eId + "");
        it.putExtra("com.fentavik.title", info.eName);
        it.putExtra("com.fentavik.status", info.eStatus);
        mContext.startActivity(it);
    }

    /**
     * Status 4 alone picks the large layout; everything else, including unknown states, uses the
     * compact row.
     */
    @Override
    public int getItemViewType(int position) {
        FairAbsInfoNew info = (FairAbsInfoNew) mDataList.get(position);
        if (info.eStatus == 4) {
            return 1;
        }
        return 2;
    }

    @Override
    public String onGetUrl() {
        // Read from the ApiConfig singleton each time the URL is requested.
        return ApiConfig.getInstance().fairListUrl;
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return FairAllSigningResponse.class;
    }

    @Override
    public String onGetPageParameterKey() {
        // Name of the request parameter that carries the page number.
        return "pageIndex";
    }

    /**
     * Page size is fixed at 10; the page index itself is added by the base class under the key
     * from onGetPageParameterKey.
     */
    @Override
    public void onSetRequestParams(HashMap<String, String> params,
                                      int pageIndex) {
        // The list is requested for the signed-in user, who is identified by the mobile number
        // from UserSession under the key "userName".
        params.put("userName", UserSession.getMobile());
        params.put("pageSize", "10");
    }

    /**
     * A null response yields null rather than an empty list.
     */
    @Override
    public ArrayList<? extends BaseData> onRefreshData(
            BaseResponse response, int pageIndex) {
        // The cast matches onGetResponseType, which names FairAllSigningResponse as the class to
        // parse into.
        FairAllSigningResponse mResponse = (FairAllSigningResponse) response;
        if (null != mResponse) {
            // data may itself be null, and the caller then receives that null unchanged.
            return mResponse.data;
        }
        return null;
    }

    /**
     * An inner class rather than a static one, so the constructor can read the adapter's mContext
     * for screen sizing.
     */
    private class StartingViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;
        public ImageView coverImage;
        public TextView titleView;
        public View divider;

        public StartingViewHolder(View view) {
            super(view);
            coverImage = (ImageView) view.findViewById(R.id.iv_fair_img);
            // The large cover spans the screen width minus 10 dp with a 3:2 ratio, sized once per
            // holder rather than per bind.
            ViewGroup.LayoutParams params = coverImage.getLayoutParams();
            // For example, with 10 dp converting to 30 px, a 1080 px screen gives a 1050 x 700
            // cover.
            params.width = DisplayUtils.getScreenWidth(mContext)
                    - DisplayUtils.dpToPx(10.0F);
            params.height = params.width * 2 / 3;
            coverImage.setLayoutParams(params);
            titleView = (TextView) view.findViewById(R.id.tv_fair_title);
            container = (RelativeLayout) view.findViewById(R.id.rl_item);
            divider = view.findViewById(R.id.line);
            // The divider is stretched to full screen width and 10 dp tall.
            ViewGroup.LayoutParams lp = divider.getLayoutParams();
            lp.width = DisplayUtils.getScreenWidth(mContext);
            lp.height = DisplayUtils.dpToPx(10.0F);
            divider.setLayoutParams(lp);
        }

    }

    /**
     * Holds every view the compact row binds, found once at creation so that binding avoids
     * repeated lookups.
     */
    private class FairViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;
        public ImageView coverImage;
        public TextView titleView;
        public TextView timeView;
        public TextView unitView;
        public TextView joinNumView;
        public TextView flowerView;
        public TextView congratulationView;
        public TextView statusView;

        public FairViewHolder(View view) {
            super(view);
            coverImage = (ImageView) view.findViewById(R.id.iv_fair_img);
            // statusView is the only view whose text comes from a switch rather than straight from
            // a field.
            statusView = (TextView) view.findViewById(R.id.tv_fair_status);
            titleView = (TextView) view.findViewById(R.id.tv_fair_title);
            timeView = (TextView) view.findViewById(R.id.tv_fair_time);
            unitView = (TextView) view.findViewById(R.id.tv_fair_unit);
            joinNumView = (TextView) view.findViewById(R.id.tv_fair_join_number);
            flowerView = (TextView) view.findViewById(R.id.tv_fair_flovers);
            congratulationView = (TextView) view
                    .findViewById(R.id.tv_fair_congratulations);
            // The row's clickable container is touch_helper_item, not rl_item as in the large
            // card.
            container = (RelativeLayout) view.findViewById(R.id.touch_helper_item);
            View divider = view.findViewById(R.id.line);
            // The row layout is the old version's fair row too: show the program's views.
            view.findViewById(R.id.program_views).setVisibility(View.VISIBLE);
            view.findViewById(R.id.old_views).setVisibility(View.GONE);
        }
    }
}
