/*
 * Lazily loaded fragment showing a refreshable list of live broadcasts under a banner image, and
 * routing a tapped item to one of four screens. initViews sizes the banner, sets a layout manager
 * and binds a LiveListAdapter to the recycler view, and loadData triggers a refresh once the
 * fragment is first shown. The click handler picks a destination from the item's actState: below 3
 * opens the detail screen, 3 opens recording for the signed-in anchor or playback for anyone else,
 * and any higher value opens the item's url in a web view.
 */
package com.fentavik.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velmetia.middleplugin.utils.ToastUtil;
import com.ky.syntask.utils.NetworkUtils;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.adapter.LiveListAdapter;
import com.fentavik.activity.LiveDetailActivity;
import com.fentavik.activity.WebViewActivity;
import com.fentavik.protocol.data.mode.KeyiLiveInfo;
import com.fentavik.utils.DisplayUtils;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

public class LiveListFragment extends LazyBaseFragment {

    private ImageView adBanner;
    private MyRefreshRecyclerView recyclerView;
    private LiveListAdapter adapter;

    private void openWebView(String url) {

        Intent intent = new Intent();
        intent.setClass(getActivity(), WebViewActivity.class);
        intent.putExtra("com.fentavik.string", url);
        startActivity(intent);
    }

    private void openLivePlay(int bcId) {

        Intent intent = new Intent();
        // The play activity receives the id as a string under its own key, unlike the int extra
        // used by the detail and record screens.
        intent.putExtra("intent.key.user.actId", "" + bcId);
        // Launched by class name within this app's package, through the overridden startActivity
        // so the slide-in animation applies.
        intent.setComponent(new ComponentName(getActivity().getPackageName(), "com.fentavik.livemodule.keyi.LivePlayActivity"));
        startActivity(intent);
    }

    private void openLiveDetail(int bcId, String anchorId) {

        // Without a network the detail screen is not opened; only a toast is shown.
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

        // A failing launch of the recording screen only prints a stack trace instead of reaching
        // the click handler.
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getActivity().getPackageName(), "com.fentavik.livemodule.keyi.KeyiRecordActivity"));
            intent.putExtra("com.fentavik.int", bcId);
            startActivity(intent);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.live_list_activity, null, false);
    }

    @Override
    protected void initViews() {

        adBanner = (ImageView) rootView.findViewById(R.id.iv_live_list_ad);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) adBanner.getLayoutParams();
        params.width = DisplayUtils.getScreenWidth(getActivity());
        // Integer division keeps the banner at a 4:1 ratio: a 1080-pixel-wide screen gives a 1080
        // by 270 banner.
        params.height = params.width / 4;
        adBanner.setLayoutParams(params);

        recyclerView = (MyRefreshRecyclerView) rootView.findViewById(R.id.rv_com_recyclerview);
        AnimRFLinearLayoutManager animRFLinearLayoutManager = new AnimRFLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(animRFLinearLayoutManager);

        adapter = new LiveListAdapter(getActivity());
        adapter.initRecyclerView(recyclerView);

        adapter.setOnLiveClickListener(new LiveListAdapter.OnLiveClickListener() {
            @Override
            public void onLiveClick(KeyiLiveInfo info, int position) {

                // 状态为 3 时：主播本人进入录制页，其他人进入播放页
                int state = info.actState;
                // For example actState 2 opens details, actState 3 with a signed-in user whose id
                // equals info.userId opens recording, and actState 4 opens info.url.
                if (state < 3) {

                    openLiveDetail(info.actId, info.userId);

                } else if (state == 3) {

                    if (UserSession.hasLoginInfo() && info.userId.equals(UserSession.getUserId())) {

                        openRecord(info.actId);

                    } else {

                        openLivePlay(info.actId);
                    }
                } else {
                    openWebView(info.url);
                }
            }
        });
    }

    @Override
    protected void loadData() {

        // Reached only through loadIfReady, so the first refresh waits until the fragment is
        // visible.
        recyclerView.refresh();
    }
}
