/*
 * Backs a list with a plain array of strings, one single_textview row per entry, and reuses rows
 * through a holder kept in the view tag.
 */
package com.fentavik.adapter.select;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentavik.R;

public class SingleTextAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Null until setItems is called; getCount treats that as zero rows.
     */
    private String[] items;

    public SingleTextAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * The array is swapped as given; a list already on screen updates only after
     * notifyDataSetChanged.
     */
    public void setItems(String[] items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SingleTextViewHolder holder;
        View result;
        // A row is inflated only when none is offered for reuse; keeping the holder in the tag
        // lets reused rows skip findViewById.
        if (convertView == null) {
            holder = new SingleTextViewHolder();
            result = inflater.inflate(R.layout.single_textview, null, false);
            holder.label = (TextView) result.findViewById(R.id.tv_select_item);
            result.setTag(holder);
        } else {
            result = convertView;
            holder = (SingleTextViewHolder) result.getTag();
        }
        String data = (String)getItem(position);
        // Null or empty entries leave the label's current text in place.
        if (!TextUtils.isEmpty(data)) {
            holder.label.setText(data);
        }

        return result;
    }

    private class SingleTextViewHolder {
        public TextView label;
    }
}
