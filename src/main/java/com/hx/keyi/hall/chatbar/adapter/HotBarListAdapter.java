/*
 * Feeds a pull-to-refresh list of recommended chat bars, requested ten per page from the
 * recommended-list endpoint, showing each bar's photo, name, intro and member count. Each bound
 * row gets a click listener that looks up its bar by position and opens either the bar's detail
 * page or its group chat, depending on the bar's identity field. Before either screen starts, the
 * fragment callback given to the constructor is placed in a static field of the target activity.
 * getChatBar lets callers find a loaded bar by its chat number.
 */
package com.hx.keyi.hall.chatbar.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.base.BasePullToRefreshListAdapter;
import com.hx.keyi.callback.ChatBarEditInterface;
import com.hx.keyi.hall.chatbar.ChatBarDetailActivity;
import com.hx.keyi.task.protocol.data.AllBarsPageChatbarResponse;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.MinePageResponse;
import com.hx.keyi.utils.KeyiImageLoader;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HotBarListAdapter extends BasePullToRefreshListAdapter {
    private BaseActivity mContext;
    private ChatBarEditInterface allbarFragment;

    /**
     * allbarFragment is kept only to hand to ChatBarDetailActivity or ChatActivity when a row is
     * clicked.
     */
    public HotBarListAdapter(BaseActivity context, ChatBarEditInterface allbarFragment) {
        mContext = context;
        this.allbarFragment = allbarFragment;
    }

    /**
     * Scans the loaded items in order and returns the first whose chatno equals chatNo. Returns
     * null for an empty or null chatNo, or when nothing matches.
     */
    public MinePageResponse.HotBar getChatBar(String chatNo) {
        if (!TextUtils.isEmpty(chatNo)) {
            int size = getCount();
            for (int i = 0; i < size; i ++) {
                MinePageResponse.HotBar hotbar = (MinePageResponse.HotBar) getItem(i);
                if (hotbar != null && chatNo.equals(hotbar.chatno)) {
                    return hotbar;
                }
            }
        }
        return null;
    }

    /**
     * Keeps only the row position and fetches the item when clicked, so it acts on whatever the
     * list holds at click time.
     */
    public class BarsListOnItemClickListener implements View.OnClickListener {
        int position;

        public BarsListOnItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            MinePageResponse.HotBar chatBarEntity = (MinePageResponse.HotBar) getItem(position);
            if (chatBarEntity != null) {
                // Rows whose identity is "1" open the detail page, and every other value enters
                // the chat, including a null identity.
                if ("1".equals(chatBarEntity.identity)) {
                    Intent intent = new Intent(mContext, ChatBarDetailActivity.class);
                    intent.putExtra("chatId", new StringBuilder().append(chatBarEntity.id).toString());
                    intent.putExtra("chatName", chatBarEntity.name);
                    intent.putExtra("from", "hot");
                    // Set before startActivity so the detail screen can reach the fragment through
                    // the static field.
                    ChatBarDetailActivity.callBack = allbarFragment;
                    mContext.startActivity(intent);
                } else {
                    Intent toChatBar = new Intent(mContext, ChatActivity.class);
                    // The fragment callback is stored statically on ChatActivity just before it
                    // starts.
                    ChatActivity.callback = allbarFragment;
                    toChatBar.putExtra("ui", 3445);
                    // chatType为区分单人或群聊的字符。为2则为聊吧
                    toChatBar.putExtra("chatType", 2);
                    toChatBar.putExtra("groupId", chatBarEntity.chatno);// 聊吧的环信id
                    toChatBar.putExtra("showName", chatBarEntity.name);
                    toChatBar.putExtra("chatId", new StringBuilder().append(chatBarEntity.id).toString());
                    toChatBar.putExtra("chatName", chatBarEntity.name);
                    // chatName and chatname both carry the bar name, under two key spellings.
                    toChatBar.putExtra("chatname", chatBarEntity.name);
                    toChatBar.putExtra("chatphoto", chatBarEntity.facephoto);
                    mContext.startActivity(toChatBar);
                }
            }
        }
    }

    /**
     * Cached child views of one row, kept in the row view's tag.
     */
    private class ViewCache {
        ImageView barPortrait;
        TextView barName;
        TextView barDes;
        TextView memberCount;

        public ViewCache(ImageView barPortrait, TextView barName, TextView barDes, TextView memberCount) {
            this.barPortrait = barPortrait;
            this.barName = barName;
            this.barDes = barDes;
            this.memberCount = memberCount;
        }
    }

    /**
     * Row clicks are handled by the listener that getView sets, so this stays empty.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Inflates or recycles the row and replaces its click listener on every bind, since a recycled
     * view's old listener would point at the position it was first bound to. Example: a view first
     * used for row 2 and reused for row 12 gets a new listener for 12.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewCache viewCache;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.chatbar_rec_lv_item, null);
            viewCache = new ViewCache((ImageView) convertView.findViewById(R.id.barPortrait), (TextView) convertView
                    .findViewById(R.id.barName), (TextView) convertView.findViewById(R.id.barDes), (TextView) convertView
                    .findViewById(R.id.memberCount));
            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }

        convertView.setOnClickListener(new BarsListOnItemClickListener(position));
        MinePageResponse.HotBar entity = (MinePageResponse.HotBar) getItem(position);
        viewCache.barName.setText(entity.name);
        viewCache.barDes.setText(entity.intro);
        // The member count is shown as persons followed by a fixed suffix character.
        viewCache.memberCount.setText(new StringBuilder().append(entity.persons).append("人").toString());
        // An empty photo URL clears the recycled view's previous image.
        if (!TextUtils.isEmpty(entity.facephoto)) {
            KeyiImageLoader.getInstance().displayImage(entity.facephoto, viewCache.barPortrait);
        } else {
            viewCache.barPortrait.setImageDrawable(null);
        }
        return convertView;
    }

    @Override
    public ArrayList<MinePageResponse.HotBar> onRefreshData(BaseResponse response) {
        // The cast depends on onGetResponseType returning AllBarsPageChatbarResponse; its data
        // list becomes the rows.
        AllBarsPageChatbarResponse allBarsPageChatbarResponse = (AllBarsPageChatbarResponse) response;
        return allBarsPageChatbarResponse.data;
    }

    @Override
    public String onGetUrl() {
        return "http://webos.example/app/chatInfo/recomChatList";
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return AllBarsPageChatbarResponse.class;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> paramsMap) {
        // Asks for ten bars per page.
        paramsMap.put("pagesize", "10");
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageindex";
    }
}
