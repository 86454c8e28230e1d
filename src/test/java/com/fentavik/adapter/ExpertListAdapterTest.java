/*
 * Tests the experts list reached from the resources tab. It waits for the first adviser, switches
 * the type through the popup grid and opens the second adviser's row. The detail screen it starts
 * must request that adviser with the chosen type. A tall screen qualifier keeps the list rows laid
 * out and visible. Each list request is answered from LIST with one adviser.
 */
package com.fentavik.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.AskExpertDetailActivity;
import com.fentavik.activity.MainActivity;
import com.fentavik.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** Resources centre → experts → 咨询专家: an adviser's row opens its detail for its type. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class ExpertListAdapterTest {

    /**
     * Fill order is adviser id, shown name, then the integer type written as a bare JSON number.
     */
    private static final String LIST = "{\"code\":1,\"msg\":\"\",\"data\":[{\"expertUserId\":\"%s\",\"showName\":\"%s\",\"expertType\":%d}]}";

    /** Waits until the screen shows a view with this text; returns it. */
    private static View shown(MainActivity main, String text) throws Exception {
        ArrayList<View> found = new ArrayList<>();
        Backend.await(() -> {
            main.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        return found.get(0);
    }

    @Test
    public void anAdviserOpensItsDetailWithItsType() throws Exception {
        Backend.reset();
        // The first answer is adviser e1 of type 1, the type the list starts on.
        Backend.reply("expertList", String.format(LIST, "e1", "张教授", 1));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_res_fragment).performClick();
        main.findViewById(R.id.tv_expert).performClick();
        shown(main, "张教授");
        // The type selector has to be visible once the list has loaded, or the switch below could
        // not be made.
        assertTrue(main.findViewById(R.id.tv_expert_type).isShown());

        // Set before the type tap, so the request made after the switch is answered with the type
        // 2 adviser.
        Backend.reply("expertList", String.format(LIST, "a9", "王顾问", 2));
        main.findViewById(R.id.tv_expert_type).performClick();
        GridView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.gv_single_gridview);
        // Position 1 is the second type in the grid; the request check below shows that it maps to
        // expertType=2.
        types.performItemClick(null, 1, 1);
        ((View) shown(main, "王顾问").getParent()).performClick();
        assertTrue(Backend.requests().stream().anyMatch(r -> r.startsWith("POST /expertList ") && r.contains("expertType=2")));

        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(AskExpertDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("type", 0));
        // The started intent must resolve, which means the detail activity is declared in the
        // manifest.
        assertNotNull(main.getPackageManager().resolveActivity(open, 0));
        Backend.reply("expertDetail", "{\"code\":1,\"msg\":\"\",\"data\":{\"showName\":\"王顾问\"}}");
        AskExpertDetailActivity detail = Robolectric.buildActivity(AskExpertDetailActivity.class, open).setup().get();
        TextView name = detail.findViewById(R.id.tv_expert_detail_name);
        Backend.await(() -> "王顾问".equals(name.getText().toString()));
        // The detail request must carry both the type from the intent and the adviser id a9.
        assertTrue(Backend.requests().stream().anyMatch(r -> r.startsWith("POST /expertDetail ")
                && r.contains("expertType=2") && r.contains("expertUserId=a9")));
    }
}
