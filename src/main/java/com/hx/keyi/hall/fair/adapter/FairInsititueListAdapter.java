/*
 * Shows the institutes tied to one fair, one page at a time, and lets the user follow each one or
 * open a chat with it. The adapter fills in the base adapter's hooks: onGetUrl gives the endpoint,
 * onGetResponseType the response class, onSetRequestParams the request parameters and
 * onGetPageParameterKey the page key. onRefreshData unwraps each response into row objects.
 * getView binds each row and attaches new follow and chat listeners, and a row click opens the
 * project list for that row's user. Usernames followed from this adapter stay in a set for the
 * adapter's lifetime.
 */
package com.hx.keyi.hall.fair.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.hx.keyi.DataManager;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.base.BasePullToRefreshListAdapter;
import com.hx.keyi.hall.fair.ActionEntity;
import com.hx.keyi.hall.fair.FairProjectListActivity;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.FollowOperationProtocol;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.CollegeSearchResultResponse;
import com.hx.keyi.task.protocol.data.CollegeSearchResultResponse.CollegeSearchResultListInfo;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.task.utils.TaskUtil.ProtocolCompletion;
import com.hx.keyi.utils.KeyiImageLoader;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class FairInsititueListAdapter extends BasePullToRefreshListAdapter {
    private BaseActivity baseActivity;
    String keyword;
    private String id;
    /**
     * When true, getView hides the chat button, and a row click passes this flag on to the project
     * list screen.
     */
    private boolean isAdv;
    private String actionTitle = "";
    /**
     * Usernames followed through this adapter. getView checks this set so a row keeps its followed
     * look after its view is recycled or rebound; nothing here removes entries.
     */
    private HashSet<String> followedUsers = new HashSet<String>();

    public FairInsititueListAdapter(BaseActivity activity, String id, boolean isAdva, String link) {
        this.baseActivity = activity;
        this.id = id;
        this.isAdv = isAdva;
        this.actionTitle = link;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is one ahead of the item index used by getView, so clicking position
        // 1 reads item 0. A null item means no screen is started.
        CollegeSearchResultResponse.CollegeSearchResultListInfo info = (CollegeSearchResultResponse.CollegeSearchResultListInfo) getItem(
                position - 1
                                                                                                                                         );
        if (info != null) {
            Intent intent = new Intent(baseActivity, FairProjectListActivity.class);
            // this.id is the fair id given to the constructor, not the row id parameter of this
            // method, which shadows the field name.
            intent.putExtra("id", this.id);
            intent.putExtra("username", info.username);
            intent.putExtra("isAdv", isAdv);
            intent.putExtra("actionTitle", actionTitle);
            baseActivity.startActivity(intent);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewCache viewCache = null;
        // Child views are looked up once per newly inflated row; a recycled convertView already
        // carries its ViewCache as its tag.
        if (null == convertView) {
            convertView = View.inflate(baseActivity, R.layout.fair_inisitute_list_item, null);
            viewCache = new ViewCache(convertView);
            convertView.setTag(viewCache);
        } else {
            viewCache = (FairInsititueListAdapter.ViewCache) convertView.getTag();
        }

        CollegeSearchResultListInfo currentInfo = (CollegeSearchResultListInfo) getItem(position);
        viewCache.collegeName.setText(currentInfo.companyname);
        viewCache.contactName.setText(currentInfo.contact);
        // A fresh listener is attached on every bind so the button acts on the item shown now, not
        // on the item the recycled view held before.
        viewCache.followBtn.setOnClickListener(new FollowOnClickListener(currentInfo));
        // Followed users get the added text and a non-clickable button; other rows get back the
        // button text captured from the layout when the row was first inflated.
        if (followedUsers.contains(currentInfo.username)) {
            viewCache.followBtn.setText(R.string.fair_has_add);
            viewCache.followBtn.setClickable(false);
        } else {
            viewCache.followBtn.setText(viewCache.followText);
        }
        viewCache.talkBtn.setOnClickListener(new ChatOnClickListener(currentInfo));
        // In the isAdv case only the chat button is hidden; the label's visibility is left as the
        // layout or an earlier bind set it.
        if (isAdv) {
            viewCache.talkBtn.setVisibility(View.GONE);
        } else {
            viewCache.label.setVisibility(View.VISIBLE);
            viewCache.talkBtn.setVisibility(View.VISIBLE);
        }
        KeyiImageLoader.getInstance().displayFacePhoto(currentInfo.facephoto, viewCache.userImg);
        return convertView;
    }

    private class ViewCache {
        public TextView collegeName;
        public TextView contactName;
        public TextView followBtn;
        /**
         * Button text read once from the freshly inflated layout, before any bind changes it, so
         * unfollowed rows can be restored to it.
         */
        public CharSequence followText;
        public TextView talkBtn;
        public ImageView userImg;
        public ImageView label;

        public ViewCache(View view) {
            this.collegeName = (TextView) view.findViewById(R.id.collegeName);
            this.contactName = (TextView) view.findViewById(R.id.contactName);
            this.followBtn = (TextView) view.findViewById(R.id.followBtn);
            this.followText = this.followBtn.getText();
            this.talkBtn = (TextView) view.findViewById(R.id.talkBtn);
            this.userImg = (ImageView) view.findViewById(R.id.userImg);
            this.label = (ImageView) view.findViewById(R.id.label);
        }
    }

    @Override
    public ArrayList<CollegeSearchResultListInfo> onRefreshData(BaseResponse response) {
        CollegeSearchResultResponse collegeSearchResultResponse = (CollegeSearchResultResponse) response;
        // Unwraps the nested list. A null response or null outer data gives null instead of a
        // list.
        return (null == collegeSearchResultResponse || null == collegeSearchResultResponse.data) ? null : collegeSearchResultResponse.data.data;
    }

    @Override
    public String onGetUrl() {
        return "http://api.fairhall.example/action/GetCollegeExpertByEid";
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return CollegeSearchResultResponse.class;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params) {
        params.put("id", id);
        // Fixed page size of 10 rows per request.
        params.put("pagesize", "10");
        if (!TextUtils.isEmpty(keyword)) {

        }
        params.put("keyword", keyword);
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageindex";
    }

    @Override
    public void setKeyWord(String keyWord) {
        this.keyword = keyWord;
    }

    public class FollowOnClickListener implements OnClickListener {
        CollegeSearchResultListInfo search;

        public FollowOnClickListener(CollegeSearchResultListInfo info) {
            this.search = info;
        }

        @Override
        public void onClick(View v) {
            // The button and the followed set are updated before the request is sent, so the row
            // shows followed at once; this listener always sends operation code "1".
            TextView tv = (TextView) v;
            tv.setText(R.string.fair_has_add);
            tv.setClickable(false);
            followedUsers.add(search.username);
            doFollowOperation(search.username, "1");

        }

    }

    /**
     * <p>
     * 功  能：关注或取消关注
     * </p>
     */
    private void doFollowOperation(String guser, String folOperation) {
        // Runs the follow protocol through TaskUtil. The completion callback is empty, so neither
        // status nor exception is acted on, and the UI keeps whatever state the caller set.
        FollowOperationProtocol followOperationProtocol = new FollowOperationProtocol(
                guser, folOperation);
        TaskUtil.executeProtocol(followOperationProtocol, new ProtocolCompletion() {
            @Override
            public void onComplete(int status, KyException exception,
                    Bundle responseParams) {
            }
        });
    }

    public class ChatOnClickListener implements OnClickListener {
        CollegeSearchResultListInfo search;

        public ChatOnClickListener(CollegeSearchResultListInfo info) {
            this.search = info;
        }

        @Override
        public void onClick(View v) {
            // Opens a chat with the row's user and attaches an ActionEntity that carries the
            // current user, the target user, the fair id, the row's contact and the action title.
            Intent intent = new Intent(baseActivity, ChatActivity.class);
            intent.putExtra("hasAction", true);
            ActionEntity actionEntity = new ActionEntity();
            actionEntity.channelcode = "act";
            actionEntity.fromuser = DataManager.getUserName();
            actionEntity.touser = search.username;
            actionEntity.typecode = 49;
            actionEntity.otherid = id;
            actionEntity.title = search.contact;
            actionEntity.actionTitle = actionTitle;
            actionEntity.actionType = 1;
            intent.putExtra("showName", search.contact);
            intent.putExtra("actionType", actionEntity);
            intent.putExtra("chatType", 1);
            intent.putExtra("userId", search.username);
            baseActivity.startActivity(intent);
        }

    }
}
