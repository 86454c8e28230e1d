/*
 * Picks one meeting type from a list. setItems fills both the local array and the list adapter. A
 * tap closes the dialog and reports the tapped position with its name to the listener.
 */
package com.velmetia.multivideo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velmetia.multivideo.R;
import com.velmetia.multivideo.adapter.SingleTextAdapter;

/**
 * 会议类型选择对话框
 */
public class ContactTypeDialog extends Dialog {
    private TextView titleView;
    private SingleTextAdapter adapter;
    /**
     * Kept beside the adapter so a tap can turn a position back into its name; it must hold the
     * same array the adapter shows.
     */
    private String[] items;
    private ContactTypeListener contactTypeListener;

    public ContactTypeDialog(Context context) {
        super(context, R.style.my_dialog_styles);
        View view = LayoutInflater.from(context).inflate(R.layout.contact_type_dialog_layout, null, false);
        setContentView(view);
        titleView = (TextView) view.findViewById(R.id.tv_dialog_title);
        ListView listView = (ListView) view.findViewById(R.id.lv_contact_type);
        adapter = new SingleTextAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                dismiss();
                if (contactTypeListener != null) {
                    // items is read here, so setItems must be called before the dialog is shown.
                    contactTypeListener.onSelected(position, items[position]);
                }
            }
        });
    }

    public void setDialogTitle(String title) {
        titleView.setText(title);
    }

    public void setItems(String[] items) {
        this.items = items;
        adapter.setItems(items);
        // Tells the list to redraw with the new array, so items can be swapped while the dialog is
        // shown.
        adapter.notifyDataSetChanged();
    }

    public void setContactTypeListener(ContactTypeListener contactTypeListener) {
        this.contactTypeListener = contactTypeListener;
    }

    public interface ContactTypeListener {
        void onSelected(int position, String name);
    }
}
