/*
 * Builds a bare layout with a MagicIndicator above a ViewPager and gives both three titles. The
 * strip uses a CommonNavigator whose titles are ScaleTransitionPagerTitleViews, with a
 * LinePagerIndicator under them, and ViewPagerHelper binds the strip to the pager. assertSelected
 * checks the selected tab through three things: the text colors, the scale, and where the
 * indicator line is drawn. The test then moves the selection by changing the pager's page and by
 * clicking a title.
 */
package com.ky.indicator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tab strip follows the pager it is bound to, as the screens bind it. */
@RunWith(RobolectricTestRunner.class)
public class MagicIndicatorTest {

    /**
     * TITLES supplies both the tab count and the page count, so the strip and the pager always
     * have the same number of items.
     */
    private static final String[] TITLES = {"简介", "成果", "需求"};

    private ViewPager viewPager;
    private CommonNavigator navigator;
    /**
     * Set inside getIndicator when the navigator asks the adapter for its indicator. drawnLine
     * draws this instance.
     */
    private LinePagerIndicator line;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        MagicIndicator magicIndicator = new MagicIndicator(activity, null);
        // Fixed heights give the views real sizes after layout, so title edges and line edges can
        // be compared.
        root.addView(magicIndicator, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
        viewPager = new ViewPager(activity);
        viewPager.setId(View.generateViewId());
        root.addView(viewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 800));
        activity.setContentView(root);

        navigator = new CommonNavigator(activity);
        navigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public PagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setText(TITLES[index]);
                titleView.setNormalColor(Color.GRAY);
                titleView.setSelectedColor(Color.RED);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click moves the pager to this title's page, and the strip follows from
                        // the pager.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public PagerIndicator getIndicator(Context context) {
                line = new LinePagerIndicator(context);
                line.setLineHeight(4);
                line.setColors(Color.RED);
                return line;
            }
        });
        magicIndicator.setNavigator(navigator);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setText(TITLES[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // Running the main looper lets layout and posted work finish, so the titles have positions
        // before the first assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView title(int index) {
        return (TextView) navigator.getTitleContainer().getChildAt(index);
    }

    /**
     * A Canvas subclass captures the left and right edges passed to drawRect. If drawRect is
     * called several times, the last call wins, and if it is never called both values stay 0.
     */
    private float[] drawnLine() {
        final float[] drawn = new float[2];
        line.onDraw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                drawn[0] = left;
                drawn[1] = right;
            }
        });
        return drawn;
    }

    private void assertSelected(int selected) {
        for (int i = 0; i < TITLES.length; i++) {
            // The selected title must be exactly Color.RED and every other title exactly
            // Color.GRAY.
            assertEquals("title " + i, i == selected ? Color.RED : Color.GRAY, title(i).getCurrentTextColor());
        }
        assertEquals(1f, title(selected).getScaleX(), 0.001f);
        // The line's edges are floats and the view's edges are integers, so half a pixel of
        // tolerance is allowed. For example, a title spanning 120 to 240 needs a line drawn
        // between 119.5 and 240.5 on each side.
        assertEquals(title(selected).getLeft(), drawnLine()[0], 0.5f);
        assertEquals(title(selected).getRight(), drawnLine()[1], 0.5f);
    }

    @Test
    public void selectionFollowsThePagerAndTitleClicks() {
        assertSelected(0);
        // An unselected title sits at 0.75 scale, while the selected one is at full scale 1.
        assertEquals(0.75f, title(1).getScaleX(), 0.001f);

        // Passing false turns off smooth scrolling, so the page changes at once and a single idle
        // delivers the change to the strip.
        viewPager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertSelected(2);
        assertEquals(0.75f, title(0).getScaleX(), 0.001f);

        // This click goes through the listener set in getTitleView, which calls setCurrentItem(1)
        // with the default smooth scroll.
        title(1).performClick();
        // The smooth scroll needs frames; the page is selected at once.
        assertEquals(1, viewPager.getCurrentItem());
        assertEquals(Color.RED, title(1).getCurrentTextColor());
        assertEquals(Color.GRAY, title(2).getCurrentTextColor());
    }
}
