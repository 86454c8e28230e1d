/*
 * Shows a full-screen, dimmed popup with a grid of text options. The option at selectedIndex is
 * drawn in the theme color and the rest in a darker color. Item clicks go to the listener passed
 * to setOnItemClickListener, and tapping the touch area outside the grid dismisses the popup. The
 * adapter reads the items array it shares with the dialog.
 */
package com.fentavik.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.velmetia.middleplugin.popup.BasePopupWindow;
import com.fentavik.R;
import com.fentavik.utils.DisplayUtils;

/**
 * 用于单选的对话框
 *
 */
public class SingleChoiceDialog extends BasePopupWindow {
    private Context context;
    private View contentView;
    /**
     * Defaults to 0, so the first item is highlighted until setSelectedIndex is called.
     */
    private int selectedIndex;

    private GridView gridView;
    private ItemAdapter adapter;

    String[] items;

    public SingleChoiceDialog(Context context, String[] items) {
        this.items = items;
        // With null items, the constructor stops before inflating, which leaves gridView and the
        // content view unset.
        if (this.items == null)
            return;

        this.context = context;
        contentView = View.inflate(this.context, R.layout.single_gridview, null);

        gridView = (GridView) contentView.findViewById(R.id.gv_single_gridview);
        adapter = new ItemAdapter();
        gridView.setAdapter(adapter);
        contentView.findViewById(R.id.ll_touch_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        super.setContentView(contentView);

        if (items.length % 4 == 0){
            // The grid height in dp assumes four items per row: 40 per row, plus 30, plus 10
            // between rows; 6 items give 2 rows, so 2*40 + 30 + 1*10 = 120.
            setHeight(DisplayUtils.dpToPxWithContext(this.context, items.length / 4 * 40 + 30 + (items.length / 4 -1) * 10));
        } else{
            setHeight(DisplayUtils.dpToPxWithContext(this.context, (items.length / 4 + 1 ) * 40 + 30 + (items.length / 4 ) * 10));
        }

        setWidth(DisplayUtils.getScreenWidth(this.context));
        // The popup is then sized to the full screen, so the dimmed background covers everything
        // around the grid.
        setHeight(DisplayUtils.getScreenHeight(this.context));

        // Being focusable and outside-touchable, together with a background drawable, lets outside
        // taps and the back key close the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.argb(0x63, 0x00, 0x00, 0x00)));
    }

    public void setSelectedIndex(int selectedIndex){
        this.selectedIndex = selectedIndex;
        // Redraws the visible cells so the highlight moves at once; if the adapter does not exist
        // yet, only the index is stored.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        this.gridView.setOnItemClickListener(listener);
    }

    private class ItemHolder {
        TextView label;
    }

    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items == null? 0 : items.length;
        }

        @Override
        public Object getItem(int i) {
            return items[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ItemHolder holder;
            // Cells are recycled: each new cell is inflated once with its TextView cached in the
            // tag, and later reuse reads it back from there.
            if(null == view){
                holder = new ItemHolder();
                view = LayoutInflater.from(context).inflate(R.layout.single_textview_s12_center, viewGroup, false);
                holder.label = (TextView) view.findViewById(R.id.tv_single_textview_s12_center);
                view.setTag(holder);
            }else{
                holder = (ItemHolder) view.getTag();
            }
            // The color is set on every bind because a recycled cell keeps the previous item's
            // color.
            if (selectedIndex == i)
                holder.label.setTextColor(context.getResources().getColor(R.color.theme_color));
            else
                holder.label.setTextColor(context.getResources().getColor(R.color.black_light));
            String item = (String)getItem(i);
            holder.label.setText(item);

            return view;
        }
    }
}
