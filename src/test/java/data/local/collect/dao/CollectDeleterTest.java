package data.local.collect.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fentavik.protocol.data.mode.AchievementInfo;
import com.fentavik.protocol.data.mode.ResExpertInfo;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import data.local.base.dao.BaseDao;
import data.local.collect.CollectRecord;

/**
 * The local collect store driven as the detail screens, the collect lists and CollectFragment call
 * it (the screens themselves are not in the build yet).
 */
@RunWith(RobolectricTestRunner.class)
public class CollectDeleterTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppGlobals.setApplication(RuntimeEnvironment.getApplication());
        // The keyi app, where the app channel is the session's channel id.
        AppPrefs.saveAppType("keyi");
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

    /** What ExpertDetailActivity.addCollect writes: type 1, the expert's JSON, its id as text. */
    private long saveExpert(String userId, String expertId, String name) {
        ResExpertInfo expert = new ResExpertInfo();
        expert.expertUserId = expertId;
        expert.showName = name;
        CollectRecord r = new CollectRecord();
        r.type = 1;
        r.channelId = UserSession.getChannelId();
        r.userId = userId;
        r.content = new Gson().toJson(expert);
        r.typeId = "" + expertId;
        BaseDao<CollectRecord> dao = new CollectDeleter(context);
        return dao.insert(r);
    }

    /** The experts collect list's query (CollectExpertAdapter: channelId, type "1", userId). */
    private List<CollectRecord> expertList() {
        return new CollectDeleter(context).query(null, "channelId=? and type=? and userId=?",
                new String[]{UserSession.getChannelId(), "1", UserSession.getUserId()}, null, null, null, null);
    }

    @Test
    public void savedExpertIsFoundListedAndDeleted() {
        assertTrue(saveExpert(UserSession.getUserId(), "e7", "张教授") > 0);
        saveExpert("13900000002", "e8", "另一个用户的收藏");

        // The detail screen finds its own record again (startSearchActivity).
        List<CollectRecord> found = new CollectDeleter(context).query(null,
                "channelId=? and type=? and userId =? and typeId=?",
                new String[]{UserSession.getChannelId(), "1", UserSession.getUserId(), "e7"}, null, null, null, null);
        assertEquals(1, found.size());

        // The list shows only this user's records, each from its stored JSON.
        List<CollectRecord> listed = expertList();
        assertEquals(1, listed.size());
        assertEquals("张教授", new Gson().fromJson(listed.get(0).content, ResExpertInfo.class).showName);
        assertEquals(found.get(0).id, listed.get(0).id);

        // CollectFragment counts every type of this user on this channel.
        List<CollectRecord> counted = new CollectDeleter(context).query(null, "channelId=? and userId=?",
                new String[]{UserSession.getAppChannel(), UserSession.getUserId()}, null, null, null, null);
        assertEquals(1, counted.size());
        assertEquals(1, counted.get(0).type);

        // The list's delete (deleteCallback) removes the row by its id.
        new CollectDeleter(context).delete(listed.get(0).id);
        assertTrue(expertList().isEmpty());
    }

    @Test
    public void resultSavedAsInfoIsListedWithItsJson() {
        // ResultsAndDemandsDetailActivity stores the JSON under the field's other spelling, info.
        AchievementInfo result = new AchievementInfo();
        result.id = 42;
        result.title = "一种新型电池材料";
        CollectRecord r = new CollectRecord();
        r.type = 0;
        r.channelId = UserSession.getAppChannel();
        r.userId = UserSession.getUserId();
        r.info = new Gson().toJson(result);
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
        saveExpert(UserSession.getUserId(), "e7", "旧名字");
        CollectRecord saved = expertList().get(0);
        CollectRecord record = new CollectRecord();
        record.type = 1;
        record.channelId = UserSession.getChannelId();
        record.userId = UserSession.getUserId();
        record.content = "{\"showName\":\"新名字\"}";
        record.typeId = "e7";
        record.id = saved.id;
        assertEquals(1, new CollectDeleter(context).update(record, "id=?", new String[]{saved.id + ""}));

        List<CollectRecord> listed = expertList();
        assertEquals(1, listed.size());
        assertEquals(saved.id, listed.get(0).id);
        assertEquals("新名字", new Gson().fromJson(listed.get(0).content, ResExpertInfo.class).showName);
    }
}
