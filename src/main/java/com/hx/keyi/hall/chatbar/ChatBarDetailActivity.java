/*
 * Shows one chat bar's details and lets the current user act on it according to the role the
 * server reports. onCreate reads the chat id from the intent and requests the detail. When it
 * returns, initCommonPart fills the shared views and one of initManger, initMember or initVisitor
 * sets the role layout, with identity "3", "2" or any other value. Clicks open editor, picker and
 * chat screens, and their results come back through onActivityResult, which updates both the views
 * and the cached chatBarDetail. Every server call goes through a BaseProtocol run by
 * TaskUtil.executeProtocol, whose completion treats what == 1 as success and passes anything else
 * to onException.
 */
package com.hx.keyi.hall.chatbar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.google.gson.Gson;
import com.hx.keyi.DataManager;
import com.hx.keyi.MyToast;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.base.BaseHandler;
import com.hx.keyi.callback.ChatBarEditInterface;
import com.fentavik.view.citypicker.entity.DataAddress;
import com.hx.keyi.picturechoser.FormFile;
import com.hx.keyi.picturechoser.MyPictrueChooser2;
import com.hx.keyi.preference.PreferenceManager;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.hx.keyi.task.protocol.ImageUploadProtocol;
import com.hx.keyi.task.protocol.data.ApplyJionChatBarResponse;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.ChatBarDetailResponse;
import com.hx.keyi.task.protocol.data.UpdateChatBarImgeResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.universal.ConfirmDialog;
import com.hx.keyi.user.ProviceActivity;
import com.hx.keyi.utils.KeyiImageLoader;
import com.hx.keyi.utils.LogUtils;
import com.hx.keyi.view.SildingFinishLayout;
import com.hx.keyi.widget.SlideSwitch;
import com.fentavik.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 聊吧详情界面 */
@SuppressLint("NewApi") public class ChatBarDetailActivity extends BaseActivity implements BaseHandler.BaseHandlerInterface
{
    /**
     * Log tag; only the image upload success path writes with it.
     */
    private String TAG = ChatBarDetailActivity.class.getSimpleName();
    public static final String INTENT_KEY_CHAT_NO = "chatno";
    /**
     * Extra key for the chat id. onCreate reads it, and the member, nickname and report screens
     * get it forwarded.
     */
    public static final String INTENT_KEY_CHAT_ID = "chatId";
    public static final String INTENT_KEY_CHAT_NAME = "chatName";
    /**
     * Extra key naming where this screen was opened from. "hot" and "type" pick the statistics
     * event on join, and "hot" is forwarded to the chat screen after a successful direct join.
     */
    public static final String INTENT_KEY_FROM = "from";
    public static final String INTENT_KEY_IS_FROM_CHAT = "isFromChat";

    /** 聊吧类型 */
    public static final int REQUEST_SET_TYPE = 1;

    /** 设置简介 */
    public static final int REQUEST_SET_DES = 3;

    /** 设置昵称 */
    public static final int REQUEST_SET_NICK = 4;

    /** 设置聊吧名称 */
    public static final int REQUEST_SET_MNAME = 5;

    public static final int REQUEST_SET_DETAIL = 6;

    /** 申请加入聊吧 */
    public static final int JOIN_CHATBAR = 8;

    public final static int SET_CHATBAR_TYPE = 9;

    /**
     * Request code for the province/city/area picker. onActivityResult handles it before its
     * switch and returns right after.
     */
    private final static int REQUEST_ADRESS_DATA = 7;

    /** 聊吧名称 */
    private TextView tvBarName;

    /** 管理员名称 */
    private TextView tvManager;

    /** 聊吧类型 */
    private TextView tvType;

    /** 简介 */
    private TextView tvBarInfo;

    /** 简介2 */
    private TextView tvBarInfoSub;

    /** 更多按钮 */
    private ImageView ivMoreInfo;

    /** 聊吧头像 */
    private ImageView ivChatbarPhoto;

    /** 成员数量 */
    private TextView tvNum;

    /** 成员头像1 */
    private ImageView portraitImg1;

    /** 成员头像2 */
    private ImageView portraitImg2;

    /** 成员头像3 */
    private ImageView portraitImg3;

    /** 成员头像4 */
    private ImageView portraitImg4;

    /** 成员头像5 */
    private ImageView portraitImg5;

    /** 成员头像5容器 */
    private LinearLayout llPortraitImg5;

    /** 聊吧名称编辑 */
    private TextView tvBarNameEdit;

    /** 聊吧地址 */
    private TextView tvAddress;

    /** 聊吧内昵称 */
    private TextView tvNickIn;

    /** 接收消息提醒开关 */
    private SlideSwitch ssRemind;

    /** 加入聊吧申请需要批准的开关 */
    private SlideSwitch ssNeedCheck;

    /** 申请加入按钮 */
    private TextView tvApplyJoin;

    /** 编辑聊吧名称区*/
    private LinearLayout llBarNameEdit;

    /** 成员查看区 */
    private LinearLayout llMemberContent;

    /** 成员查看区 */
    private LinearLayout llMemberContentSub;

    /** 加入聊吧需审核区，management */
    private LinearLayout llNeedCheck;

    /** 邀请好友区 */
    private LinearLayout llInviteFriend;

    /**
     * Root layout that finishes the activity on a slide gesture; initFinish wires it.
     */
    private SildingFinishLayout mSildingFinishLayout;

    private ImageView ivInviteFriend;

    /**
     * The five portrait views in display order, filled by findView, so setMemberPhotoVisiable can
     * show person i from extradata in slot i.
     */
    private ImageView[] imageArr = new ImageView[5];
    /**
     * Built on the first exit click and reused after that, so its confirm listener is attached
     * only once.
     */
    private ConfirmDialog confrimDialog;

    /** intent 传来的聊吧id */
    private String chatId;

    /** intent 传来的聊吧name */
    private String chatName;
    /** 后台返回的聊吧详情 */
    private ChatBarDetailResponse chatBarDetailResponse;

    /** 后台返回的聊吧详情 */
    private ChatBarDetailResponse.ChatBarDetail chatBarDetail;

    /**
     * Province → city → area tree parsed by initCitysData. initPosition indexes it and the address
     * picker receives it.
     */
    private DataAddress mAddressList;
    /**
     * Current region selection. The names come from the detail or from the picker result, and the
     * positions index into mAddressList so the picker can open on the current region.
     */
    private String proviceName;
    private String cityName;
    private String areaName;
    private int provicePosition;
    private int cityPosition;
    private int areaPosition;

    /**
     * Chat numbers stored under the un-remind preference. They are loaded in onCreate, changed by
     * the remind switch and saved back by setLocalParam.
     */
    private List<String> chatNos = new ArrayList<String>();

    /**
     * Created only for identity "3" in initCommonPart and null otherwise. That null check keeps
     * onActivityResult from routing picture codes to it.
     */
    private MyPictrueChooser2 myPictrueChooser;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatbar_detail_activity);
        // Must be loaded before the detail request completes, because initCommonPart checks this
        // list to set the remind switch.
        chatNos = PreferenceManager.getUnRemindGroup();
        Intent mIntent = getIntent();
        chatId = mIntent.getStringExtra(INTENT_KEY_CHAT_ID);
        chatName = mIntent.getStringExtra(INTENT_KEY_CHAT_NAME);
        findView();
        initFinish();
        // The intent's name is a provisional title; initCommonPart replaces it with the name from
        // the server once the detail arrives.
        if (null != chatName)
        {
            setTitlebar(chatName);
        }
        // All role-dependent setup waits on this request, and chatBarDetail stays null until it
        // succeeds.
        doGetChatbarDetail(chatId);
    }

    /** 初始化默认界面、聊吧信息组件 */
    private void findView()
    {
        tvBarName = (TextView) findViewById(R.id.tv_chatbar_name);
        tvManager = (TextView) findViewById(R.id.tv_chatbar_manager);
        tvType = (TextView) findViewById(R.id.tv_chatbar_type);
        tvBarInfoSub = (TextView) findViewById(R.id.tv_chatbar_detail_info_sub);
        tvBarInfo = (TextView) findViewById(R.id.tv_chatbar_detail_info);
        ivMoreInfo = (ImageView) findViewById(R.id.iv_up_down_arrow);
        ivChatbarPhoto = (ImageView) findViewById(R.id.iv_chatbar_photo);
        tvNum = (TextView) findViewById(R.id.tv_number_of_chatbar);
        portraitImg1 = (ImageView) findViewById(R.id.iv_portraitImg);
        portraitImg2 = (ImageView) findViewById(R.id.iv_portraitImg2);
        portraitImg3 = (ImageView) findViewById(R.id.iv_portraitImg3);
        portraitImg4 = (ImageView) findViewById(R.id.iv_portraitImg4);
        portraitImg5 = (ImageView) findViewById(R.id.iv_portraitImg5);
        ivInviteFriend = (ImageView) findViewById(R.id.iv_invite_friend);

        // Array order matches portraits 1 to 5, so slot index and person index line up.
        imageArr[0] = portraitImg1;
        imageArr[1] = portraitImg2;
        imageArr[2] = portraitImg3;
        imageArr[3] = portraitImg4;
        imageArr[4] = portraitImg5;

        tvBarNameEdit = (TextView) findViewById(R.id.tv_chatbar_name_edit);
        tvAddress = (TextView) findViewById(R.id.tv_chatbar_address);
        tvNickIn = (TextView) findViewById(R.id.tv_charbat_detail_nickname);
        ssRemind = (SlideSwitch) findViewById(R.id.ss_remind_switch);
        ssNeedCheck = (SlideSwitch) findViewById(R.id.ss_need_check_switch);
        tvApplyJoin = (TextView) findViewById(R.id.tv_chatbar_detail_apply_join);
        llBarNameEdit = (LinearLayout) findViewById(R.id.ll_chatbar_name_edit);
        llMemberContent = (LinearLayout) findViewById(R.id.ll_charbar_detail_member_content);
        llMemberContentSub = (LinearLayout) findViewById(R.id.ll_chatbar_detail_content_sub);
        llNeedCheck = (LinearLayout) findViewById(R.id.ll_chatbar_detail_nend_check);
        llPortraitImg5 = (LinearLayout) findViewById(R.id.ll_portraitImg5);
        llInviteFriend = (LinearLayout) findViewById(R.id.ll_invite_friend);
    }

    private void initFinish()
    {
        mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.chatbar_detail_root);
        mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener()
        {
            @Override public void onSildingFinish()
            {
                ChatBarDetailActivity.this.finish();
            }
        });
        // The scroll container is handed to the sliding layout as its touch view.
        mSildingFinishLayout.setTouchView(findViewById(R.id.sc_chatbar_detail));
    }

    @Override protected void onResume()
    {
        super.onResume();
    }

    /**
     * Sends knumber (the current user name) and chatId. On success it keeps the whole response,
     * whose extradata supplies the portraits, plus the first entry of its data list as
     * chatBarDetail.
     */
    private void doGetChatbarDetail(String chatId)
    {
        // Stores the id so later requests and intents use the same value that was requested.
        this.chatId = chatId;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("knumber", DataManager.getUserName());
        params.put("chatId", chatId);

        final BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setResponseClass(ChatBarDetailResponse.class);
        pro.setUrl("http://chat.example/app/chatInfo/chatdetail");

        XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion()
        {

            @Override public void onComplete(int what, KyException ret, Bundle resp)
            {
                closeProgressBar();
                if (what == 1)
                {
                    chatBarDetailResponse = (ChatBarDetailResponse) pro.getResponse();
                    // A null response or an empty data list closes the screen, because there is
                    // nothing to show.
                    if (null != chatBarDetailResponse && chatBarDetailResponse.data != null && chatBarDetailResponse.data.size() > 0)
                    {
                        chatBarDetail = chatBarDetailResponse.data.get(0);
                        if (null != chatBarDetail)
                        {
                            // The common views are filled first, then exactly one role layout: "3"
                            // → initManger, "2" → initMember, any other value → initVisitor.
                            initCommonPart();
                            if (chatBarDetail.identity.equals("3"))
                            {
                                initManger();
                            }
                            else if (chatBarDetail.identity.equals("2"))
                            {
                                initMember();
                            }
                            else
                            {
                                initVisitor();
                            }
                        }
                    }
                    else
                    {
                        // Also reached when the response holds data but its list is empty.
                        ChatBarDetailActivity.this.finish();
                    }
                }
                else// 异常处理
                {
                    onException(what, ret);
                }
            }
        });
        // The progress bar started here is closed first thing in onComplete, on both success and
        // failure.
        startProgressBarThread(thread);
        registerThread(thread);
    }

    /** 所有点击事件集合 */
    public void myClick(View v)
    {
        switch (v.getId())
        {
            // Identity "3" opens the member management screen with id and name; any other identity
            // opens the member grid with only the id.
            case R.id.memberPortraits:
                if (!chatBarDetail.identity.equals("3"))
                {
                    Intent intent = new Intent(this, ChatBarMemberGridActivity.class);
                    // Prefers the intent's chatId and falls back to the detail's numeric id
                    // converted to a string.
                    if (null != chatId)
                    {
                        intent.putExtra(INTENT_KEY_CHAT_ID, chatId);
                    }
                    else{
                        intent.putExtra(INTENT_KEY_CHAT_ID, chatBarDetail.id + "");
                    }
                    startActivity(intent);
                }
                else
                {
                    Intent manageMemberIntent = new Intent(this, ChatBarMangeMemberActivity.class);
                    if (null != chatId)
                    {
                        manageMemberIntent.putExtra(INTENT_KEY_CHAT_ID, chatId);
                    }
                    else{
                        manageMemberIntent.putExtra(INTENT_KEY_CHAT_ID, chatBarDetail.id + "");
                    }
                    manageMemberIntent.putExtra(INTENT_KEY_CHAT_NAME, chatName);
                    startActivity(manageMemberIntent);
                    // 管理聊吧成员
                }
                break;
            case R.id.ll_chatbar_name_edit:
                //修改聊吧名称
                if (chatBarDetail.identity.equals("3"))
                {
                    Intent setChatBarNameInent = new Intent(this, SetChatBarNameActivity.class);
                    setChatBarNameInent.putExtra("ChatBarDetail", chatBarDetail);
                    setChatBarNameInent.putExtra("name", chatBarDetail.name);
                    startActivityForResult(setChatBarNameInent, REQUEST_SET_MNAME);
                }
                break;
            case R.id.addressLayout:
                // Only identity "3" may change the region. Positions from initPosition let the
                // picker preselect the current region, and the choice returns under
                // REQUEST_ADRESS_DATA.
                if (chatBarDetail.identity.equals("3"))
                {
                    Intent adressIntent = new Intent(this, ProviceActivity.class);
                    adressIntent.putExtra("adressData", mAddressList);
                    adressIntent.putExtra("provicePosition", provicePosition);
                    adressIntent.putExtra("cityPosition", cityPosition);
                    adressIntent.putExtra("areaPosition", areaPosition);
                    startActivityForResult(adressIntent, REQUEST_ADRESS_DATA);
                }

                break;
            case R.id.shareQRCode:
                Intent toChatbarShareQR = new Intent(this, ChatBarShareQRCodeActivity.class);
                // The whole detail object goes to the QR screen as a parcel/serializable extra.
                toChatbarShareQR.putExtra("ChatBar", chatBarDetail);
                startActivity(toChatbarShareQR);
                break;
            case R.id.ll_charbat_detail_nickname:
                // 聊吧内昵称
                Intent setChatBarNickName = new Intent(this, SetChatBarNickNameActivity.class);
                setChatBarNickName.putExtra(INTENT_KEY_CHAT_ID, chatId);
                setChatBarNickName.putExtra("chatBar", chatBarDetail);
                // The current nickname text is passed so the editor can start from it; the result
                // comes back as REQUEST_SET_NICK.
                setChatBarNickName.putExtra("nickName", tvNickIn.getText().toString());
                startActivityForResult(setChatBarNickName, REQUEST_SET_NICK);
                break;
            case R.id.clearMessage:
                // Clears the local Easemob conversation keyed by the group chatno. The success
                // toast is shown without checking any result.
                EMChatManager.getInstance().clearConversation(chatBarDetail.chatno);
                MyToast.show(getString(R.string.clear_chatbar_message_success));
                break;
            case R.id.reportChatBar:
                Intent toChatBarReport = new Intent(this, ChatBarReportActivity.class);
                toChatBarReport.putExtra(INTENT_KEY_CHAT_ID, chatId);
                startActivity(toChatBarReport);
                break;
            case R.id.exitChatBar:
                // Confirming the dialog calls doExistChatbar; cancelling sends no request.
                if (null == confrimDialog)
                {
                    confrimDialog = new ConfirmDialog(this);
                    confrimDialog.setString(getString(R.string.make_sure_to_exit_chatbar));
                    confrimDialog.setTitle(getString(R.string.exit_chatbar));
                    confrimDialog.setConfirmListener(new View.OnClickListener()
                    {

                        @Override public void onClick(View v)
                        {
                            doExistChatbar();
                        }
                    });
                }
                confrimDialog.show();
                break;
        }
    }

    /**
     * Maps the detail's sheng/shi/qu names to indexes in mAddressList. Each loop keeps the last
     * match, and a name with no match leaves the earlier value, which starts at 0. Example: sheng
     * matches entry 5 and shi matches city 2 of that province, giving provicePosition 5 and
     * cityPosition 2.
     */
    private void initPosition()
    {
        proviceName = chatBarDetail.sheng;
        cityName = chatBarDetail.shi;
        areaName = chatBarDetail.qu;

        for (int i = 0; i < mAddressList.size(); i++)
        {
            if (proviceName.equals(mAddressList.get(i).name))
            {
                provicePosition = i;
            }
        }
        // A null shi sets cityPosition to 0, which the area lookup below then uses.
        if (cityName != null)
        {
            for (int i = 0; i < mAddressList.get(provicePosition).city.size(); i++)
            {
                if (cityName.equals(mAddressList.get(provicePosition).city.get(i).name))
                {
                    cityPosition = i;
                }
            }
        }
        else
        {
            cityPosition = 0;
        }

        // Areas are searched under the province and city already chosen, so the two lookups above
        // must run first.
        if (areaName != null)
        {
            for (int i = 0; i < mAddressList.get(provicePosition).city.get(cityPosition).area.size(); i++)
            {
                if (areaName.equals(mAddressList.get(provicePosition).city.get(cityPosition).area.get(i).name))
                {
                    areaPosition = i;
                }
            }
        }
        else
        {
            areaPosition = 0;
        }
    }

    /**
     * Opens the group chat with chatType 2 and the chatno as groupId. The name goes under three
     * keys (showName, chatName, chatname) and the photo under chatphoto.
     */
    private void toChatActivity()
    {
        // 进入聊吧聊天界面
        Intent toChatBar = new Intent(this, ChatActivity.class);
        toChatBar.putExtra("ui", 3445);
        toChatBar.putExtra("chatType", 2);
        toChatBar.putExtra("groupId", chatBarDetail.chatno);
        toChatBar.putExtra("showName", chatBarDetail.name);

        toChatBar.putExtra("chatId", chatBarDetail.id + "");
        toChatBar.putExtra("chatName", chatBarDetail.name);
        toChatBar.putExtra("chatname", chatBarDetail.name);
        toChatBar.putExtra("chatphoto", chatBarDetail.facephoto);

        startActivity(toChatBar);
    }

    /**
     * Adds the current user to the chat bar directly, without the apply flow. Null or empty region
     * and name values are left out of the request rather than sent empty.
     */
    private void doJoinChatBar(String sheng, String shi, String qu, String showname, String facephoto)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("chat", chatId);
        params.put("knumber", DataManager.getUserName());
        if (null != sheng && sheng.length() > 0)
        {
            params.put("sheng", sheng);
        }
        if (null != shi && shi.length() > 0)
        {
            params.put("shi", shi);
        }
        if (null != qu && qu.length() > 0)
        {
            params.put("qu", qu);
        }
        if (null != showname && showname.length() > 0)
        {
            params.put("name", showname);
        }
        // The facephoto argument only decides whether the field is sent; the value actually sent
        // is read again from DataManager.getUser().
        if (null != facephoto && facephoto.length() > 0)
        {
            if (DataManager.getUser() != null)
                params.put("facephoto", DataManager.getUser().facephoto);
        }
        BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setUrl("http://chat.example/app/chatInfo/addchatperson");
        pro.setResponseClass(BaseResponse.class);

        XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion()
        {
            @Override public void onComplete(int what, KyException ret, Bundle resp)
            {
                closeProgressBar();
                if (what == 1)
                {
                    // Static hook; when set, it is told the joined chatno before the chat screen
                    // opens.
                    if (callBack != null)
                    {
                        callBack.addComplete(chatBarDetail.chatno, true);
                    }
                    // Builds the same extras as toChatActivity, plus "from" when the screen was
                    // opened as "hot".
                    Intent toChatBar = new Intent(ChatBarDetailActivity.this, ChatActivity.class);
                    toChatBar.putExtra("ui", 3445);
                    toChatBar.putExtra("chatType", 2);
                    toChatBar.putExtra("groupId", chatBarDetail.chatno);
                    toChatBar.putExtra("showName", chatBarDetail.name);

                    toChatBar.putExtra("chatId", chatBarDetail.id + "");
                    toChatBar.putExtra("chatName", chatBarDetail.name);
                    toChatBar.putExtra("chatname", chatBarDetail.name);
                    toChatBar.putExtra("chatphoto", chatBarDetail.facephoto);

                    MyToast.show(getString(R.string.add_success));
                    String fromWhere = getIntent().getStringExtra(INTENT_KEY_FROM);
                    if ("hot".equals(fromWhere))
                    {
                        toChatBar.putExtra(INTENT_KEY_FROM, "hot");
                    }
                    startActivity(toChatBar);
                    // Finishing here means back from the chat does not return to this detail
                    // screen.
                    ChatBarDetailActivity.this.finish();
                }
                else{
                    onException(what, ret);
                }
            }
        });

        startProgressBarThread(thread);
        registerThread(thread);
    }

    /**
     * Handles the views registered with this activity as listener: the intro texts, the expand
     * arrow, the invite button and the title bar's right button. super.onClick runs first so
     * BaseActivity's own handling still happens.
     */
    @Override public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            // Both intro views open the description editor, but only for identity "3"; the result
            // returns under REQUEST_SET_DES.
            case R.id.tv_chatbar_detail_info_sub:
            case R.id.tv_chatbar_detail_info:
                if (chatBarDetail.identity.equals("3"))
                {
                    Intent setChatBarDesInent = new Intent(this, SetChatBarDesActivity.class);
                    setChatBarDesInent.putExtra("ChatBarDetail", chatBarDetail);
                    startActivityForResult(setChatBarDesInent, REQUEST_SET_DES);
                }
                break;
            case R.id.iv_up_down_arrow:
                // allInfo true means the full intro is showing. The click swaps the two views and
                // the arrow icon, then flips the flag so the next click reverses it.
                if (allInfo)// 已经展开
                {
                    tvBarInfo.setVisibility(View.GONE);
                    tvBarInfoSub.setVisibility(View.VISIBLE);
                    ivMoreInfo.setImageResource(R.drawable.ic_group_expanded);
                }
                else
                // 未展开
                {
                    tvBarInfo.setVisibility(View.VISIBLE);
                    tvBarInfoSub.setVisibility(View.GONE);
                    ivMoreInfo.setImageResource(R.drawable.ic_com_label_up);
                }
                allInfo = !allInfo;
                break;
            case R.id.iv_invite_friend:
                Intent inviFriends = new Intent(this, ChatBarInviteActivity.class);
                inviFriends.putExtra("chatBarDetail", chatBarDetail);
                startActivity(inviFriends);
                break;
                // 管理员或已加入聊吧的成员点击右上角按钮进入聊天界面
            case R.id.btnTitlebarRight:
                // Identity "3" or "2" already belongs, so the button opens the chat. Any other
                // identity joins using the stored profile, after logging a statistics event chosen
                // by the "from" extra.
                if (chatBarDetail.identity.equals("3") || chatBarDetail.identity.equals("2"))
                {
                    toChatActivity();
                }
                else
                // 普通用户加入聊吧
                {
                    // With no cached user the click does nothing.
                    if (null != DataManager.getUser())
                    {
                        String fromWhere = getIntent().getStringExtra(INTENT_KEY_FROM);
                        if ("hot".equals(fromWhere))
                        {
                            TCAgent.onEvent(ChatBarDetailActivity.this, getString(R.string.statistics_hall), getString(R.string.statistics_hall_hot_chatbar_join));
                        }
                        else if ("type".equals(fromWhere))
                        {
                            TCAgent.onEvent(ChatBarDetailActivity.this, getString(R.string.statistics_hall), getString(R.string.statistics_hall_type_chatbar_join));

                        }
                        doJoinChatBar(DataManager.getUser().province, DataManager.getUser().city, DataManager.getUser().area, DataManager.getUser().showname, DataManager.getUser().facephoto);
                    }
                }
                break;
        }
    }

    /**
     * Removes the current user from the chat bar by chatId and knumber. On success it returns
     * result code 7 to the caller before finishing.
     */
    private void doExistChatbar()
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("chatId", chatBarDetail.id + "");
        params.put("knumber", DataManager.getUserName());

        BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setUrl("http://chat.example/app/chatInfo/chatpersonDel");
        pro.setResponseClass(BaseResponse.class);

        XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion()
        {
            @Override public void onComplete(int what, KyException ret, Bundle resp)
            {
                closeProgressBar();
                if (what == 1)
                {
                    MyToast.show(R.string.exit_chatbar_successfully);
                    ChatBarDetailActivity.this.setResult(7);
                    ChatBarDetailActivity.this.finish();
                }
                else{
                    onException(what, ret);
                }
            }
        });
        startProgressBarThread(thread);
        registerThread(thread);
    }

    /**
     * Fills the views shared by all roles, then sets up the role-specific controls. It is called
     * once per successful detail load.
     */
    private void initCommonPart()
    {
        if (null != chatBarDetail)
        {
            setTitlebar(chatBarDetail.name);
            tvBarName.setText(chatBarDetail.name);
            tvManager.setText(chatBarDetail.creatorname);
            tvType.setText(chatBarDetail.kindname);
            // The same intro, with a black label prefix rendered by Html.fromHtml, goes into both
            // the collapsed and the full view so toggling never needs to refill them.
            tvBarInfo.setText(Html.fromHtml("<font color='#000000'>简介：</font>" + chatBarDetail.intro));
            tvBarInfoSub.setText(Html.fromHtml("<font color='#000000'>简介：</font>" + chatBarDetail.intro));
            tvNum.setText(chatBarDetail.persons + "");
            tvBarNameEdit.setText(chatBarDetail.name);
            ivMoreInfo.setOnClickListener(this);
            tvBarInfo.setOnClickListener(this);
            tvBarInfoSub.setOnClickListener(this);
            // City data must be parsed before initPosition, which indexes mAddressList.
            initCitysData();
            if (chatBarDetail.sheng != null)
            {
                if (chatBarDetail.shi != null)
                {
                    // Without shi the address shows only sheng and qu, separated by one space.
                    tvAddress.setText(chatBarDetail.sheng + " " + chatBarDetail.shi + " " + chatBarDetail.qu);
                }
                else
                {
                    tvAddress.setText(chatBarDetail.sheng + " " + chatBarDetail.qu);
                }
                // Runs only when sheng is present, because initPosition compares sheng without a
                // null check.
                initPosition();
            }
            // Identity "1" gets no remind listener. For every other identity the switch starts on
            // exactly when chatno is in chatNos.
            if (!"1".equals(chatBarDetail.identity))
            {
                // “接收消息提醒”显示开关
                if (chatNos.contains(chatBarDetail.chatno))
                {
                    ssRemind.setStatus(true);
                }
                else
                {
                    ssRemind.setStatus(false);
                }
                ssRemind.setOnSwitchChangedListener(new SlideSwitch.OnSwitchChangedListener()
                {
                    @Override public void onSwitchChanged(SlideSwitch obj, int status)
                    {
                        if (status == 1)
                        {
                            // The server call is queued first. The local list change and save are
                            // posted to the current thread's looper, so they run after this
                            // callback returns.
                            doChatBarBlock("1");
                            new Handler().post(new Runnable()
                            {

                                @Override public void run()
                                {
                                    chatNos.add(chatBarDetail.chatno);
                                    setLocalParam();
                                }
                            });
                        }
                        else if (status == 0)
                        {
                            doChatBarBlock("0");
                            new Handler().post(new Runnable()
                            {

                                @Override public void run()
                                {
                                    // List.remove(Object) removes one matching chatno, so a
                                    // duplicate entry would leave a copy behind.
                                    chatNos.remove(chatBarDetail.chatno);
                                    setLocalParam();
                                }
                            });
                        }
                    }
                });
            }
            // For identity "3": four portraits plus the invite button in the fifth slot, a
            // need-check switch that mirrors valid (0 = off, any other value = on), and a picture
            // chooser in place of the static photo.
            if ("3".equals(chatBarDetail.identity))
            {
                setMemberPhotoVisiable(4);

                ivInviteFriend.setOnClickListener(this);
                llPortraitImg5.setVisibility(View.GONE);
                llInviteFriend.setVisibility(View.VISIBLE);
                // 加入聊吧需审核开关
                if (chatBarDetail.valid == 0)
                {
                    ssNeedCheck.setStatus(false);
                }
                else
                {
                    ssNeedCheck.setStatus(true);
                }
                ssNeedCheck.setOnSwitchChangedListener(new SlideSwitch.OnSwitchChangedListener()
                {
                    @Override public void onSwitchChanged(SlideSwitch obj, int status)
                    {
                        if (status == 1)
                        {
                            setChatbarValid(1);
                        }
                        else if (status == 0)
                        {
                            setChatbarValid(0);
                        }
                    }
                });
                
                LinearLayout barPortraitLayout = (LinearLayout) findViewById(R.id.barPortraitLayout);
                ivChatbarPhoto.setVisibility(View.GONE);
                barPortraitLayout.setVisibility(View.VISIBLE);
                // Cropping is on, so only the two crop request codes start an upload in
                // onActivityResult. An existing facephoto is preloaded into the chooser.
                myPictrueChooser = new MyPictrueChooser2(this, barPortraitLayout, 1);
                myPictrueChooser.setCutMode(true);
                if(!TextUtils.isEmpty(chatBarDetail.facephoto))
                {
                    myPictrueChooser.initImgList(chatBarDetail.facephoto);
                }
            }
            else
            {
                // 加入聊吧显示头像
                llPortraitImg5.setVisibility(View.VISIBLE);
                llInviteFriend.setVisibility(View.GONE);
                KeyiImageLoader.getInstance().displayImage(chatBarDetail.facephoto, ivChatbarPhoto);
                setMemberPhotoVisiable(5);
            }
            // Starts collapsed, which matches the initial allInfo = false.
            tvBarInfo.setVisibility(View.GONE);
            tvBarInfoSub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends valid 1 or 0 with no progress bar. Success changes nothing locally, and failure only
     * goes to onException.
     */
    private void setChatbarValid(int valid)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("chatId", chatBarDetail.id + "");
        params.put("valid", valid + "");

        BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setUrl("http://chat.example/app/chatInfo/setChatValid");
        pro.setResponseClass(BaseResponse.class);

        XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion()
        {
            @Override public void onComplete(int what, KyException ret, Bundle resp)
            {
                if (what != 1)
                {
                    onException(what, ret);
                }
            }
        });
        registerThread(thread);
    }

    /**
     * Hides the editing and member areas and shows the apply button, whose click calls
     * doApplyJoin.
     */
    private void initVisitor()
    {
        llBarNameEdit.setVisibility(View.GONE);
        llMemberContent.setVisibility(View.GONE);
        llMemberContentSub.setVisibility(View.GONE);
        tvApplyJoin.setVisibility(View.VISIBLE);
        tvApplyJoin.setOnClickListener(new View.OnClickListener()
        {

            @Override public void onClick(View arg0)
            {
                doApplyJoin();
            }
        });
    }

    /**
     * Opens the verification screen with chatId for users whose apply request needs approval.
     */
    private void toSendApplyActivity()
    {
        Intent intent = new Intent(this, ChatbarApplyJoinVerifyActivity.class);
        intent.putExtra("chatId", chatId);
        startActivity(intent);
    }

    /**
     * Asks the server to join by chatId, with no progress bar. applyState 0 opens the verification
     * screen. Any other value switches to the member layout and posts the join and welcome
     * messages to the group.
     */
    private void doApplyJoin()
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("chatId", chatId);

        final BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setUrl("http://chat.example/app/chatInfo/newJoinChat");
        pro.setResponseClass(ApplyJionChatBarResponse.class);

        XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion()
        {
            @Override public void onComplete(int what, KyException ret, Bundle resp)
            {
                if (what == 1)
                {
                    ApplyJionChatBarResponse response = (ApplyJionChatBarResponse) pro.getResponse();
                    if (null != response)
                    {
                        ApplyJionChatBarResponse.ApplyJionChatBar applyJionChatBar = response.data;
                        if (null != applyJionChatBar)
                        {
                            // A null response or a null data entry ends the callback silently.
                            if (applyJionChatBar.applyState == 0) 
                            {
                                toSendApplyActivity();
                            }
                            else
                            {
                                initMember();
                                sendJoinMessage();
                                sendWelcomeMessage();
                            }
                        }
                    }
                }
                else{
                    onException(what, ret);
                }
            }
        });
        registerThread(thread);
    }

    /**
     * Manager layout: name editing, members and the need-check row visible; the sub member area
     * and apply button hidden.
     */
    private void initManger()
    {
        llBarNameEdit.setVisibility(View.VISIBLE);
        llMemberContent.setVisibility(View.VISIBLE);
        llNeedCheck.setVisibility(View.VISIBLE);
        llMemberContentSub.setVisibility(View.GONE);
        tvApplyJoin.setVisibility(View.GONE);
    }

    /**
     * Member layout: the member areas are visible, while editing, need-check and the apply button
     * are hidden; doApplyJoin reuses it after a direct join.
     */
    private void initMember()
    {
        llBarNameEdit.setVisibility(View.GONE);
        llMemberContent.setVisibility(View.VISIBLE);
        llNeedCheck.setVisibility(View.GONE);
        llMemberContentSub.setVisibility(View.VISIBLE);
        tvApplyJoin.setVisibility(View.GONE);
    }

    /**
     * Required by BaseHandlerInterface; this screen handles no handler messages.
     */
    @Override public void onHandleMessage(Message msg)
    {}

    /** 简介是否已展开 */
    private boolean allInfo = false;

    /**
     * Builds a group text message flagged isJoinTip, with the user's showname and user name as
     * attributes. It is added to the local conversation so it shows at once, then sent; the send
     * callbacks ignore every outcome.
     */
    private void sendJoinMessage()
    {
        LogUtils.e("chatBarDetail.chatno", chatBarDetail.chatno + "");

        EMConversation conversation = EMChatManager.getInstance().getConversation(chatBarDetail.chatno);
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.setChatType(EMMessage.ChatType.GroupChat);

        //自定义扩展属性
        message.setAttribute("isJoinTip", true);
        message.setAttribute("joinName", DataManager.getUser().showname);
        message.setAttribute("joinId", DataManager.getUserName());
        TextMessageBody txtBody = new TextMessageBody(String.format(getString(R.string.chat_user_join_message), DataManager.getUser().showname));
        message.addBody(txtBody);
        // The group chatno is set as the recipient, which matches the GroupChat chat type set
        // above.
        message.setReceipt(chatBarDetail.chatno);
        conversation.addMessage(message);
        EMChatManager.getInstance().sendMessage(message, new EMCallBack()
        {
            @Override public void onSuccess()
            {
            }

            @Override public void onError(int arg0, String arg1)
            {
            }

            @Override public void onProgress(int arg0, String arg1)
            {
            }
        });
    }

    /**
     * Uses the same body text as sendJoinMessage, but flagged isFirstAdd and without the joinName
     * attribute.
     */
    private void sendWelcomeMessage()
    {
        EMConversation conversation = EMChatManager.getInstance().getConversation(chatBarDetail.chatno);
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.setChatType(EMMessage.ChatType.GroupChat);

        //自定义扩展属性
        message.setAttribute("isFirstAdd", true);
        message.setAttribute("joinId", DataManager.getUserName());
        TextMessageBody txtBody = new TextMessageBody(String.format(getString(R.string.chat_user_join_message), DataManager.getUser().showname));
        message.addBody(txtBody);
        message.setReceipt(chatBarDetail.chatno);
        conversation.addMessage(message);
        EMChatManager.getInstance().sendMessage(message, new EMCallBack()
        {
            @Override public void onSuccess()
            {
            }

            @Override public void onError(int arg0, String arg1)
            {
            }

            @Override public void onProgress(int arg0, String arg1)
            {
            }
        });
    }

    /**
     * Sends isblock "1" or "0" as the remind switch chose. Failure only goes to onException, and
     * the switch and local list keep the new state.
     */
    private void doChatBarBlock(String isblock)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("chatId", chatId);
        params.put("knumber", DataManager.getUserName());
        params.put("isblock", isblock);

        BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setUrl("http://chat.example/app/chatInfo/setChatBlock");
        pro.setResponseClass(BaseResponse.class);

        XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion()
        {
            @Override public void onComplete(int what, KyException ret, Bundle resp)
            {
                if (what != 1)
                {
                    onException(what, ret);
                }
            }
        });
        registerThread(thread);
    }

    /**
     * Gives Easemob's chat options the current un-remind list and saves chatNos to preferences, so
     * the next onCreate reads the same set.
     */
    private void setLocalParam()
    {
        // Copies into a separate list, so the options receive their own list rather than the
        // chatNos field itself.
        List<String> unRemind = new ArrayList<String>();
        for (String unremind : chatNos)
        {
            unRemind.add(unremind);
        }
        EMChatManager.getInstance().getChatOptions().setReceiveNotNoifyGroup(unRemind);
        PreferenceManager.setUnRemindGroup(chatNos);
    }

    /**
     * Shows min(persons, max) portraits, loading a face photo only where extradata has an entry,
     * and hides the rest of the first max slots. Example: persons 2 and max 5 give slots 0–1
     * visible and 2–4 gone. Persons 10 and max 4 give slots 0–3 visible, and slot 4 is left alone.
     */
    private void setMemberPhotoVisiable(int max)
    {
        if (null == chatBarDetailResponse || null == chatBarDetail)
        {
            return;
        }

        int number = chatBarDetail.persons;
        ArrayList<ChatBarDetailResponse.ChatBarPerson> chatbarPLst = chatBarDetailResponse.extradata;

        int i = 0;
        for (; i < number && i < max; i++)
        {
            imageArr[i].setVisibility(View.VISIBLE);
            // extradata may hold fewer people than persons; those slots stay visible without a
            // loaded photo.
            if (chatbarPLst.size() > i)
            {
                KeyiImageLoader.getInstance().displayFacePhoto(chatbarPLst.get(i).facephoto, imageArr[i]);
            }
        }
        if (i < max)
        {
            for (; i < max; i++)
            {
                imageArr[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resends name, kind and intro from the cached detail together with the new region, so the
     * update carries the whole record. Empty region parts are left out. The cache takes the new
     * names only after success.
     */
    private void doUpdateChatBarInfo(final String sheng, final String shi, final String qu)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", chatBarDetail.id + "");
        params.put("name", chatBarDetail.name);
        params.put("kind", chatBarDetail.kind + "");
        params.put("intro", chatBarDetail.intro);
        if(!TextUtils.isEmpty(sheng))
        {
            params.put("sheng", sheng);
        }
        if(!TextUtils.isEmpty(shi))
        {
            params.put("shi", shi);
        }
        if(!TextUtils.isEmpty(qu))
        {
            params.put("qu", qu);
        }

        final BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setUrl("http://chat.example/app/chatInfo/updateChat");
        pro.setResponseClass(BaseResponse.class);

        XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion()
        {
            @Override public void onComplete(int what, KyException ret, Bundle resp)
            {
                if (what == 1)
                {
                    // Assigns the raw arguments even when empty, so the cache matches what was
                    // chosen rather than what was sent.
                    chatBarDetail.sheng = sheng;
                    chatBarDetail.shi = shi;
                    chatBarDetail.qu = qu;
                }
                else
                {
                    onException(what, ret);
                }
            }
        });
        registerThread(thread);
    }
    
    /**
     * Marks every chosen file as form field facephoto with type image/png and uploads it with the
     * chat id. On success the returned facephoto replaces the cached one before it is displayed.
     */
    private void doUpdateChatBarImge()
    {

        // Relies on myPictrueChooser, which only exists for identity "3"; onActivityResult calls
        // this only when it is non-null.
        FormFile[] files = myPictrueChooser.getImgFiles();
        HashMap<String, String> params = new HashMap<String, String>();
        for (FormFile f : files)
        {
            f.setParameterName("facephoto");
            f.setContentType("image/png");
        }
        params.put("id", chatBarDetail.id + "");
        
        final ImageUploadProtocol pro = new ImageUploadProtocol();
        pro.setFiles(files);
        pro.setParams(params);
        pro.setResponseClass(UpdateChatBarImgeResponse.class);
        pro.setUrl("http://chat.example/app/chatInfo/updateChatFacephoto");
        XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion()
        {
            @Override
            public void onComplete(int what, KyException ret, Bundle resp)
            {
                if (what == 1)
                {

                    MyToast.show(R.string.save_successfully);
                    LogUtils.e(TAG, "COMMIT_DATA_SUCCESS = ");
                    UpdateChatBarImgeResponse updateChatBarImgeResponse = (UpdateChatBarImgeResponse) pro.getResponse();
                    if(null != updateChatBarImgeResponse && updateChatBarImgeResponse.data != null)
                    {
                        chatBarDetail.facephoto = updateChatBarImgeResponse.data.facephoto;
                    }
                    KeyiImageLoader.getInstance().displayFacePhoto(chatBarDetail.facephoto, ivChatbarPhoto);
                }
                else
                {
                    onException(what, ret);
                }
            }
        });
        registerThread(thread);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive before the detail loaded are dropped, because most branches write to
        // chatBarDetail.
        if(null == chatBarDetail) return; 
        
        if (requestCode == REQUEST_ADRESS_DATA && data != null)
        {
            // Area and province default to -1 when the picker leaves them out; the city defaults
            // to 0.
            this.areaPosition = data.getIntExtra("areaPosition", -1);
            this.areaName = data.getStringExtra("areaName");

            this.cityPosition = data.getIntExtra("cityPosition", 0);
            this.cityName = data.getStringExtra("cityName");

            this.provicePosition = data.getIntExtra("provicePosition", -1);
            this.proviceName = data.getStringExtra("proviceName");

            // cityPosition 0 is displayed as province and area only. Example: proviceName "A",
            // areaName "C" and cityPosition 0 show "A C".
            if (cityPosition == 0)
            {
                // 显示到view
                tvAddress.setText(proviceName + " " + areaName);
            }
            else
            {
                // 显示到view
                tvAddress.setText(proviceName + " " + cityName + " " + areaName);
            }
            // The server update runs after the text changes. On failure the new text stays while
            // the cache keeps the old names.
            doUpdateChatBarInfo(proviceName, cityName, areaName);
            return;
        }
        // 拍照 相册
        else if(null != myPictrueChooser &&(MyPictrueChooser2.REQUEST_CODE_XIANGCHE ==  requestCode ||MyPictrueChooser2.REQUEST_CODE_CAMERA ==  requestCode ||MyPictrueChooser2.REQUEST_CODE_CAMMER_CUT ==  requestCode ||MyPictrueChooser2.REQUEST_CODE_XIANGCE_CUT ==  requestCode))
        {
            // Any of the four chooser codes is passed to the chooser first. Only the two crop
            // codes then start the upload, so the upload reads the files the chooser just stored.
            myPictrueChooser.dealOnActivityResult(requestCode, resultCode, data);
            if(MyPictrueChooser2.REQUEST_CODE_CAMMER_CUT ==  requestCode ||MyPictrueChooser2.REQUEST_CODE_XIANGCE_CUT ==  requestCode)
            {
                doUpdateChatBarImge();
            }
            return;
        }
        switch (requestCode)
        {
            case REQUEST_SET_MNAME:
                if (null != data)
                {
                    // An empty or missing name leaves the views and cache unchanged.
                    String name = data.getStringExtra("name");
                    if (!TextUtils.isEmpty(name))
                    {
                        // 更新名称
                        tvBarName.setText(name);
                        tvBarNameEdit.setText(name);
                        chatBarDetail.name = name;
                    }
                }
                break;
            case REQUEST_SET_TYPE:
                if (null != data)
                {
                    tvType.setText(data.getStringExtra("barType"));
                }
                break;
            case REQUEST_SET_DES:
                // Only this case checks resultCode; the others act on any non-null data.
                if (resultCode == RESULT_OK)
                {
                    String intro = data.getStringExtra("intro");
                    if (null != intro)
                    {
                        chatBarDetail.intro = intro;
                        tvBarInfo.setText(Html.fromHtml("<font color='#000000'>简介：</font>" + intro));
                        tvBarInfoSub.setText(Html.fromHtml("<font color='#000000'>简介：</font>" + intro));
                    }
                }
                break;
            case REQUEST_SET_NICK:
                if (null != data)
                {
                    // Only the label changes here; nothing in chatBarDetail is updated.
                    tvNickIn.setText(data.getStringExtra("nickName"));
                    // 更新聊吧内昵称
                }
                break;
        }
    }

    /**
     * Parses the JSON in the citys string resource into DataAddress. It runs again on every
     * initCommonPart call, replacing mAddressList.
     */
    private void initCitysData()
    {
        // 加载省市区数据
        String citysPath = getString(R.string.citys);
        Gson gson = new Gson();
        mAddressList = gson.fromJson(citysPath, DataAddress.class);
    }

    /**
     * Static, so it is shared across instances. doJoinChatBar notifies it, when non-null, after a
     * successful direct join.
     */
    public static ChatBarEditInterface callBack;
}
