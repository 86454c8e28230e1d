/*
 * Shows the "content" argument as HTML-styled text in one TextView. The arguments are read with no
 * null check, so the fragment must be created with a bundle holding that key.
 */
package com.fentavik.livemodule.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavik.livemodule.R;

public class IntroduceFragment extends Fragment {

    private TextView introduceView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.introduce_layout, null, false);
        Bundle bundle = getArguments();
        introduceView = (TextView) root.findViewById(R.id.tv_introduce);
        String introduce = bundle.getString("content");
        // Html.fromHtml turns markup into styled spans instead of showing the tags as text.
        introduceView.setText(Html.fromHtml(introduce));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
