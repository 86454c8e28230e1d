/*
 * A text field that turns an editor action into a search. When the keyboard reports Send or Done,
 * or an Enter key press arrives, it opens SearchActivity with the typed text as the "data" extra.
 * If the field is empty it shows a toast asking for a keyword instead. Each of the three
 * constructors calls the matching superclass constructor and then installs the same listener, so
 * the behaviour holds whether the view is built in code or inflated from a layout.
 */
package com.hx.keyi.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.hx.keyi.MyToast;
import com.hx.keyi.talk.SearchActivity;
import com.fentavik.R;

public class MySearchEditText extends EditText {
    public MySearchEditText(Context context) {
        super(context);
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The event is checked for null first because editor actions from the soft
                // keyboard can arrive without a KeyEvent. Only ACTION_DOWN counts, so one Enter
                // press, which sends down then up, starts the search once rather than twice.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction()
                        == KeyEvent.ACTION_DOWN)) {
                    CharSequence input = v.getText();
                    // TextUtils.isEmpty treats null and zero-length text alike. Whitespace-only
                    // text is not empty and is sent as typed.
                    if (TextUtils.isEmpty(input)) {
                        MyToast.show(R.string.please_input_the_key_you_search);
                    } else {
                        Intent intent = new Intent(getContext(), SearchActivity.class);
                        // The query travels as a String under the "data" extra.
                        intent.putExtra("data", input.toString());
                        getContext().startActivity(intent);
                    }
                }
                // Returning false leaves the action unconsumed, so TextView's own default handling
                // of it still runs after the search is started.
                return false;
            }
        });
    }

    /**
     * Same listener as the one-argument constructor; this form is the one used when the view is
     * inflated from XML.
     */
    public MySearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction()
                        == KeyEvent.ACTION_DOWN)) {
                    CharSequence input = v.getText();
                    if (TextUtils.isEmpty(input)) {
                        MyToast.show(R.string.please_input_the_key_you_search);
                    } else {
                        Intent intent = new Intent(getContext(), SearchActivity.class);
                        intent.putExtra("data", input.toString());
                        getContext().startActivity(intent);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Same listener again, for inflation with a default style attribute.
     */
    public MySearchEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction()
                        == KeyEvent.ACTION_DOWN)) {
                    CharSequence input = v.getText();
                    if (TextUtils.isEmpty(input)) {
                        MyToast.show(R.string.please_input_the_key_you_search);
                    } else {
                        Intent intent = new Intent(getContext(), SearchActivity.class);
                        intent.putExtra("data", input.toString());
                        getContext().startActivity(intent);
                    }
                }
                return false;
            }
        });
    }

}
