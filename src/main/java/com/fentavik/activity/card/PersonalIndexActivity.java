/*
 * Shows one person's face, name and unit from the extras, above a two-page pager of their
 * achievements and demands. Both pages are fragments given the same userId argument. The two tab
 * labels stay in step with the pager both ways: a tap moves the pager, and a page change recolours
 * the labels through selectTab. Index 0 is achievements and 1 is demands, in the fragment list, in
 * selectTab and in onClick.
 */
package com.fentavik.activity.card;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ky.keyiimageview.CircleImageView;
import com.ky.syntask.image.ImageLoader;
import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.adapter.FragmentTabAdapter;
import com.fentavik.fragment.PersonalDemandFragment;
import com.fentavik.fragment.PersonalTecFragment;

import java.util.ArrayList;

/**
 * 个人主页：头像、姓名、单位，下面两页列出此人的成果和需求
 */
public class PersonalIndexActivity extends SideTransitionBaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private TextView tecTab;
    private TextView demandTab;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            finish();
            return;
        }
        // A missing user id becomes "" rather than null, so both fragments always receive a
        // string.
        String userId = extras.getString("userId", "");
        String showName = extras.getString("showName");
        setTitleBar(showName, R.layout.personal_index_activity_layout, false, 0);

        ImageLoader.getInstance().loadFaceImage(extras.getString("facePhoto"),
                (CircleImageView) findViewById(R.id.iv_personal_facephoto));
        ((TextView) findViewById(R.id.tv_personal_name)).setText(showName);
        ((TextView) findViewById(R.id.tv_personal_company)).setText(extras.getString("compName"));

        tecTab = (TextView) findViewById(R.id.tv_personal_tec);
        demandTab = (TextView) findViewById(R.id.tv_personal_demand);
        tecTab.setOnClickListener(this);
        demandTab.setOnClickListener(this);

        // Both lists load by the same user id.
        ArrayList<Fragment> fragments = new ArrayList<>();
        // A single Bundle serves as the arguments of both fragments.
        Bundle args = new Bundle();
        args.putString("userId", userId);
        Fragment tecFragment = new PersonalTecFragment();
        tecFragment.setArguments(args);
        fragments.add(tecFragment);
        Fragment demandFragment = new PersonalDemandFragment();
        demandFragment.setArguments(args);
        fragments.add(demandFragment);

        viewPager = (ViewPager) findViewById(R.id.vp_personal);
        viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // onPageSelected does not fire for the first page, so the tabs are coloured here at start.
        selectTab(0);
    }

    private void selectTab(int position) {
        tecTab.setTextColor(getResources().getColor(position == 0 ? R.color.theme_color : R.color.content_text_gray));
        demandTab.setTextColor(getResources().getColor(position == 1 ? R.color.theme_color : R.color.content_text_gray));
    }

    @Override
    public void onClick(View view) {
        // Any view other than the achievements tab selects page 1; only the two tabs use this
        // listener.
        viewPager.setCurrentItem(view.getId() == R.id.tv_personal_tec ? 0 : 1);
    }
}
