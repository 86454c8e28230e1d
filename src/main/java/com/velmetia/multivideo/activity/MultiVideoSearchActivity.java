/*
 * Runs a keyword search over video docks. Pressing the keyboard search action passes the trimmed
 * text to the MultiVideoAdapter as its keyword and refreshes the recycler view, which the adapter
 * is bound to through initRecyclerView. The cancel button closes the screen.
 */
package com.velmetia.multivideo.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velmetia.middleplugin.activity.SideTransitionBaseActivity;
import com.velmetia.multivideo.R;
import com.velmetia.multivideo.adapter.MultiVideoAdapter;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

public class MultiVideoSearchActivity extends SideTransitionBaseActivity implements View.OnClickListener {
    /**
     * Assigned in initSearchViews after the editor listener is attached, so the listener checks it
     * for null.
     */
    private MultiVideoAdapter searchAdapter;
    private EditText searchEdit;
    private MyRefreshRecyclerView recyclerView;

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from whichever view currently has focus.
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void initCancelButton() {
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    /**
     * 功能:初始化搜索视图<br>
     * <br>
     * 类别 private<br>
     */
    private void initSearchViews() {
        searchEdit = (EditText) findViewById(R.id.et_multi_video_search);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. An empty field sends an empty keyword.
                // Returning false lets default editor handling continue.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String title = searchEdit.getText().toString().trim();
                    if (searchAdapter != null) {
                        searchAdapter.setKeyword(title);
                        recyclerView.refresh();
                    }
                    hideKeyboard();
                }
                return false;
            }
        });

        recyclerView = (MyRefreshRecyclerView) findViewById(R.id.rv_recyclerview);
        AnimRFLinearLayoutManager manager = new AnimRFLinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        searchAdapter = new MultiVideoAdapter(this);
        searchAdapter.initRecyclerView(recyclerView);
        initCancelButton();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi_video_search_layout);
        // Must follow setContentView, because initSearchViews looks up the views of this layout.
        initSearchViews();
    }
}
