/*
 * Shows a live event's image-text posts below a header holding the event title and an expandable
 * HTML introduction. onCreateView reads title, actId, content and imageTextUser from the fragment
 * arguments, builds the header and list, and shows the post button only to the matching logged-in
 * user; that button opens SendImageTextActivity for this actId. Swipe-to-refresh calls
 * loadImageTexts, whose background request hands each page to addImageTexts, which stores the
 * first item's ts in lastTs as the next request's cursor. The more button toggles the introduction
 * between its full text height and a fixed 60dp height.
 */
package com.fentavik.livemodule.fragment.keyi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velmetia.middleplugin.fragment.BaseFragment;
import com.velmetia.middleplugin.utils.AppGlobals;
import com.velmetia.middleplugin.utils.SessionStore;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.Logger;
import com.ky.syntask.utils.TaskUtil;
import com.fentavik.livemodule.R;
import com.fentavik.livemodule.adapter.LiveRoomAdapter;
import com.fentavik.livemodule.utils.DisplayUtils;
import com.fentavik.livemodule.keyi.SendImageTextActivity;
import com.fentavik.livemodule.task.GetImageTextListResponse;
import com.fentavik.livemodule.task.mode.ImageTextInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class LiveRoomFragment extends BaseFragment {

    private LiveRoomAdapter imageTextAdapter;
    private ListView listView;
    private TextView introView;
    private TextView sendTextImageView;
    private ImageView moreButton;
    private TextView titleView;
    private SwipeRefreshLayout refreshLayout;
    private String actId = "";
    private String imageTextUser = "";
    private String title = "";
    private String content = "";
    /**
     * Tracks whether the introduction is at full height; it flips only when the text has more than
     * three lines and picks the arrow icon.
     */
    private boolean expanded = false;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_room_fragment_layout, null, false);
        // Arguments must have been set on the fragment, since they are read without a null check.
        Bundle arguments = getArguments();
        title = arguments.getString("title");
        actId = arguments.getString("actId");
        content = arguments.getString("content");
        imageTextUser = arguments.getString("imageTextUser");
        sendTextImageView = (TextView) view.findViewById(R.id.tv_send_textImage);
        sendTextImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), SendImageTextActivity.class);
                // The sending screen receives this event's actId under the "intent.key.user.actId"
                // extra.
                intent.putExtra("intent.key.user.actId", actId);
                startActivity(intent);
            }
        });

        // only the designated image-text user may post
        if (!TextUtils.isEmpty(imageTextUser) && SessionStore.getLoginInfo(getActivity()) != null
                && SessionStore.getLoginInfo(getActivity()).userId.equals(imageTextUser)) {
            sendTextImageView.setVisibility(View.VISIBLE);
        } else {
            // Hidden when imageTextUser is empty, no one is logged in, or the logged-in userId
            // differs; String.equals makes the match exact and case-sensitive.
            sendTextImageView.setVisibility(View.GONE);
        }
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.live_room_header_view, null, false);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.sr_refresh_layout);
        listView = (ListView) view.findViewById(R.id.lv_live_room);
        imageTextAdapter = new LiveRoomAdapter(getActivity());
        // The header is added before setAdapter, as older Android ListView versions require, and
        // it takes list position 0.
        listView.addHeaderView(headerView);
        listView.setAdapter(imageTextAdapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadImageTexts();
            }
        });
        titleView = (TextView) headerView.findViewById(R.id.tv_title);
        if(!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        introView = (TextView) headerView.findViewById(R.id.tv_introduce);
        moreButton = (ImageView) headerView.findViewById(R.id.iv_more);
        // content is interpreted as HTML, so its markup is rendered rather than shown as text.
        introView.setText(Html.fromHtml(content));
        moreButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                // Line count and line height come from the current layout of the introduction, so
                // they reflect how the text is wrapped on screen.
                int lineCount = introView.getLineCount();
                int perLineHeight = introView.getLineHeight();
                Logger.logError("LiveRoomFragment", "lineCount = " + lineCount);
                Logger.logError("LiveRoomFragment", "lineHeight = " + perLineHeight);
                // Three lines or fewer leave the height and arrow unchanged.
                if(lineCount <= 3) {
                    return;
                }
                if (!expanded) {
                    expanded = true;
                    moreButton.setImageResource(R.drawable.arrow_up);
                    ViewGroup.LayoutParams layoutParams = introView.getLayoutParams();
                    // Full height is line height times line count, so 8 lines of 40 px give 320
                    // px.
                    layoutParams.height = perLineHeight * lineCount;
                    introView.setLayoutParams(layoutParams);
                } else {
                    expanded = false;
                    moreButton.setImageResource(R.drawable.arrow_down);
                    ViewGroup.LayoutParams layoutParams = introView.getLayoutParams();
                    // Collapsing returns to a fixed 60dp converted to pixels for the device, not
                    // to a multiple of the line height.
                    layoutParams.height = DisplayUtils.dp2px(getActivity(), 60.0F);
                    introView.setLayoutParams(layoutParams);
                }
            }
        });
        return view;
    }

    /**
     * Holds the ts of the first item of the latest page; it starts at 0 and is sent as the "ts"
     * cursor on each refresh.
     */
    private int lastTs = 0;
    private void addImageTexts(ArrayList<ImageTextInfo> networkDatas) {
        // A null or empty page leaves both lastTs and the list unchanged.
        if (networkDatas == null || networkDatas.size() == 0) {
            return;
        }
        int length = networkDatas.size();
        ArrayList<LiveRoomAdapter.LiveRoomItem> messages = new ArrayList<LiveRoomAdapter.LiveRoomItem>();
        for (int i = 0; i < length; i++) {
            ImageTextInfo imageTextInfo = networkDatas.get(i);
            LiveRoomAdapter.LiveRoomItem message = new LiveRoomAdapter.LiveRoomItem();
            // For items with ts 500, 480 and 460, lastTs becomes 500 and the next refresh sends
            // ts=500.
            if(i == 0) {
                lastTs = imageTextInfo.ts;
            }
            message.text = imageTextInfo.contentText;
            String showName = imageTextInfo.showName;
            message.images = imageTextInfo.contentImage;
            String userId = imageTextInfo.userId;
            // ts is in seconds; append "000" for milliseconds
            message.time = imageTextInfo.ts + "000";

            messages.add(message);
        }
        imageTextAdapter.addItems(messages);
        imageTextAdapter.notifyDataSetChanged();
        // Position length - 1 is counted with the header at position 0, so a 10-item page selects
        // position 9.
        listView.setSelection(length - 1);
    }

    private void loadImageTexts() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Posts are requested ten at a time for this event's actId.
        params.put("actId", "" + actId);
        params.put("pageSize", "10");
        params.put("ts", "" + lastTs);

        final SignedPostRequest request = new SignedPostRequest();
        request.setUrl(AppGlobals.accountType);
        request.setParams(params);
        request.setResponseClass(GetImageTextListResponse.class);
        final TaskUtil.TaskThread task = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {

            @Override
            public void onComplete(int resultCode, KyException exception, Bundle values) {
                // Runs on every outcome, so the loading indicator and refresh spinner are always
                // cleared first.
                dismissLoading();
                if(refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // A resultCode of 1 counts as success; other codes go with their exception to
                // handleError, and a success without response or data adds nothing.
                if (resultCode == 1) {
                    GetImageTextListResponse response = (GetImageTextListResponse)request.getResponse();
                    if (response != null) {
                        ArrayList<ImageTextInfo> datas = response.data;
                        if (datas != null) {
                            addImageTexts(datas);
                        }
                    }
                } else {
                    handleError(resultCode, exception);
                }
            }
        });

        // The task is registered with the base fragment before its thread is started.
        registerTask(task);
        startThread(task);
    }
}
