/*
 * Shows a swipeable series of full-screen guide images and, from the last page, leaves the guide.
 * GuideAdapter builds one cropped ImageView per entry in pages when the pager asks for it, and
 * removes it when the pager drops it. A page-change listener toggles the enter view. Tapping that
 * view records that the app has been opened, starts the main screen unless the intent's "from"
 * extra is "about", and finishes this activity.
 */
package com.fentavik.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ky.syntask.utils.AppPrefs;
import com.fentavik.R;

/**
 * 引导页：首次打开时展示，最后一页进入主界面；从"关于"打开时只是返回
 */
public class GuidePageActivity extends BaseActivity {

    /**
     * Order here is page order. getCount and the last-page check both use this array's length, so
     * adding an image needs no other change.
     */
    private final int[] pages = {R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3};

    private View enterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_page_activity);

        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_guide);
        // onPageSelected does not fire for the first page shown, so the enter view starts with
        // whatever visibility the layout gives it.
        enterView = findViewById(R.id.tv_guide_enter);
        viewPager.setAdapter(new GuideAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The enter button shows on the last page only.
                enterView.setVisibility(position == pages.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        enterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enter();
            }
        });
    }

    /**
     * Marks the app as opened, so later starts skip this page.
     */
    private void enter() {
        AppPrefs.saveHasOpen(true);
        // getStringExtra returns null when there is no "from" extra, and calling equals on the
        // literal handles that, so a launch with no extras goes on to MainActivity.
        if (!"about".equals(getIntent().getStringExtra("from"))) {
            MainActivity.start(this, null);
        }
        finish();
    }

    private class GuideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each item is the ImageView that instantiateItem returned, so an identity check is
            // enough to match a view to its item.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(GuidePageActivity.this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(pages[position]);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
