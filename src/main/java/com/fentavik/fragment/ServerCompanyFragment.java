/*
 * Shows a block of scrollable text taken from the "text" argument or passed in through setText.
 * setText stores the string and shows it at once only if the view exists. Otherwise initViews, and
 * later loadData, apply the stored value.
 */
package com.fentavik.fragment;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavik.R;

public class ServerCompanyFragment extends LazyBaseFragment {
	private TextView textView;
	private String text = "";
	@Override
	protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.server_text_layout, null, false);
		Bundle bundle = getArguments();
		if(bundle != null) {
			// If the bundle lacks the key, text becomes null, and TextView shows null as empty
			// text.
			text = bundle.getString("text");
		}
	}

	public void setText(String text){
		this.text = text;
		if(textView != null) {
			textView.setText(text);
		}
	}

	@Override
	protected void initViews() {
		textView = rootView.findViewById(R.id.tvText);
		// Lets the TextView scroll long text by itself, without a ScrollView around it.
		textView.setMovementMethod(ScrollingMovementMethod.getInstance());
		textView.setText(text);
	}

	@Override
	protected void loadData() {
		textView.setText(text);
	}
}
