/*
 * Lists pushed messages in a ListView, with a multi-select mode shown as checkboxes. setData
 * replaces the items and starts a fresh selection map, and setSelectionMode shows or hides the
 * checkboxes and can select every item. getView builds each row, keeps checkbox state in
 * checkedPositions keyed by message id, and reports each user toggle to an
 * OnSelectionChangedListener. Callers read the selection through getCheckedPositions, and tapping
 * a row opens the message detail.
 */
package com.fentavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ky.syntask.protocol.data.mode.InformationJPushInfo;
import com.fentavik.R;
import com.fentavik.activity.InformationDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能描述：消息中心 -> 消息界面的适配器
 */
public class InformationPushAdapter extends BaseAdapter {

    private Context context;
    /**
     * The adapter's own copy of what setData was given; never null.
     */
    private ArrayList<InformationJPushInfo> items = new ArrayList<InformationJPushInfo>();
    /**
     * Maps each selected message id to the position it was checked at; getCheckedPositions hands
     * out this live map, and setData replaces it.
     */
    private HashMap<String, Integer> checkedPositions = new HashMap<String, Integer>();
    private LayoutInflater inflater;
    private OnSelectionChangedListener listener;
    /**
     * Set by setSelectionMode and cleared by getView once the last row has been drawn checked.
     */
    private boolean selectAll = false;

    private boolean selectionMode = false;

    public InformationPushAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 开启资讯详情界面
     */
    private void openDetail(int id, String type) {
        Intent intent = new Intent();
        // The id is an int here, parsed from the message's string id by the row click.
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.setClass(context, InformationDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * 获得多选模式选中的项目
     */
    public HashMap<String, Integer> getCheckedPositions() {
        return checkedPositions;
    }

    /**
     * 设置多选框回调监听事件
     */
    public void setOnSelectionChangedListener(
            OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Items are copied, so later changes to the passed list don't reach the adapter; null or empty
     * leaves the list empty. A new map instead of clear means a map taken earlier from
     * getCheckedPositions keeps its old contents.
     */
    public void setData(ArrayList<InformationJPushInfo> informationList) {
        items.clear();
        if (informationList != null && informationList.size() > 0) {
            items.addAll(informationList);
        }
        checkedPositions = new HashMap<String, Integer>();
        notifyDataSetChanged();
    }

    /**
     * 是否进入多选模式
     *
     * @param isEnable      是否可以进行多选模式
     * @param isSelectedAll 是否全选
     */
    public void setSelectionMode(boolean isEnable, boolean isSelectedAll) {
        // Stores the flags and selects every message, or none; the caller must refresh the list
        // for rows to change.
        this.selectionMode = isEnable;
        this.selectAll = isSelectedAll;
        // Select-all maps each id to its index, so items with ids "7", "9", "12" give {7=0, 9=1,
        // 12=2}; a duplicate id keeps its last index.
        checkedPositions.clear();
        if (isSelectedAll) {
            for (int i = 0; i < items.size(); i++) {
                checkedPositions.put(items.get(i).id, i);
            }
        }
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JPushViewHolder holder = null;
        View view = null;
        // Views are inflated once and their children kept in a tag holder; a recycled convertView
        // reuses that holder.
        if (convertView == null) {
            view = inflater.inflate(
                    R.layout.information_jpush_list_item_layout, parent, false);
            holder = new JPushViewHolder();
            holder.itemLayout = (LinearLayout) view.findViewById(R.id.ll_item);
            holder.selectLayout = (LinearLayout) view
                    .findViewById(R.id.ll_select);
            holder.typeLayout = (LinearLayout) view.findViewById(R.id.ll_type);
            holder.typeImage = (ImageView) view.findViewById(R.id.iv_type_img);
            holder.checkBox = (CheckBox) view.findViewById(R.id.cb_select);
            holder.titleView = (TextView) view.findViewById(R.id.tv_title);
            holder.timeView = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (JPushViewHolder) view.getTag();
        }

        final InformationJPushInfo data = (InformationJPushInfo) getItem(position);
        // For an unknown newsType the prefix stays empty and the type background and image stay as
        // the recycled row had them.
        String prefix = "";
        if (data != null) {
            if ("service".equals(data.newsType)) {
                prefix = "【服务动态】";
                holder.typeLayout.setBackgroundResource(R.drawable.information_service_bg);
                holder.typeImage.setImageResource(R.drawable.ic_information_service);
            } else if ("policy".equals(data.newsType)) {
                prefix = "【科技政策】";
                holder.typeLayout.setBackgroundResource(R.drawable.information_policy_bg);
                holder.typeImage.setImageResource(R.drawable.ic_information_policy);
            } else if ("tec".equals(data.newsType)) {
                prefix = "【科技资讯】";
                holder.typeLayout.setBackgroundResource(R.drawable.information_tec_bg);
                holder.typeImage.setImageResource(R.drawable.ic_information_tec);
            } else if ("notice".equals(data.newsType)) {
                prefix = "【通知公告】";
                holder.typeLayout.setBackgroundResource(R.drawable.information_notice_bg);
                holder.typeImage.setImageResource(R.drawable.ic_information_notice);
            }

            if (!TextUtils.isEmpty(data.title)) {
                // The title is HTML, grey label then dark title in separate font tags; data.title
                // is inserted as is, so any markup in it is parsed too.
                holder.titleView.setText(Html.fromHtml("<font color=\"#aaaaaa\">"
                        + prefix
                        + "</font><font color=\"#333333\">"
                        + data.title + "</font>"));
            } else {
                holder.titleView.setText("");
            }

            if (!TextUtils.isEmpty(data.publishtime)) {
                holder.timeView.setText(data.publishtime);
            } else {
                holder.timeView.setText("");
            }

            if (selectionMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }

            // A recycled row's listener belongs to its previous message: it is removed before the
            // check is set. Select-all is a one-shot flag that clears once the last row is bound;
            // rows bound later show whether their message is selected.
            holder.checkBox.setOnCheckedChangeListener(null);
            if (selectAll) {
                holder.checkBox.setChecked(true);
                if (position + 1 == getCount()) {
                    selectAll = false;
                }
            } else {
                holder.checkBox.setChecked(checkedPositions.containsKey(data.id));
            }

            // Fires on taps; setSelectionMode fills or empties checkedPositions itself.
            holder.checkBox
                    .setOnCheckedChangeListener((buttonView, isChecked) -> {
                        if (isChecked) {
                            // Checking stores the position this row had when it was bound.
                            checkedPositions.put(data.id, position);
                        } else {
                            // Unchecking an id that is not in the map does nothing to it.
                            if (checkedPositions.get(data.id) != null) {
                                checkedPositions.remove(data.id);
                            }
                        }
                        if (listener != null) {
                            listener.click();
                        }
                    });

            // data.id must parse as a decimal int, or parseInt throws NumberFormatException on the
            // tap.
            holder.itemLayout.setOnClickListener(v -> {
                openDetail(Integer.parseInt(data.id), data.newsType);
            });
        }
        return view;
    }

    /**
     * click carries no arguments, so the listener must read getCheckedPositions to see the new
     * selection.
     */
    public interface OnSelectionChangedListener {
        public void click();
    }

    /**
     * Child views of one row, stored as the row view's tag.
     */
    private class JPushViewHolder {
        private LinearLayout itemLayout;
        private LinearLayout selectLayout;
        private LinearLayout typeLayout;
        private ImageView typeImage;
        private CheckBox checkBox;
        private TextView titleView;
        private TextView timeView;
    }
}
