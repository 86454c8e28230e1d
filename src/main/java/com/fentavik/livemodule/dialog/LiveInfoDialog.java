/*
 * Shows a dialog with five event texts (title, sponsor, time, place, content) and a close icon.
 * The constructor stores every string and then builds the view at once, so all values must be
 * passed at construction; nothing here changes them afterwards.
 */
package com.fentavik.livemodule.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmetia.middleplugin.dialog.BaseDialog;
import com.fentavik.livemodule.R;

public class LiveInfoDialog extends BaseDialog {

    private TextView titleView;
    private TextView sponsorView;
    private TextView timeView;
    private TextView placeView;
    private TextView contentView;
    private ImageView closeView;
    private String title = "";
    private String content = "";
    private String time = "";
    private String sponsor = "";
    private String place = "";
    private Context context;

    /**
     * super runs first, then the five strings are stored before initView, because initView reads
     * these fields to fill the views; building earlier would show only the empty defaults.
     */
    public LiveInfoDialog(Context context, String title, String sponsor, String time, String place, String content) {
        super(context);
        this.context = context;
        this.title = title;
        this.sponsor = sponsor;
        this.time = time;
        this.place = place;
        this.content = content;
        initView();
    }

    private void initView() {
        // The layout is inflated with no parent and then set as the whole dialog content, so the
        // views below are looked up in this inflated tree.
        View view = LayoutInflater.from(context).inflate(R.layout.live_info_dialog_layout, null, false);
        setContentView(view);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        sponsorView = (TextView) view.findViewById(R.id.tv_sponsor);
        timeView = (TextView) view.findViewById(R.id.tv_time);
        placeView = (TextView) view.findViewById(R.id.tv_palce);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        closeView = (ImageView) view.findViewById(R.id.iv_close);
        // Tapping the close icon is the dismiss path set up in this class.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Each text is shown as given when non-empty; a null or empty string sets an empty text
        // instead, so a null argument never reaches setText.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setText("");
        }
        if (!TextUtils.isEmpty(sponsor)) {
            sponsorView.setText(sponsor);
        } else {
            sponsorView.setText("");
        }
        if (!TextUtils.isEmpty(time)) {
            timeView.setText(time);
        } else {
            timeView.setText("");
        }
        if (!TextUtils.isEmpty(place)) {
            placeView.setText(place);
        } else {
            placeView.setText("");
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        } else {
            contentView.setText("");
        }
    }
}
