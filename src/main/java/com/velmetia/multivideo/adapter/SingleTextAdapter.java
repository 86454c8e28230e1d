/*
 * Shows an array of strings as a list, one inflated text row per entry, and reuses recycled rows
 * through a holder kept in the view tag. The count is 0 until setItems is called.
 */
package com.velmetia.multivideo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmetia.multivideo.R;

public class SingleTextAdapter extends BaseAdapter {


    private LayoutInflater inflater;
    private String[] items;

    public SingleTextAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int i) {
        return items[i];
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewgroup) {
        ViewHolder holder;
        // Inflation and the view lookup happen only for new rows. Recycled rows take their holder
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.inc_single_textview, null, false);
            holder.textView = (TextView) convertView
                    .findViewById(R.id.tv_select_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String object = (String) getItem(i);

        // Null or empty entries skip setText, so the row keeps whatever text it already holds.
        if (!TextUtils.isEmpty(object)) {
            holder.textView.setText(object);
        }
        return convertView;
    }

    /**
     * Caches the row's TextView, so findViewById runs once per inflated row.
     */
    private class ViewHolder {
        public TextView textView;
    }

}
