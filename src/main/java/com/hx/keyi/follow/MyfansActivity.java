/*
 * Shows a list of fans for the current user name from DataManager and lets the user follow back or
 * unfollow each fan. onCreate clears the stored new-fans count, binds the list and the new-fans
 * entry row, then fetches the list with a background protocol call whose result builds a
 * FansAdapter. Follow buttons go to doFollowOperation, either through the adapter callback or
 * through AddFollowClickListener. On success it flips the entry's status in place and refreshes
 * the adapter. Tapping a row opens that user's zone page, and a slide gesture finishes the
 * activity.
 */
package com.hx.keyi.follow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.hx.keyi.DataManager;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.base.BaseHandler;
import com.hx.keyi.entity.FriendEntity;
import com.hx.keyi.follow.adapter.FansAdapter;
import com.hx.keyi.preference.PreferenceManager;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.hx.keyi.task.protocol.FollowOperationProtocol;
import com.hx.keyi.task.protocol.data.FansResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.utils.LogUtils;
import com.hx.keyi.view.SildingFinishLayout;
import com.hx.keyi.zone.ZoneActivity;
import com.fentavik.R;

import java.util.HashMap;

/**
 * D: 我的粉丝
 */
public class MyfansActivity extends BaseActivity implements com.hx.keyi.follow.adapter.FansAdapter.OnClicklistener,
        AdapterView.OnItemClickListener {

    public static final int REQUEST_MY_FANS = 1243;

    private static String TAG = MyfansActivity.class.getSimpleName();

    /**
     * Click listener bound to one fan entry that picks the operation from the entry's current
     * status. Status 1 sends "1" and any other status sends "2", so each click asks for the
     * opposite of the state doFollowOperation stores on success.
     */
    public class AddFollowClickListener implements View.OnClickListener {
        MyfansActivity baseActivity;
        BaseHandler baseHandler;
        String username;
        String follower;
        FriendEntity friendEntity;
        /**
         * Holds the last entry this listener acted on; it is set before the request starts,
         * whether or not the request later succeeds.
         */
        public FriendEntity operationFriend;
        int status;

        public AddFollowClickListener(MyfansActivity baseActivity, BaseHandler baseHandler, String username,
                FriendEntity friendEntity) {
            this.username = username;
            this.friendEntity = friendEntity;
            this.baseActivity = baseActivity;
            this.baseHandler = baseHandler;
        }

        @Override
        public void onClick(View v) {
            // A null entry makes the click do nothing.
            if (friendEntity != null) {
                if (friendEntity.status == 1) {
                    operationFriend = friendEntity;
                    doFollowOperation(friendEntity, "1");
                } else {
                    operationFriend = friendEntity;
                    doFollowOperation(friendEntity, "2");
                }
            }
        }
    }

    private ListView mListView;
    FansResponse fansResponse;
    private SildingFinishLayout mSildingFinishLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myfans_activity);
        // Opening this screen resets the stored new-fans count to 0.
        PreferenceManager.setNewFans(0);
        // initView must run before initFinish: initFinish passes mListView to setTouchView, which
        // would get null if the order were swapped.
        initView();
        initFinish();
    }

    private void initFinish() {
        mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.myfans_root);
        mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

            @Override
            public void onSildingFinish() {
                MyfansActivity.this.finish();
            }
        });
        mSildingFinishLayout.setTouchView(mListView);
    }

    private void initView() {
        setTitlebar(getString(R.string.follow_add_my_fans), 0);
        initOtherEntrances();
        mListView = (ListView) findViewById(R.id.listView1);
        mListView.setOnItemClickListener(this);
        // The fetch starts after the list view is bound, because its completion sets the adapter
        // on mListView.
        doGetFans();
    }

    /**
     * 新增粉丝入口点击
     */
    private void initOtherEntrances() {
        RelativeLayout newFansRL = (RelativeLayout) findViewById(R.id.myfans_ry1Id);
        newFansRL.setOnClickListener(this);
    }

    /**
     * action: 我的粉丝列表
     */
    private void doGetFans() {
        // The request carries only the user name; setResponseClass makes the reply parse into a
        // FansResponse.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", DataManager.getUserName());
        final BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setUrl("http://webos.service.example/hxuser/getMyFollower");
        pro.setResponseClass(FansResponse.class);

        XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {

            @Override
            public void onComplete(int code, KyException exception, Bundle bundle) {
                // The progress bar is closed first on both the success and the failure path.
                closeProgressBar();
                // Code 1 means success, and only then is mAdapter created. Until a fetch succeeds
                // mAdapter stays null, which is why onItemClick and doFollowOperation check it.
                if (code == 1) {
                    fansResponse = (FansResponse) pro.getResponse();
                    mAdapter = new FansAdapter(MyfansActivity.this, fansResponse);
                    mListView.setAdapter(mAdapter);
                } else {
                    onException(code, exception);
                }
            }
        });
        // The thread is shown with a progress bar and registered with the base activity; the
        // completion callback closes the bar.
        startProgressBarThread(thread);
        registerThread(thread);
    }

    /**
     * Null until a fetch succeeds, and it stays null after a failed one.
     */
    FansAdapter mAdapter;

    @Override
    public void onClick(View v) {
        // The base activity handles its own views first, then this method reacts to the new-fans
        // row.
        super.onClick(v);
        Intent intent = null;
        switch (v.getId()) {
            case R.id.myfans_ry1Id: // 新增粉丝
                intent = new Intent(this, NewfansActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 关注操作
     *
     * @param friendEntity  对方好友实例
     * @param status        操作类型
     */
    private void doFollowOperation(final FriendEntity friendEntity, final String status) {
        // The fan is targeted by its following field; "1" and "2" are the two operation types the
        // caller passes in.
        FollowOperationProtocol pro = new FollowOperationProtocol(friendEntity.following, status);
        XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {

            @Override
            public void onComplete(int code, KyException exception, Bundle resultBundle) {
                closeProgressBar();
                if (code == 1) {
                    // On success the entry is changed in place rather than fetched again. After
                    // "1" it becomes status 2 with label 互相关注, and after "2" it becomes status 1
                    // with label 关注. For example, a fan at status 1 clicked through
                    // AddFollowClickListener sends "1" and ends at status 2.
                    if ("1".equals(status)) {
                        friendEntity.status = 2;
                        friendEntity.statusname = "互相关注";
                    } else {
                        friendEntity.status = 1;
                        friendEntity.statusname = "关注";
                    }

                    if(mAdapter != null){
                        // Redraws the list so the changed label shows without reloading it.
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    onException(code, exception);
                }
            }
        });
        startProgressBarThread(thread);
        registerThread(thread);
    }

    @Override
    public void onclick(FriendEntity friendEntity, String status) {
        doFollowOperation(friendEntity, status);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtils.e("aaa", "position = " + position);
        // 跳转到详情
        if (mAdapter != null) {
            // The row position maps straight to the adapter item, and a null item is skipped.
            FriendEntity friendEntity = mAdapter.getItem(position);
            if (friendEntity != null) {
                Intent intent = new Intent(this, ZoneActivity.class);
                // The zone page receives the fan's following value under the userId extra.
                intent.putExtra("userId", friendEntity.following);
                startActivity(intent);
            }
        }

    }

}
