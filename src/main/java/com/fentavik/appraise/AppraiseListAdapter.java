/*
 * Shows a paged list of appraisal entries and lets the user rate each entry with one of three
 * buttons. The methods onSetRequestParams, onGetUrl, onGetResponseType and onRefreshData supply
 * the request and parse the reply for the inherited refresh logic, which fills mDataList.
 * onBindViewHolder writes each row's texts and tags every rating button with its row position. A
 * tap reaches onClick, which maps the button to a rating code and opens a confirmation dialog. The
 * registered AppraiseListener hears about the rating only when the user confirms, and the dialog
 * field is shared across taps until it is dismissed.
 */
package com.fentavik.appraise;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.request.ApiConfig;
import com.fentavik.R;
import com.fentavik.dialog.ConfirmDialog2;
import com.fentavik.listener.ConfirmListener;
import com.fentavik.protocol.data.AppraiselistResponse;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class AppraiseListAdapter extends MyRefreshRecyclerBaseAdapter implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Confirmation dialog kept between taps. It is null before the first tap and again after each
     * dismissal, because the dismiss listener resets it.
     */
    private ConfirmDialog2 dialog;

    /**
     * Receiver of confirmed ratings. It may stay null, in which case confirming does nothing.
     */
    private AppraiseListener listener;

    public AppraiseListAdapter(Context context) {
        super(context, context.getString(R.string.no_data_tip));
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Creates the dialog if none exists, then refills its texts and replaces its confirm listener
     * so that it captures the current type and info. Because the listener is replaced on every
     * call, a reused dialog never reports an earlier row.
     */
    private void showAppraiseDialog(final int type, final AppraiselistResponse.AppraiseInfo info) {
        if (dialog == null) {
            dialog = new ConfirmDialog2(context);
        }
        dialog.setContent(context.getResources().getString(R.string.make_sure_comment));
        dialog.setCancelText(context.getResources().getString(R.string.common_cancel));
        dialog.setConfirmText(context.getResources().getString(R.string.common_confirm));
        dialog.setButtonTextColor(context.getResources().getColor(R.color.blue));
        dialog.setConfirmListener(new ConfirmListener() {
            @Override
            public void cancel() {

            }

            @Override
            public void onConfirm(Bundle bundle) {
                // Both values are sent as decimal strings, so info.id 42 with type 2 arrives as
                // "42" and "2".
                if (listener != null) {
                    listener.onAppraise(info.id + "", type + "");
                }
            }
        });
        // Clearing the field on dismiss makes the next tap build a fresh dialog instead of showing
        // the dismissed one again.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialog = null;
            }
        });
        dialog.show();
    }

    public void setAppraiseListener(AppraiseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AppraiseViewHolder holder = (AppraiseViewHolder) viewHolder;
        // Items are cast from the inherited list, so it must hold only AppraiseInfo objects, as
        // onRefreshData supplies.
        AppraiselistResponse.AppraiseInfo item = (AppraiselistResponse.AppraiseInfo) mDataList.get(i);
        if (item != null) {
            // Empty or null values are written as "" so that a recycled row never keeps the
            // previous item's text. The same applies to the three fields below.
            if (!TextUtils.isEmpty(item.source)) {
                holder.sourceView.setText(item.source);
            } else {
                holder.sourceView.setText("");
            }
            if (!TextUtils.isEmpty(item.time)) {
                holder.timeView.setText(item.time);
            } else {
                holder.timeView.setText("");
            }
            if (!TextUtils.isEmpty(item.showName)) {
                holder.showNameView.setText(item.showName);
            } else {
                holder.showNameView.setText("");
            }
            if (!TextUtils.isEmpty(item.title)) {
                holder.titleView.setText(item.title);
            } else {
                holder.titleView.setText("");
            }
            // The adapter itself handles clicks on all three buttons, and the position stored in
            // each tag is how onClick finds the row.
            holder.considerView.setOnClickListener(this);
            holder.keepContactView.setOnClickListener(this);
            holder.notMatchView.setOnClickListener(this);
            holder.considerView.setTag(i);
            holder.keepContactView.setTag(i);
            holder.notMatchView.setTag(i);
        }
    }

    @Override
    public void onClick(View v) {
        int appraiseType;
        // The tag holds the row position written in onBindViewHolder.
        Integer position = (Integer) v.getTag();
        AppraiselistResponse.AppraiseInfo item = (AppraiselistResponse.AppraiseInfo) mDataList.get(position);
        // Maps the tapped button to a rating code: consider cooperation is 1, keep contact is 2
        // and not a match is 3. Any other view id returns without opening a dialog.
        switch (v.getId()) {
            case R.id.tv_appraise_list_item_consider_cooperation:
                appraiseType = 1;
                break;
            case R.id.tv_appraise_list_item_keep_contact:
                appraiseType = 2;
                break;
            case R.id.tv_appraise_list_item_not_match:
                appraiseType = 3;
                break;
            default:
                return;
        }
        showAppraiseDialog(appraiseType, item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = inflater.inflate(R.layout.appraise_list_item, viewGroup, false);
        return new AppraiseViewHolder(v);
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageIndex";
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return AppraiselistResponse.class;
    }

    @Override
    public String onGetUrl() {
        return ApiConfig.getInstance().appraiseListUrl;
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse data, int requestPage) {
        AppraiselistResponse response = (AppraiselistResponse) data;
        // A missing response or a missing data list yields null rather than an empty list.
        if (response == null || response.data == null) {
            return null;
        }
        return response.data;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> hashMap, int currentPage) {
        // Only the page size, fixed at 10, is added here; currentPage is not read.
        hashMap.put("pageSize", "10");
    }

    private class AppraiseViewHolder extends RecyclerView.ViewHolder {

        private TextView sourceView;
        private TextView timeView;
        private TextView showNameView;
        private TextView titleView;

        private TextView considerView;
        private TextView keepContactView;
        private TextView notMatchView;

        public AppraiseViewHolder(View itemView) {
            super(itemView);
            sourceView = (TextView) itemView.findViewById(R.id.tv_appraise_list_item_source);
            timeView = (TextView) itemView.findViewById(R.id.tv_appraise_list_item_time);
            showNameView = (TextView) itemView.findViewById(R.id.tv_appraise_list_item_showname);
            titleView = (TextView) itemView.findViewById(R.id.tv_appraise_list_item_title);

            considerView = (TextView) itemView.findViewById(R.id.tv_appraise_list_item_consider_cooperation);
            keepContactView = (TextView) itemView.findViewById(R.id.tv_appraise_list_item_keep_contact);
            notMatchView = (TextView) itemView.findViewById(R.id.tv_appraise_list_item_not_match);
        }

    }

    /**
     * Called only from the dialog's confirm button, never directly by a list tap.
     */
    public interface AppraiseListener {
        /**
         * 评价回调方法,appraiseId为适配数据对应的id,appraiseType为评价种类
         */
        void onAppraise(String appraiseId, String appraiseType);
    }

}
