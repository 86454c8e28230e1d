/*
 * Shows a popup of strings in a four-column grid, with one cell drawn as selected. The constructor
 * inflates single_gridview, attaches a GvAdapter over the array and sizes the popup from the
 * number of rows; with a null array it sets up nothing. updateSelectPosition moves the highlight
 * and refreshes the grid, and setOnItemClickListener hands clicks straight to the grid view.
 */
package com.hx.keyi.universal;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hx.keyi.utils.ViewUtils;
import com.fentavik.R;

public class GridViewPopupWindow extends PopupWindow
{
    String[] items;

    AdapterView.OnItemClickListener clickListener;

    private final int numColumn = 4;

    private GridView gridview;

    private GvAdapter adapter;

    Context mContext;

    View contentView;

    /**
     * Defaults to 0, so the first item starts out highlighted.
     */
    private int selectPos;

    public GridViewPopupWindow(Context context, String[] strs)
    {
        items = strs;
        if (items != null)
        {
            mContext = context;
            contentView = View.inflate(mContext, R.layout.single_gridview, null);
            gridview = (GridView) contentView.findViewById(R.id.gv_single_gridview);
            adapter = new GvAdapter();
            gridview.setAdapter(adapter);
            super.setContentView(contentView);
            // Height is rows × 40 dp, plus 30 dp, plus 10 dp per gap between rows: 8 items give 2
            // rows and 120 dp, and 10 items give 3 rows and 170 dp.
            if (strs.length % numColumn == 0)
            {
                setHeight(ViewUtils.dip2px(mContext,
                        (strs.length / numColumn) * 40 + 30 + ((strs.length / numColumn) - 1) * 10));
            }
            else
            {
                setHeight(ViewUtils.dip2px(mContext,
                        (strs.length / numColumn + 1) * 40 + 30 + (strs.length / numColumn) * 10));
            }
            // Spans the full window width less 20 dp.
            setWidth(ViewUtils.getWindowWidth(mContext) - ViewUtils.dip2px(mContext, 20.0F));
            setFocusable(true);
            setOutsideTouchable(true);

            // Focusable and outside-touchable let taps outside the popup dismiss it, which needs a
            // background drawable; 0x0000 has zero alpha, so the background is fully transparent.
            ColorDrawable cd = new ColorDrawable(0x0000);

            setBackgroundDrawable(cd);
        }

    }

    public void updateSelectPosition(int pos)
    {
        selectPos = pos;
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener clickListener)
    {
        this.clickListener = clickListener;
        // gridview exists only if the constructor received a non-null array, so this needs one.
        gridview.setOnItemClickListener(clickListener);
    }

    private class GvAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            // Reads the outer array on every refresh, so the grid shows whatever items holds at
            // that moment.
            return items == null ? 0 : items.length;
        }

        @Override
        public Object getItem(int position)
        {
            return items[position];
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder viewHolder;
            // A new cell is inflated only when no recycled view is offered, and its TextView is
            // cached in a ViewHolder tag for reuse.
            if (convertView == null)
            {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext)
                        .inflate(R.layout.single_textview_s12_center, parent, false);
                viewHolder.tv = (TextView) convertView.findViewById(R.id.tv_single_textview_s12_center);
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Both background and colour are set on every call, because a recycled cell may still
            // carry the other state.
            if (selectPos == position)
            {
                viewHolder.tv.setBackgroundResource(R.drawable.selected_text);
                viewHolder.tv.setTextColor(mContext.getResources().getColor(R.color.text_red));
            }
            else
            {
                viewHolder.tv.setBackgroundResource(R.drawable.unselect_text);
                viewHolder.tv.setTextColor(mContext.getResources().getColor(R.color.black_light));
            }
            String content = (String) getItem(position);
            viewHolder.tv.setText(content);
            return convertView;
        }

    }

    private class ViewHolder
    {
        TextView tv;
    }
}
