/*
 * Sets up the screen for writing a news post, whose picture row is handled by a MyPictrueChooser
 * created with a count of 9. Every activity result is handed to that chooser. The title bar's left
 * button closes the screen, and the right button opens ZoneActivity.
 */
package com.hx.keyi.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.picturechoser.MyPictrueChooser;
import com.hx.keyi.zone.ZoneActivity;
import com.fentavik.R;

public class WriteNewsActivity extends BaseActivity {

    private MyPictrueChooser mChooser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.write_news_activity);
        init();
    }

    private void init() {
        // The three strings fill the title bar: the cancel label on the left, the send-dynamic
        // title and the send label on the right.
        setTitlebar(getString(R.string.common_cancel), getString(R.string.send_dynamic), getString(R.string.common_send));
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_write_newsPictrue);
        mChooser = new MyPictrueChooser(this, linearLayout, 9);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnTitlebarLeft:
                finish();
                break;
            // Send only opens ZoneActivity and then continues into default. No post content or
            // picture is passed along.
            case R.id.btnTitlebarRight:
                Intent intent = new Intent(this, ZoneActivity.class);
                startActivity(intent);

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result without checking the request code, unlike the profile screen,
        // which filters for the chooser's codes.
        mChooser.dealOnActivityResult(requestCode, resultCode, data);
    }
}
