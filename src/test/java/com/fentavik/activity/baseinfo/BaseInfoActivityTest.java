/*
 * Opens BaseInfoActivity from the My tab of a signed-in MainActivity, where its name is loaded
 * from userInfo. It then checks that a save without an address is refused, and that a save after
 * picking an address and typing a new name sends both to saveInfo. It also checks that the session
 * and the My tab show the new name. AddressHolder is seeded with one province, city and area, so
 * confirming the picker selects that single entry. tearDown clears the saved login and the seeded
 * address.
 */
package com.fentavik.activity.baseinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.MainActivity;
import com.fentavik.testing.Backend;
import com.fentavik.testing.Views;
import com.fentavik.utils.AddressHolder;
import com.fentavik.view.citypicker.entity.DataAddress;
import com.google.gson.Gson;
import com.ky.syntask.protocol.data.LoginResponse;
import com.ky.syntask.utils.AppPrefs;
import com.ky.syntask.utils.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The My tab's base info: an edited name is saved to /saveInfo and shown as the user's name. */
@RunWith(RobolectricTestRunner.class)
public class BaseInfoActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        LoginResponse.LoginInfo user = new LoginResponse.LoginInfo();
        user.userId = "u2";
        user.useras = "1";
        // The old name is what the screen should show before any edit.
        user.showName = "旧名字";
        UserSession.setLoginInfo(user);
        // The places the start loads for the address picker.
        AddressHolder.setAddress(new Gson().fromJson("[{\"name\":\"江苏省\",\"city\":[{\"name\":\"南京市\","
                + "\"area\":[{\"name\":\"栖霞区\"}]}]}]", DataAddress.class));
    }

    @After
    public void tearDown() {
        AppPrefs.clearLoginData();
        AddressHolder.setAddress(null);
    }

    @Test
    public void editedNameIsSavedWithTheAddressAndShownOnTheMyTab() throws Exception {
        Backend.reply("userInfo", "{\"code\":1,\"msg\":\"\",\"data\":{\"userId\":\"u2\",\"showName\":\"旧名字\",\"sex\":1}}");
        // The collect tab of a signed-in user starts with the collected actions.
        Backend.reply("changeAction", "{\"code\":1,\"msg\":\"\",\"data\":[{\"eName\":\"成果对接会\"}]}");
        // The controller is kept so that the activity can be paused and resumed at the end.
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        main.findViewById(R.id.rb_my_fragment).performClick();
        // Idling lets the My fragment attach before its base-info row is clicked.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.ll_my_fragment_base_info).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        BaseInfoActivity info = Robolectric.buildActivity(BaseInfoActivity.class, open).setup().get();
        TextView name = (TextView) info.findViewById(R.id.tv_base_info_name);
        // The name field is filled only once the userInfo reply has been shown.
        Backend.await(() -> "旧名字".equals(name.getText().toString()));

        info.findViewById(R.id.tv_title_bar_right).performClick();
        // Saving before an address is chosen shows a toast and sends nothing.
        assertEquals(info.getString(R.string.please_select_address_tip), ShadowToast.getTextOfLatestToast());
        assertNull(Backend.fields("saveInfo"));

        info.findViewById(R.id.ll_base_info_address).performClick();
        // The picker holds a single path, so its confirm picks province, city and area without
        // scrolling. These are then shown joined by single spaces.
        Views.shown(R.id.confirm).performClick();
        assertEquals("江苏省 南京市 栖霞区", ((TextView) info.findViewById(R.id.tv_base_info_address)).getText().toString());
        info.findViewById(R.id.ll_base_info_showname).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input_text_content)).setText("新名字");
        // Confirming the input dialog changes only the displayed name. The name is sent by the
        // title-bar save that follows.
        input.findViewById(R.id.tv_input_text_confirm).performClick();
        info.findViewById(R.id.tv_title_bar_right).performClick();
        Backend.await(() -> info.getString(R.string.save_successfully).equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> sent = Backend.fields("saveInfo");
        assertEquals("新名字", sent.get("trueName"));
        assertEquals("江苏省", sent.get("province"));
        assertEquals("栖霞区", sent.get("area"));
        // sex "1" comes from the userInfo reply, because the test never edits it.
        assertEquals("1", sent.get("sex"));
        assertEquals("新名字", UserSession.getShowName());

        // After a pause and resume the My tab shows the new name that the save wrote into
        // UserSession.
        mainController.pause().resume();
        assertEquals("新名字", ((TextView) main.findViewById(R.id.tv_my_fragment_showname)).getText().toString());
    }
}
