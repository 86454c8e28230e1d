/*
 * Uses CollectDeleter, a BaseDao of CollectRecord, both directly and through the expert screens.
 * Every list is read with the same where clause on channelId, type and userId, so a record appears
 * only for the session's channel and user and the given type: 1 for experts, 0 for results. setUp
 * fixes that session (app type keyi, a user, channel id 1) and tearDown clears it. The screen test
 * goes from the detail screen's collect click to the collect list and then to deleting the row,
 * checking the store after each step.
 */
package data.local.collect.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.ExpertDetailActivity;
import com.fentavik.activity.collect.CollectExpertsListActivity;
import com.fentavik.protocol.data.mode.AchievementInfo;
import com.fentavik.protocol.data.mode.ResExpertInfo;
import com.fentavik.testing.Backend;
import com.fentavik.testing.Views;
import com.google.gson.Gson;
import com.ky.syntask.protocol.data.DuliAppResponse;
import com.ky.syntask.protocol.data.LoginResponse;
import com.ky.syntask.utils.AppGlobals;
import com.ky.syntask.utils.AppPrefs;
import com.ky.syntask.utils.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import data.local.base.dao.BaseDao;
import data.local.collect.CollectRecord;

/**
 * The local collect store: an expert collected on its detail screen, listed and deleted on the
 * experts collect list; and the store's rules the screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectDeleterTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        context = RuntimeEnvironment.getApplication();
        AppGlobals.setApplication(RuntimeEnvironment.getApplication());
        // The keyi app, where the app channel is the session's channel id.
        AppPrefs.saveAppType("keyi");
        // This user and channel id 1 are what getUserId and getChannelId return in the queries and
        // records below.
        LoginResponse.LoginInfo user = new LoginResponse.LoginInfo();
        user.userId = "13800000001";
        UserSession.setLoginInfo(user);
        DuliAppResponse.DuliApp app = new DuliAppResponse.DuliApp();
        app.channelId = "1";
        UserSession.setChannelApp(app);
    }

    @After
    public void tearDown() {
        UserSession.setLoginInfo(null);
        UserSession.setChannelApp(null);
    }

    /** The experts collect list's query (CollectExpertAdapter: channelId, type "1", userId). */
    private List<CollectRecord> expertList() {
        // The bind arguments follow the question marks in order: channel, type "1" as text, then
        // user.
        return new CollectDeleter(context).query(null, "channelId=? and type=? and userId=?",
                new String[]{UserSession.getChannelId(), "1", UserSession.getUserId()}, null, null, null, null);
    }

    @Test
    public void expertCollectedOnItsDetailIsListedAndDeleted() throws Exception {
        // The detail reply supplies the name the screen shows; the test waits for it before
        // touching the collect icon.
        Backend.reply("expertDetail", "{\"code\":1,\"msg\":\"\",\"data\":{\"expertUserId\":\"e7\",\"showName\":\"张教授\"}}");
        // As ExpertListAdapter opens an expert of type 1.
        ResExpertInfo expert = new ResExpertInfo();
        expert.expertUserId = "e7";
        expert.showName = "张教授";
        expert.expertType = 1;
        Intent open = new Intent(context, ExpertDetailActivity.class)
                .putExtra("type", 1).putExtra("id", "e7").putExtra("com.fentavik.content", expert);
        ExpertDetailActivity detail = Robolectric.buildActivity(ExpertDetailActivity.class, open).setup().get();
        TextView name = (TextView) detail.findViewById(R.id.tv_expert_detail_name);
        Backend.await(() -> "张教授".equals(name.getText().toString()));

        ImageView collect = (ImageView) detail.findViewById(R.id.iv_expert_detail_titlebar_collection);
        collect.performClick();
        // The icon switching to collection_selected marks the collect as done; only then is the
        // store read.
        Backend.await(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.collection_selected);
        // The stored typeId is the expert's id, e7.
        assertEquals("e7", expertList().get(0).typeId);

        CollectExpertsListActivity list = Robolectric.buildActivity(CollectExpertsListActivity.class).setup().get();
        View root = list.findViewById(R.id.rv_com_recyclerview);
        // Views.all gathers views by id under the list; one name row means the stored record was
        // loaded.
        Backend.await(() -> Views.all(root, R.id.tv_experts_list_name).size() == 1);
        assertEquals("张教授", ((TextView) Views.all(root, R.id.tv_experts_list_name).get(0)).getText().toString());

        // Deleting from the row must remove both the row's views and the stored record.
        Views.all(root, R.id.tv_delete).get(0).performClick();
        Backend.await(() -> Views.all(root, R.id.tv_experts_list_name).isEmpty());
        assertTrue(expertList().isEmpty());
    }

    /** An expert record as ExpertDetailActivity.addCollect writes it (type 1, id as text). */
    private void saveExpert(String userId, String name) {
        // typeId is always e7 and only the user and name vary, so two calls differ by owner alone.
        CollectRecord r = new CollectRecord();
        r.type = 1;
        r.channelId = UserSession.getChannelId();
        r.userId = userId;
        r.content = "{\"showName\":\"" + name + "\"}";
        r.typeId = "e7";
        BaseDao<CollectRecord> dao = new CollectDeleter(context);
        // insert is expected to return a positive value when the row is written.
        assertTrue(dao.insert(r) > 0);
    }

    @Test
    public void aListShowsOnlyTheSignedInUsersRecords() {
        // A record of another user must not show; the session user's record then makes exactly
        // one.
        saveExpert("13900000002", "另一个用户的收藏");
        assertTrue(expertList().isEmpty());
        saveExpert(UserSession.getUserId(), "张教授");
        assertEquals(1, expertList().size());
    }

    @Test
    public void resultSavedAsInfoIsListedWithItsJson() {
        // ResultsAndDemandsDetailActivity stores the JSON under the field's other spelling, info.
        AchievementInfo result = new AchievementInfo();
        result.id = 42;
        result.title = "一种新型电池材料";
        CollectRecord r = new CollectRecord();
        r.type = 0;
        // Written with getAppChannel but read back with getChannelId; for the keyi app type set in
        // setUp the two are expected to agree.
        r.channelId = UserSession.getAppChannel();
        r.userId = UserSession.getUserId();
        // The JSON is set on info, yet the listing below reads it from content, so the store must
        // map the two to the same data.
        r.info = new Gson().toJson(result);
        // typeId is stored as text, "42".
        r.typeId = "" + 42;
        assertTrue(new CollectDeleter(context).insert(r) > 0);

        // The results list (AchievementCollectAdapter: type "0") reads the content.
        List<CollectRecord> listed = new CollectDeleter(context).query(null, "channelId=? and type=? and userId=?",
                new String[]{UserSession.getChannelId(), "0", UserSession.getUserId()}, null, null, null, null);
        assertEquals(1, listed.size());
        assertEquals("一种新型电池材料", new Gson().fromJson(listed.get(0).content, AchievementInfo.class).title);
    }

    @Test
    public void updateByIdRewritesTheOneRow() {
        // FairDetailActivity.saveCollectLocally refreshes a saved fair in place: update "id=?".
        saveExpert(UserSession.getUserId(), "旧名字");
        // The saved row's id is taken from the list so the update can target it.
        CollectRecord saved = expertList().get(0);
        CollectRecord record = new CollectRecord();
        record.type = 1;
        record.channelId = UserSession.getChannelId();
        record.userId = UserSession.getUserId();
        record.content = "{\"showName\":\"新名字\"}";
        record.typeId = "e7";
        // The replacement carries the saved row's id.
        record.id = saved.id;
        // Updating by id=? must report exactly one row changed.
        assertEquals(1, new CollectDeleter(context).update(record, "id=?", new String[]{saved.id + ""}));

        List<CollectRecord> listed = expertList();
        assertEquals(1, listed.size());
        // Same id and still one row: the record was rewritten in place, not added.
        assertEquals(saved.id, listed.get(0).id);
        // The content now holds the new name.
        assertEquals("新名字", new Gson().fromJson(listed.get(0).content, ResExpertInfo.class).showName);
    }
}
