/*
 * Backs a pull-to-refresh list of requests to join chat bars, loaded page by page from the
 * apply-list endpoint and drawn one row per request with the applicant's photo, name, target bar,
 * message and a status cell. A pending row (state 0) makes the status cell clickable, and the
 * click opens an action sheet whose three choices post state 1, 2 or 3 to the apply-manager
 * endpoint. When the server reports success, setState records the row and its new state in the
 * shared pos and applyState fields and triggers a redraw, and getView then copies that state into
 * the row's item. An accepted request also posts a join notice and a welcome message into the
 * bar's group conversation through the chat SDK.
 */
package com.hx.keyi.hall.chatbar.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.hx.keyi.base.BasePullToRefreshListAdapter;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.ChatbarApplyJoinVerifyListRepsponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.utils.ActionSheetDialog;
import com.hx.keyi.utils.KeyiImageLoader;
import com.ky.keyiimageview.CircleImageView;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The on* overrides supply the request URL, response class, page size and page key that the base
 * adapter asks for, and turn a response into the list of rows.
 */
public class ChatbarApplyJoinVerifyListAdapter extends BasePullToRefreshListAdapter {
    /**
     * Holds the most recently built action sheet; each click on a pending row builds a new one.
     */
    private ActionSheetDialog mDialog;
    private LayoutInflater mInflater;
    private Context mContext;;
    /**
     * Index of the row whose state was just confirmed by the server, or -1 when none is waiting;
     * getView consumes it and resets it to -1.
     */
    private int pos = -1;
    /**
     * The new state for the row at pos, always set together with pos in setState.
     */
    private int applyState = 0;
    /**
     * Static, so it holds the context of the last dialog shown by any instance of this adapter.
     */
    private static Context diaContext;
    public ChatbarApplyJoinVerifyListAdapter(Context context){
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Cached child views of one row, stored as the row view's tag so a recycled row skips the
     * findViewById lookups.
     */
    public class Holder {
        public CircleImageView mIvPhoto;
        public TextView mTvUserName;
        public TextView mTvChatName;
        public TextView mTvApplyInfo;
        public TextView mTvOperate;
    }


    /**
     * Binds one row: reuses a recycled view's Holder or inflates a new one, fills it from the
     * item, then overrides the status cell if this is the row setState just marked. When getItem
     * returns null nothing is bound and the view is returned as it came.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.chatbar_apply_join_verify_list_item, null);
            holder.mIvPhoto = (CircleImageView) convertView.findViewById(R.id.iv_chatbar_apply_join_verify_list_image);
            holder.mTvUserName = (TextView) convertView.findViewById(R.id.tv_chatbar_apply_join_verify_list_username);
            holder.mTvChatName = (TextView) convertView.findViewById(R.id.tv_chatbar_apply_join_verify_list_chatName);
            holder.mTvApplyInfo = (TextView) convertView.findViewById(R.id.tv_chatbar_apply_join_verify_list_applyInfo);
            holder.mTvOperate = (TextView) convertView.findViewById(R.id.tv_chatbar_apply_join_verify_list_operate);
            convertView.setTag(holder);
        }
        else{
            holder = (Holder) convertView.getTag();
        }
        final ChatbarApplyJoinVerifyListRepsponse.ApplyJoinVerifyInfo applyJoinVerifyinfo = (ChatbarApplyJoinVerifyListRepsponse.ApplyJoinVerifyInfo) getItem(position);
        if (applyJoinVerifyinfo != null) {
            // Empty photo, chat name and apply info are cleared so recycled rows show nothing old.
            if (!TextUtils.isEmpty(applyJoinVerifyinfo.facephoto)) {
                KeyiImageLoader.getInstance().displayImage(applyJoinVerifyinfo.facephoto, holder.mIvPhoto);
            }
            else{
                holder.mIvPhoto.setImageDrawable(null);
            }
            // With no display name the row falls back to the applicant's knumber.
            if (!TextUtils.isEmpty(applyJoinVerifyinfo.showname)) {
                holder.mTvUserName.setText(applyJoinVerifyinfo.showname);
            }
            else{
                holder.mTvUserName.setText(applyJoinVerifyinfo.knumber);
            }
            if (!TextUtils.isEmpty(applyJoinVerifyinfo.chatName)) {
                // The bar name is inserted into a format string resource; an empty name leaves
                // this line blank.
                holder.mTvChatName.setText(String.format(mContext.getString(R.string.chatbar_apply_join_verify_list_chatName),applyJoinVerifyinfo.chatName));
            }
            else{
                holder.mTvChatName.setText("");
            }
            if (!TextUtils.isEmpty(applyJoinVerifyinfo.applyInfo)) {
                holder.mTvApplyInfo.setText(applyJoinVerifyinfo.applyInfo);
            }
            else{
                holder.mTvApplyInfo.setText("");
            }
            // The listener is cleared first, so only a pending row can open the dialog.
            holder.mTvOperate.setOnClickListener(null);
            // Status cell by state: 0 is a clickable button, while 1, 2 and 3 show the agreed,
            // rejected and ignored texts with no background and no listener. Any other value sets
            // nothing here beyond the cleared listener.
            if (applyJoinVerifyinfo.applyState == 0) {
                holder.mTvOperate.setBackgroundResource(R.drawable.chatbar_apply_join_verify_btn_bg);
                holder.mTvOperate.setText(mContext.getString(R.string.chatbar_apply_join_verify_operate));
                holder.mTvOperate.setTextColor(mContext.getResources().getColor(R.color.my_white));
                // The listener captures this item and position, so a later click acts on the
                // request shown when the row was bound.
                holder.mTvOperate.setOnClickListener(new ItemClickListener(applyJoinVerifyinfo,position));
            }
            else if (1 == applyJoinVerifyinfo.applyState) {
                holder.mTvOperate.setBackgroundResource(0);
                holder.mTvOperate.setText(mContext.getString(R.string.chatbar_apply_join_verify_agreed));
                holder.mTvOperate.setTextColor(mContext.getResources().getColor(R.color.text_black_light));
            }
            else if (2 == applyJoinVerifyinfo.applyState) {
                holder.mTvOperate.setBackgroundResource(0);
                holder.mTvOperate.setText(mContext.getString(R.string.chatbar_apply_join_verify_rejected));
                holder.mTvOperate.setTextColor(mContext.getResources().getColor(R.color.text_black_light));
            }
            else if(3 == applyJoinVerifyinfo.applyState){
                holder.mTvOperate.setBackgroundResource(0);
                holder.mTvOperate.setText(mContext.getString(R.string.chatbar_apply_join_verify_ignored));
                holder.mTvOperate.setTextColor(mContext.getResources().getColor(R.color.text_black_light));
            }
            
            // Applies a server-confirmed change once: writing applyState into the item keeps the
            // new state on later redraws, and resetting pos to -1 stops this block from running
            // again. Example: agreeing to row 4 sets pos 4 and applyState 1, and the next
            // getView(4) marks the item 1, shows the agreed text and drops the click listener.
            if (pos == position) {
                pos = -1;
                applyJoinVerifyinfo.applyState = applyState;
                // Removes the listener that the state-0 branch above may have just set, so a
                // handled request cannot reopen the dialog.
                holder.mTvOperate.setOnClickListener(null);
                switch (applyState) {
                    case 1:
                        holder.mTvOperate.setBackgroundResource(0);
                        holder.mTvOperate.setText(mContext.getString(R.string.chatbar_apply_join_verify_agreed));
                        holder.mTvOperate.setTextColor(mContext.getResources().getColor(R.color.text_black_light));
                        break;
                    case 2:
                        holder.mTvOperate.setBackgroundResource(0);
                        holder.mTvOperate.setText(mContext.getString(R.string.chatbar_apply_join_verify_rejected));
                        holder.mTvOperate.setTextColor(mContext.getResources().getColor(R.color.text_black_light));
                        break;
                    case 3:
                        holder.mTvOperate.setBackgroundResource(0);
                        holder.mTvOperate.setText(mContext.getString(R.string.chatbar_apply_join_verify_ignored));
                        holder.mTvOperate.setTextColor(mContext.getResources().getColor(R.color.text_black_light));
                        break;
                    default:
                        break;
                }
            }
        }
        return convertView;
    }
    

    /**
     * The cast relies on onGetResponseType returning ChatbarApplyJoinVerifyListRepsponse; its data
     * list becomes the rows.
     */
    @Override
    public ArrayList<ChatbarApplyJoinVerifyListRepsponse.ApplyJoinVerifyInfo> onRefreshData(BaseResponse response) {
        ChatbarApplyJoinVerifyListRepsponse repsponse = (ChatbarApplyJoinVerifyListRepsponse)response;
        return repsponse.data;
    }

    @Override
    public String onGetUrl() {
        return "http://webos.example/app/chatInfo/applyList";
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return ChatbarApplyJoinVerifyListRepsponse.class;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> paramsMap) {
        // Asks for ten requests per page.
        paramsMap.put("pagesize", "10");
    }

    @Override
    public String onGetPageParameterKey() {
        // Returned to the base adapter as the key of the page parameter.
        return "pageindex";
    }
    
    /**
     * Whole-row clicks do nothing; actions start only from the status cell's listener.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        
    }
    
    /**
     * Holds the item and position captured at bind time and opens the action sheet for them when
     * the status cell is clicked.
     */
    private class ItemClickListener implements View.OnClickListener {
        int pos;
        private ChatbarApplyJoinVerifyListRepsponse.ApplyJoinVerifyInfo info;
        public ItemClickListener(ChatbarApplyJoinVerifyListRepsponse.ApplyJoinVerifyInfo info,int position){
            this.info = info;
            this.pos = position;
        }
        @Override
        public void onClick(View v) {
            if (info != null) {
                showDialog(mContext, info, pos);
            }
        }
    }
    
    /**
     * Builds and shows an action sheet whose agree, refuse and ignore entries map to states 1, 2
     * and 3. Picking one only sends the request; the row changes on screen only after
     * doApplyManager's request succeeds.
     */
    private void showDialog(Context context,final ChatbarApplyJoinVerifyListRepsponse.ApplyJoinVerifyInfo info,final int position){
        diaContext=context;
        mDialog = new ActionSheetDialog(diaContext).builder().setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(diaContext.getResources().getString(R.string.chatbar_apply_join_verify_agree), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        doApplyManager(info,1,position);
                    }
                }).addSheetItem(diaContext.getResources().getString(R.string.chatbar_apply_join_verify_refuse), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        doApplyManager(info,2,position);
                    }
                }).addSheetItem(diaContext.getResources().getString(R.string.chatbar_apply_join_verify_ignore), ActionSheetDialog.SheetItemColor.Blue, new  ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        doApplyManager(info,3,position);
                    }
                });

        mDialog.show();
    }
    
    /**
     * Posts the applyId and the chosen state to the apply-manager endpoint. The row is updated
     * only in the completion callback, and only when flag is 1.
     */
    private void doApplyManager(final ChatbarApplyJoinVerifyListRepsponse.ApplyJoinVerifyInfo applyJoinVerifyinfo,final int applyState,final int position){
        
        HashMap<String,String> params = new HashMap<String,String>();
        // Ids and states are turned into strings because the parameter map holds strings.
        params.put("applyId", new StringBuilder().append(applyJoinVerifyinfo.applyId).toString());
        params.put("applyState", new StringBuilder().append(applyState).toString());
        
        BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setResponseClass(BaseResponse.class);
        pro.setUrl("http://webos.example/app/chatInfo/applyManager");
        
        TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {

            @Override
            public void onComplete(int flag, KyException ex, Bundle exBundle) {
                // Any other flag leaves the row pending and sends no chat messages.
                if (flag == 1) {
                    // The row is marked before the chat messages are built and sent.
                    setState(position,applyState);
                    // Only an agree (state 1) announces the new member in the group.
                    if (1 == applyState) {
                        sendJoinMessage(applyJoinVerifyinfo);
                        sendWelcomeMessage(applyJoinVerifyinfo);
                    }
                }
            }
        }); 
    }

    /**
     * Records which row changed and to what, then redraws; getView at that position applies the
     * change and clears the record.
     */
    private void setState(int position,int applyState){
        pos = position;
        this.applyState = applyState;
        notifyDataSetChanged();
    }
    
    /**
     * Builds a group text message addressed to the bar's chatno. The isJoinTip, joinName and
     * joinId attributes mark it as a join notice for the applicant, and its body is a string
     * resource formatted with the applicant's showname.
     */
    private void sendJoinMessage(final ChatbarApplyJoinVerifyListRepsponse.ApplyJoinVerifyInfo applyJoinVerifyinfo){
        EMConversation conversation = EMChatManager.getInstance().getConversation(applyJoinVerifyinfo.chatno);
        final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.setChatType(EMMessage.ChatType.GroupChat);
        message.setAttribute("isJoinTip", true);
        message.setAttribute("joinName", applyJoinVerifyinfo.showname);
        message.setAttribute("joinId", applyJoinVerifyinfo.knumber);
        TextMessageBody txtBody = new TextMessageBody(String.format(mContext.getString(R.string.chat_user_join_message), applyJoinVerifyinfo.showname));    
        message.addBody(txtBody);
        
        message.setReceipt(applyJoinVerifyinfo.chatno);
        // The message is put into the local conversation before the send starts.
        conversation.addMessage(message);
        // The callback ignores success, progress and errors alike.
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String error) {

            }
        });
    }
    
    /**
     * Works like sendJoinMessage, but flags the message isFirstAdd, omits joinName and formats the
     * body with the bar's chatName. It is called right after the join notice.
     */
    private void sendWelcomeMessage(final ChatbarApplyJoinVerifyListRepsponse.ApplyJoinVerifyInfo applyJoinVerifyinfo){
        
        EMConversation conversation = EMChatManager.getInstance().getConversation(applyJoinVerifyinfo.chatno);
        final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.setChatType(EMMessage.ChatType.GroupChat);
        message.setAttribute("isFirstAdd", true);
        message.setAttribute("joinId", applyJoinVerifyinfo.knumber);
        TextMessageBody txtBody = new TextMessageBody(String.format(mContext.getString(R.string.chat_welcome_user_join_message), applyJoinVerifyinfo.chatName));
        message.addBody(txtBody);
        
        message.setReceipt(applyJoinVerifyinfo.chatno);
        conversation.addMessage(message);
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String error) {

            }
        });
    }
}
