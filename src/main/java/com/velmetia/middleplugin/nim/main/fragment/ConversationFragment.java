/*
 * Lists recent NIM conversations. Each row shows a locally stored name and face photo plus an
 * unread badge, and tapping it opens a one-to-one chat. Data flows from queryRecentContacts into
 * contacts, which the inner adapter reads directly; the list changes only in that callback,
 * followed by notifyDataSetChanged. A header row opens the appraise screen by class name, and its
 * visibility may be set before or after the view is built.
 */
package com.velmetia.middleplugin.nim.main.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ky.syntask.image.ImageLoader;
import com.ky.syntask.utils.AppPrefs;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.velmetia.middleplugin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近会话列表，顶部为待评价入口
 */
public class ConversationFragment extends TFragment {
    /**
     * Null until onCreateView inflates the layout.
     */
    private View appraiseLayout;
    /**
     * Last requested visibility, applied when the view is created.
     */
    private int appraiseVisibility = View.GONE;
    /**
     * Shared by the adapter and the item click handler; row n shows entry n.
     */
    private final List<RecentContact> contacts = new ArrayList<RecentContact>();
    private ConversationAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.conversation_fragment_layout, container, false);
        appraiseLayout = view.findViewById(R.id.ll_appraise);
        // Applies any visibility that was set before the view existed.
        appraiseLayout.setVisibility(appraiseVisibility);
        appraiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAppraise();
            }
        });
        ListView listView = (ListView) view.findViewById(R.id.lv_conversation);
        // The no-conversation text shows while contacts is empty, including before the first query
        // returns.
        listView.setEmptyView(view.findViewById(R.id.tv_no_conversation));
        adapter = new ConversationAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The row position maps straight to the contact's account id for the chat.
                NimUIKit.startP2PSession(getActivity(), contacts.get(position).getContactId());
            }
        });
        // The query runs each time the view is created, and its results arrive asynchronously.
        refreshMessageList();
        return view;
    }

    /**
     * Kept until the view exists when called earlier.
     */
    public void setAppriseVisibility(int visibility) {
        appraiseVisibility = visibility;
        if (appraiseLayout != null) {
            appraiseLayout.setVisibility(visibility);
        }
    }

    public void refreshMessageList() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(
                new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable exception) {
                        // adapter is null when this runs before onCreateView, and recents is null
                        // on failure; both results are dropped.
                        if (recents == null || adapter == null) {
                            return;
                        }
                        // The list is refilled in place rather than reassigned, so the adapter
                        // keeps reading the same list object.
                        contacts.clear();
                        contacts.addAll(recents);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void openAppraise() {
        Intent intent = new Intent();
        // Targets the activity by class name inside this app's package, so that class must be
        // declared there.
        intent.setComponent(new ComponentName(getActivity().getPackageName(),
                "com.fentavik.activity.chat.AppraiseActivity"));
        startActivity(intent);
    }

    private class ConversationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public Object getItem(int position) {
            return contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are simply positions, so an id changes when the list order changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; every field is reset below, so no data from the previous
            // row remains.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.conversation_item_layout, parent, false);
            }
            RecentContact contact = contacts.get(position);
            // The contact id serves as the user id for the stored name and photo, and is shown in
            // place of the name when none is stored.
            String userId = contact.getContactId();
            // 名字和头像来自最近会话接口保存的用户信息
            String name = AppPrefs.getShowName(userId);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(TextUtils.isEmpty(name) ? userId : name);
            ImageLoader.getInstance().loadFaceImage(AppPrefs.getFacePhoto(userId),
                    (ImageView) convertView.findViewById(R.id.cv_face_photo));
            TextView unreadView = (TextView) convertView.findViewById(R.id.tv_unread);
            int unread = contact.getUnreadCount();
            // The count is written even when the badge is hidden. For example, 3 shows a badge
            // reading 3, while 0 hides the badge.
            unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            unreadView.setText(String.valueOf(unread));
            return convertView;
        }
    }
}
