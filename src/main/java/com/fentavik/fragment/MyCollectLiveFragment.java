/*
 * Lazily loaded fragment that fetches collected live broadcasts, shows them in a list or an empty
 * view, and routes taps by actState as LiveListFragment does. loadData calls requestCollectLives,
 * which posts a signed request, shows the progress dialog through runTask and registers the thread
 * so onPause interrupts it. The callback closes the dialog, then fills the adapter, shows the
 * empty view, or passes the failure to handleNetException. A result for request code 0 carrying a
 * position removes that row from the list.
 */
package com.fentavik.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velmetia.middleplugin.utils.ToastUtil;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.NetworkUtils;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.adapter.LiveListAdapter2;
import com.fentavik.activity.LiveDetailActivity;
import com.fentavik.activity.WebViewActivity;
import com.fentavik.protocol.data.GetMyLiveListResponse;
import com.fentavik.protocol.data.mode.KeyiLiveInfo;

import java.util.HashMap;

public class MyCollectLiveFragment extends LazyBaseFragment {

    private View emptyView;
    private ListView listView;
    private LiveListAdapter2 adapter;

    private void openWebView(String url) {

        Intent intent = new Intent();
        intent.setClass(getActivity(), WebViewActivity.class);
        intent.putExtra("com.fentavik.string", url);
        startActivity(intent);
    }

    private void openLivePlay(int bcId) {

        Intent intent = new Intent();
        intent.putExtra("intent.key.user.actId", "" + bcId);
        intent.setComponent(new ComponentName(getActivity().getPackageName(), "com.fentavik.livemodule.keyi.LivePlayActivity"));
        startActivity(intent);
    }

    private void openLiveDetail(int bcId, String anchorId) {

        if (!NetworkUtils.isNetworkAvailable(getActivity())) {

            ToastUtil.showToast(getActivity(), R.string.net_no_work);
            return;
        }

        Intent intent = new Intent();
        intent.setClass(getActivity(), LiveDetailActivity.class);
        intent.putExtra("com.fentavik.int", bcId);
        intent.putExtra("com.fentavik.string", anchorId);
        startActivity(intent);
    }

    private void openRecord(int bcId) {

        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getActivity().getPackageName(), "com.fentavik.livemodule.keyi.KeyiRecordActivity"));
            intent.putExtra("com.fentavik.int", bcId);
            startActivity(intent);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private void requestCollectLives() {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "3");

        // Final so the callback can read the parsed response from this same request.
        final SignedPostRequest request = new SignedPostRequest();
        request.setUrl(ApiConfig.getInstance().myLiveListUrl);
        request.setParams(params);
        request.setResponseClass(GetMyLiveListResponse.class);

        TaskUtil.TaskThread taskThread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {

            @Override
            public void onComplete(int result, KyException e, Bundle extras) {

                // Closes the progress dialog whatever the outcome.
                cancelTask();

                // 1 marks success; any other value is passed on as the error code, so -99 reaches
                // the login-expired dialog.
                if (result == 1) {

                    GetMyLiveListResponse response = (GetMyLiveListResponse) request.getResponse();

                    // A null response, a null list or an empty list all show the empty view and
                    // leave the adapter's previous items as they were.
                    if (response == null || (response.data == null || response.data.size() <= 0)) {
                        emptyView.setVisibility(View.VISIBLE);

                    } else {
                        emptyView.setVisibility(View.GONE);

                        adapter.setLiveInfos(response.data);
                    }

                } else {

                    handleNetException(result, e);
                }
            }
        });

        // runTask only shows the dialog and records the task; addThread lets onPause interrupt the
        // request if the fragment pauses first.
        runTask(taskThread);
        addThread(taskThread);
    }

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.my_collect_live_fragment, null, false);
    }

    @Override
    protected void initViews() {

        emptyView = rootView.findViewById(R.id.empty_view);
        listView = (ListView) rootView.findViewById(R.id.my_collect_live_list);
        adapter = new LiveListAdapter2(getActivity());
        listView.setAdapter(adapter);

        adapter.setItemClickListener(new LiveListAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(int action, int position) {
                // 状态为 3 时：主播本人进入录制页，其他人进入播放页
                KeyiLiveInfo temp = (KeyiLiveInfo) adapter.getItem(position);
                // The item is read back from the adapter by position, so it matches the row
                // currently shown.
                int state = temp.actState;
                if (state < 3) {

                    openLiveDetail(temp.actId, temp.userId);

                } else if (state == 3) {

                    // hasLoginInfo is checked first so the id comparison runs only for a signed-in
                    // user; for example actState 3 with another user's id opens playback.
                    if (UserSession.hasLoginInfo() && temp.userId.equals(UserSession.getUserId())) {

                        openRecord(temp.actId);

                    } else {

                        openLivePlay(temp.actId);
                    }

                } else {
                    // Any actState above 3 opens the item's url in the web view.
                    openWebView(temp.url);
                }
            }
        });
    }

    @Override
    protected void loadData() {

        // Reached only through loadIfReady, so the request is sent once per view creation after
        // the fragment becomes visible.
        requestCollectLives();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 with RESULT_OK and a position other than -1 removes that row; -1, also
        // the default for a missing extra, leaves the list unchanged.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {

            int position = data.getIntExtra("position", -1);
            if (position != -1) {

                adapter.removeItem(position);
            }
        }
    }
}
