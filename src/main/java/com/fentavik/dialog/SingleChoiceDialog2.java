/*
 * Builds a vertical layout in code with a centred title and a ListView, and lets the user pick one
 * string from items. setItems keeps the array and wraps it in a plain ArrayAdapter, so a list
 * position is also an index into items. A tap closes the dialog and then passes the position and
 * its string to the single listener, which any of the three setters replaces.
 */
package com.fentavik.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.utils.DisplayUtils;

/**
 * 单选对话框：标题加一列选项，选中后关闭
 */
public class SingleChoiceDialog2 extends ThemedDialog {
    private TextView titleView;
    private ListView listView;
    /**
     * Starts as an empty array rather than null; no rows exist until setItems is called.
     */
    private String[] items = new String[0];
    private ChoiceSelectListener listener;

    public SingleChoiceDialog2(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(context.getResources().getColor(R.color.white));
        // The 260 dp minimum width keeps the dialog from shrinking to the width of short items.
        layout.setMinimumWidth(DisplayUtils.dpToPxWithContext(context, 260));
        titleView = new TextView(context);
        int padding = DisplayUtils.dpToPxWithContext(context, 15);
        titleView.setPadding(padding, padding, padding, padding);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(17);
        titleView.setTextColor(context.getResources().getColor(R.color.theme_color));
        layout.addView(titleView);
        listView = new ListView(context);
        layout.addView(listView);
        setContentView(layout);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    listener.onChoiceSelected(position, items[position]);
                }
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setItems(String[] items) {
        this.items = items;
        listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, items));
    }

    public void setSelectListener(ChoiceSelectListener listener) {
        this.listener = listener;
    }

    public void setOnChoiceSelectListener(ChoiceSelectListener listener) {
        this.listener = listener;
    }

    public void setChoiceSelectListener(ChoiceSelectListener listener) {
        this.listener = listener;
    }

    public interface ChoiceSelectListener {
        void onChoiceSelected(int position, String item);
    }
}
