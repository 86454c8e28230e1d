package com.fentavik.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velmetia.middleplugin.nim.main.fragment.ConversationFragment;
import com.velmetia.middleplugin.task.AppraiseNumResponse;
import com.velmetia.middleplugin.task.GetLastTalkResponse;
import com.velmetia.middleplugin.task.mode.LastTalkListInfo;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.AppPrefs;
import com.ky.syntask.utils.TaskUtil;
import com.fentavik.R;
import com.netease.nim.uikit.api.model.main.LoginSyncDataStatusObserver;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nimlib.sdk.Observer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Hosts the instant-messaging conversation list and keeps the unread appraisal badge and cached
 * user names and avatars current.
 */
public class MessageFragment extends LazyBaseFragment {

    private static final String TAG = MessageFragment.class.getSimpleName();

    private ConversationFragment conversationFragment;
    private int unreadCount = 0;
    private OnMessageRefreshListener listener;

    private void addConversationFragment() {

        // Guarded so the child fragment is added only once, even though loadData can run again
        // after the view is recreated.
        if (conversationFragment == null) {

            conversationFragment = new ConversationFragment();
            updateUnreadCount();
            showFragment(conversationFragment);
        }
    }

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.message_fragment_layout, null, false);
    }

    protected void showFragment(TFragment fragment) {

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.ll_message_container, fragment);

        // The commit allows state loss; any exception it throws is swallowed, so the conversation
        // list may not appear.
        try {
            fragmentTransaction.commitAllowingStateLoss();

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Caches display names and avatars by user id; null entries, entries with an empty id and
     * empty fields are skipped, so existing cached values are kept.
     */
    public void saveLastTalkInfo(ArrayList<LastTalkListInfo> data) {

        for (LastTalkListInfo tempData : data) {

            if (tempData == null || TextUtils.isEmpty(tempData.userId)) {
                continue;
            }

            String userId = tempData.userId;
            if (!TextUtils.isEmpty(tempData.showName)) {

                AppPrefs.saveShowName(userId, tempData.showName);
            }

            if (!TextUtils.isEmpty(tempData.facePhoto)) {

                AppPrefs.saveFacePhoto(userId, tempData.facePhoto);
            }
        }
    }

    protected void setAppraiseVisibility(int state) {

        if (conversationFragment != null) {
            conversationFragment.setAppriseVisibility(state);
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void loadData() {

        requestLastTalk();

        // Registers the observer and reports whether sync has already finished; if not, a progress
        // dialog stays up until the observer dismisses it.
        boolean syncCompleted = LoginSyncDataStatusObserver.getInstance().observeSyncDataCompletedEvent(new Observer<Void>() {
            @Override
            public void onEvent(Void v) {

                DialogMaker.dismissProgressDialog();
            }
        });

        AbsNimLog.i(TAG, "sync completed = " + syncCompleted);
        if (!syncCompleted) {

            DialogMaker
                    .showProgressDialog(getActivity(), getString(R.string.prepare_data))
                    .setCanceledOnTouchOutside(false);
        }

        addConversationFragment();
    }

    public void requestAppraiseNum() {

        HashMap<String, String> params = new HashMap<String, String>();

        final SignedPostRequest request = new SignedPostRequest();
        request.setUrl(ApiConfig.getInstance().appraiseNumUrl);
        request.setParams(params);
        request.setResponseClass(AppraiseNumResponse.class);

        TaskUtil.TaskThread thread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {

            @Override
            public void onComplete(int result, KyException e, Bundle extras) {

                // Only result 1 counts as success. Failures here are dropped silently, unlike
                // requestLastTalk, which reports them.
                if (result == 1) {

                    AppraiseNumResponse response = (AppraiseNumResponse) request.getResponse();
                    if (response != null) {

                        AppraiseNumResponse.AppraiseNum data = response.data;

                        if (data != null) {
                            AppPrefs.saveUnApprise(data.count);
                        }
                    }

                    // Runs even when the response or its data is null, then falls back to the last
                    // saved count.
                    updateUnreadCount();

                }
            }
        });

        addThread(thread);
    }

    public void requestLastTalk() {

        HashMap<String, String> params = new HashMap<String, String>();

        final SignedPostRequest request = new SignedPostRequest();
        request.setUrl(ApiConfig.getInstance().lastTalkUrl);
        request.setParams(params);
        request.setResponseClass(GetLastTalkResponse.class);

        TaskUtil.TaskThread thread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {

            @Override
            public void onComplete(int result, KyException e, Bundle extras) {

                if (result == 1) {

                    GetLastTalkResponse response = (GetLastTalkResponse) request.getResponse();
                    // The response is not null-checked here, unlike in requestAppraiseNum.
                    ArrayList<LastTalkListInfo> data = response.data;

                    if (data != null && data.size() > 0) {

                        saveLastTalkInfo(response.data);
                        refreshMessageList();
                    }

                } else {

                    handleNetException(result, e);
                }
            }
        });

        addThread(thread);
    }

    public void updateUnreadCount() {

        unreadCount = AppPrefs.getUnApprise();
        setAppraiseVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes every time the fragment resumes, independent of the lazy loadData path; the
        // request thread is registered so that onPause interrupts it.
        requestAppraiseNum();
        if (listener != null) {
            listener.onRefresh();
        }

        refreshMessageList();
    }

    public void refreshMessageList() {

        if (conversationFragment != null && conversationFragment.isAdded()) {

            conversationFragment.refreshMessageList();
        }
    }

    public interface OnMessageRefreshListener {

        void onRefresh();
    }
}
