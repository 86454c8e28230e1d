/*
 * Search screen for live items. The user types a keyword and presses the keyboard's search action;
 * the trimmed text goes to LiveListAdapter, and the MyRefreshRecyclerView it is bound to is
 * refreshed. onCreate inflates the layout, then initViews wires the input, the back area and the
 * list. The adapter is built before any search can be made, so the action only checks that it is
 * non-null.
 */
package com.fentavik.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.livesearch.LiveListAdapter;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

public class LiveSearchActivity extends SideTransitionBaseActivity {
    private EditText searchInput;
    private LinearLayout backLayout2;

    private MyRefreshRecyclerView resultList;
    private LiveListAdapter adapter;

    /**
     * Uses the window token of the view that currently holds focus, normally the search box that
     * just fired the action.
     */
    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void initViews() {
        this.searchInput = (EditText) findViewById(R.id.et_multi_video_search);
        this.backLayout2 = (LinearLayout) findViewById(R.id.ll_title_back);

        this.searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // The text is trimmed, and an empty result is still passed on and triggers a
                    // refresh.
                    String text = LiveSearchActivity.this.searchInput.getText().toString().trim();
                    if (adapter != null) {
                        adapter.setKeyword(text);
                        resultList.refresh();
                    }

                    hideKeyboard();
                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs after this listener.
                return false;
            }
        });


        this.backLayout2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back area hands off to the base activity's title-back handling.
                onTitleBackClicked();
            }

        });

        resultList = (MyRefreshRecyclerView) findViewById(R.id.rv_recyclerview);
        AnimRFLinearLayoutManager manager = new AnimRFLinearLayoutManager(this);

        // The layout manager is set before the adapter binds to the list through its own
        // initRecyclerView.
        resultList.setLayoutManager(manager);
        adapter = new LiveListAdapter(this);
        adapter.initRecyclerView(resultList);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keyi_live_search_layout);
        initViews();
    }
}
