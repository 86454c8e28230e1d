/*
 * Shows one tribe's detail page. onCreate reads a list index from the intent and takes the tribe
 * record from the static TribeAllFragment.sAllDataList. It then builds a header with the tribe's
 * name, introduction, counts, icon, follow button and three sort tabs, and binds
 * TribeDetailAdapter to the pull-to-refresh list. Header taps and title-bar taps all land in
 * onClick. Sort tabs change ord and make the adapter reload. Follow and unfollow send a
 * BaseProtocol request through TaskUtil on an XThread, and the completion callback updates the
 * button text and the record's assign flag.
 */
package com.hx.keyi.hall.tribe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hx.keyi.DataManager;
import com.hx.keyi.MyToast;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.hall.tribe.adapter.TribeDetailAdapter;
import com.hx.keyi.pulltorefresh.view.PullToRefreshListView;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.TribeKindResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.tribe.fragment.TribeAllFragment;
import com.hx.keyi.utils.KeyiImageLoader;
import com.hx.keyi.utils.ViewUtils;
import com.hx.keyi.view.SildingFinishLayout;
import com.fentavik.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class TribeDetailActivity extends BaseActivity {

    /**
     * Created only in initView, so it stays null when no tribe record was found; the sort-tab
     * branches check for that before using it.
     */
    TribeDetailAdapter adapter;

    private PullToRefreshListView mListView;
    private ImageView ibSearchbarLeft;
    private View rootContainer;
    private LinearLayout mLlHead;

    private ImageView mIvReplySequence;
    private TextView mTvBrowseSequence;
    private ImageView mIvBrowseSequence;
    private TextView mTvDefaultSequence, mTvReplySequence, mTvCommentNumber;
    /**
     * Intent flags where only the value 1 blocks publishing; a missing extra defaults to 0 and
     * allows it.
     */
    private int isBlackList;
    private int isShield;
    private TextView btn_attention;
    private SildingFinishLayout mSildingFinishLayout;
    private LinearLayout container;

    /**
     * The same object held in TribeAllFragment.sAllDataList, so changes to its assign field are
     * also seen through that shared list.
     */
    private TribeKindResponse.TribeListData mData;

    public static final String INTENT_KEY_TRIBE_TYPE = "TribeType";
    public static final String INTENT_KEY_SRC_ID = "srcId";
    public static final String INTENT_KEY_TRIBE_IMAGE = "image";
    /**
     * Holds R.drawable.ic_com_empty_pic when no icon was passed; initHeadview treats that value as
     * "load mData.img instead".
     */
    private int srcId;
    private String tribeType = "";
    private String image = "";

    /**
     * One of these three codes is passed to adapter.updataData; ord remembers the active tab so
     * tapping it again does nothing.
     */
    public static final String ORD_DEFAUL = "0";//默认排序
    public static final String ORD_BROWSE = "1"; //浏览
    public static final String ORD_REPLY = "2"; //回复
    private String ord = ORD_DEFAUL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        srcId = intent.getIntExtra(INTENT_KEY_SRC_ID, R.drawable.ic_com_empty_pic);
        tribeType = intent.getStringExtra(INTENT_KEY_TRIBE_TYPE);
        image = intent.getStringExtra(INTENT_KEY_TRIBE_IMAGE);
        isBlackList = intent.getIntExtra("isBlackList", 0);
        isShield = intent.getIntExtra("isShield", 0);
        setContentView(R.layout.tribedetail_activity);
        rootContainer = findViewById(R.id.rootContainer);
        mListView = (PullToRefreshListView) findViewById(R.id.list_tribe_detail);
        ibSearchbarLeft = (ImageView) findViewById(R.id.ibSearchbarLeft);
        container = (LinearLayout) findViewById(R.id.container);
        // Index into the shared static list. The -1 default or any out-of-range value leaves mData
        // null, so the title bar, header and adapter are never set up.
        int index = intent.getIntExtra("data", -1);
        if (index >= 0 && TribeAllFragment.sAllDataList != null && index < TribeAllFragment.sAllDataList.size())
            mData = TribeAllFragment.sAllDataList.get(index);
        if (mData != null) {
            setTitlebar(R.drawable.btn_com_back_nor, String.format(getString(R.string.tribe_title_add), mData.name), R.drawable.ic_publish_dynamic);
            initView();
        }
        // Runs even without a tribe record, so the page can still be closed by sliding.
        initFinish();
    }

    private void initFinish() {
        mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.rootContainer);
        mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

            @Override
            public void onSildingFinish() {
                TribeDetailActivity.this.finish();
            }
        });

        // mListView must already be found, which onCreate does before calling this.
        mSildingFinishLayout.setTouchView(mListView.getRefreshableView());
    }

    private void initView() {
        ibSearchbarLeft.setVisibility(View.VISIBLE);
        initHeadview(mListView);
        // The adapter receives tribeType and the record so it can load this tribe's topics;
        // initListView then attaches it to the pull-to-refresh list.
        adapter = new TribeDetailAdapter(this, tribeType, mData);
        adapter.initListView(mListView);
    }

    private void initHeadview(PullToRefreshListView mListView) {
        View mHead = getLayoutInflater().inflate(R.layout.tribe_detail_item_head, null);
        mLlHead = (LinearLayout) mHead.findViewById(R.id.ll_tribe_detail_head);
        Random r = new Random();
        // Each result 0 to 4 picks one of five header backgrounds; any other value hits default
        // and keeps the layout's own background.
        int rd = Math.abs(r.nextInt()) % 5;
        switch (rd) {
            case 0:
                mLlHead.setBackgroundResource(R.drawable.ic_tribe_detail_bg1);
                break;
            case 1:
                mLlHead.setBackgroundResource(R.drawable.ic_tribe_detail_bg2);
                break;
            case 2:
                mLlHead.setBackgroundResource(R.drawable.ic_tribe_detail_bg3);
                break;
            case 3:
                mLlHead.setBackgroundResource(R.drawable.ic_tribe_detail_bg4);
                break;
            case 4:
                mLlHead.setBackgroundResource(R.drawable.ic_tribe_detail_bg5);
                break;

            default:
                break;

        }

        btn_attention = (TextView) mHead.findViewById(R.id.btn_attention);
        // The follow button and the sort tabs use the activity as their click listener, so their
        // taps go to onClick.
        btn_attention.setOnClickListener(this);
        // Only a tribe that is already followed changes the layout's initial button text here.
        if (mData.assign) {
            btn_attention.setText(R.string.add_contact_added);
        }
        TextView tv_detail_name = (TextView) mHead.findViewById(R.id.tv_detail_name);
        TextView tv_detail_content = (TextView) mHead.findViewById(R.id.tv_detail_content);
        TextView tv_suppport = (TextView) mHead.findViewById(R.id.tv_suppport);
        TextView tv_topics = (TextView) mHead.findViewById(R.id.tv_tribe_detail_topics_number);
        ImageView img_icon = (ImageView) mHead.findViewById(R.id.img_type1_person);
        mTvCommentNumber = (TextView) mHead.findViewById(R.id.tv_tribe_detail_comment_number);
        mTvBrowseSequence = (TextView) mHead.findViewById(R.id.tv_tribe_detail_browse_sequence);
        mIvBrowseSequence = (ImageView) mHead.findViewById(R.id.iv_tribe_detail_browse_sequence);
        mTvDefaultSequence = (TextView) mHead.findViewById(R.id.tv_tribe_detail_default_sequence);
        mTvReplySequence = (TextView) mHead.findViewById(R.id.tv_tribe_detail_reply_sequence);
        mIvReplySequence = (ImageView) mHead.findViewById(R.id.iv_tribe_detail_reply_sequence);
        mTvDefaultSequence.setOnClickListener(this);
        mTvBrowseSequence.setOnClickListener(this);
        mTvReplySequence.setOnClickListener(this);
        tv_detail_name.setText(mData.name);
        tv_detail_content.setText(mData.introduction);
        tv_suppport.setText("" + mData.persons);
        tv_topics.setText("" + mData.topics);
        mTvCommentNumber.setText("" + mData.replysum);
        // Icon source: when tribeType is "TribeType", the intent's image URL is used. Otherwise a
        // srcId other than the empty-picture marker is shown as a local drawable. Failing both,
        // the record's img URL is loaded.
        if ("TribeType".equals(tribeType)) {
            KeyiImageLoader.getInstance().displayImage(image, img_icon);
        } else {
            if (srcId == R.drawable.ic_com_empty_pic) {
                KeyiImageLoader.getInstance().displayImage(mData.img, img_icon);
            } else {
                img_icon.setImageResource(srcId);
            }
        }
        // The header is added to the container layout above the list, not inserted as a list
        // header.
        container.addView(mHead);
    }

    private boolean isCanPublish() {
        // Shield is checked before blacklist, so if both flags are 1 only the shield toast is
        // shown; the method returns true only when neither flag is 1.
        boolean canPublic = true;
        if (isShield == 1) {
            canPublic = false;
            MyToast.show(getString(R.string.publish_you_had_be_shielded));
        } else if (isBlackList == 1) {
            canPublic = false;
            MyToast.show(getString(R.string.publish_you_have_be_added_into_black));
        }
        return canPublic;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ibTitlebarRight:
                // It logs an analytics event with the tribe name, then opens PublishTopicActivity,
                // passing the tribe id as a string.
                if (isCanPublish()) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("name", mData.name);
                    TCAgent.onEvent(this, getString(R.string.statistics_hall), getString(R.string.statistics_hall_publish_tribe_topic), map);
                    startActivity(new Intent(this, PublishTopicActivity.class).putExtra("tribeName", mData.name).putExtra("tribeId", mData.id + ""));
                }
                break;
            case R.id.ibSearchbarLeft:
                // The search bar is built once, using a second adapter instance in search mode and
                // a 50 dp offset converted to pixels. Later taps just show the existing bar.
                if (searchBar == null) {
                    if (rootContainer != null) {
                        initSearchViewPull(rootContainer, ViewUtils.dip2px(this, 50), new TribeDetailAdapter(
                                this, true, tribeType, mData, true));
                    }
                }
                if (searchBar != null) {
                    searchBar.showSearchLayout();
                }
                break;
            case R.id.btn_attention:
                // A tribe not yet followed goes through postAttention, which sends type 1. A
                // followed tribe is unfollowed here by sending type 0.
                if (!mData.assign) {
                    postAttention(v);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("name", mData.name);
                    TCAgent.onEvent(this, getString(R.string.statistics_hall), getString(R.string.statistics_hall_follow_tribe));
                } else {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("id", String.valueOf(mData.id));
                    map.put("username", DataManager.getUserName());
                    map.put("type", "0");
                    final BaseProtocol pro = new BaseProtocol();
                    pro.setParams(map);
                    pro.setResponseClass(BaseResponse.class);
                    pro.setUrl("http://webos.tribe-portal.example/app/tribe/addOrCancelFollorTribe");
                    // On runType 1, the button text becomes follow_title and every shared-list
                    // entry with this id gets assign set to false. mData came from that list, so
                    // its own flag is cleared too while the list still holds it. Any other runType
                    // is passed to onException.
                    XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
                        @Override
                        public void onComplete(int runType, KyException ex, Bundle bundle) {
                            closeProgressBar();
                            if (runType == 1) {
                                btn_attention.setText(R.string.follow_title);
                                if (TribeAllFragment.sAllDataList != null) {
                                    for (TribeKindResponse.TribeListData data : TribeAllFragment.sAllDataList) {
                                        if (data.id == mData.id) {
                                            data.assign = false;
                                        }
                                    }
                                }
                            } else {
                                onException(runType, ex);
                            }
                        }
                    });
                    // The progress bar shows while the thread runs, and the completion callback
                    // closes it first. registerThread ties the thread to this activity.
                    startProgressBarThread(thread);
                    registerThread(thread);
                }
                break;
            case R.id.tv_tribe_detail_default_sequence:
                // The three sort branches follow the same steps. Each returns early if there is no
                // adapter or its order is already active. Otherwise it turns its own tab blue and
                // the others gray, stores ord, reloads the adapter and scrolls to the top.
                if (adapter == null || ORD_DEFAUL.equals(ord))
                    return;
                mTvDefaultSequence.setTextColor(getResources().getColor(R.color.my_text_blue));
                mTvBrowseSequence.setTextColor(getResources().getColor(R.color.my_text_black_light));
                mIvBrowseSequence.setImageResource(R.drawable.ic_sequence_gray);
                mTvReplySequence.setTextColor(getResources().getColor(R.color.my_text_black_light));
                mIvReplySequence.setImageResource(R.drawable.ic_sequence_gray);
                ord = ORD_DEFAUL;
                adapter.updataData(ord);
                adapter.onRefresh(mListView);
                // Selecting position 0 after the reload shows the newly ordered list from its
                // first row.
                ListView lv = (ListView) mListView.getRefreshableView();
                lv.setSelection(0);
                break;
            case R.id.tv_tribe_detail_browse_sequence:
                if (adapter == null || ORD_BROWSE.equals(ord))
                    return;
                mTvDefaultSequence.setTextColor(getResources().getColor(R.color.my_text_black_light));
                mTvBrowseSequence.setTextColor(getResources().getColor(R.color.my_text_blue));
                mIvBrowseSequence.setImageResource(R.drawable.ic_sequence_blue);
                mTvReplySequence.setTextColor(getResources().getColor(R.color.my_text_black_light));
                mIvReplySequence.setImageResource(R.drawable.ic_sequence_gray);
                ord = ORD_BROWSE;
                adapter.updataData(ord);
                adapter.onRefresh(mListView);
                lv = (ListView) mListView.getRefreshableView();
                lv.setSelection(0);
                break;
            case R.id.tv_tribe_detail_reply_sequence:
                if (adapter == null || ORD_REPLY.equals(ord))
                    return;
                mTvDefaultSequence.setTextColor(getResources().getColor(R.color.my_text_black_light));
                mTvBrowseSequence.setTextColor(getResources().getColor(R.color.my_text_black_light));
                mIvBrowseSequence.setImageResource(R.drawable.ic_sequence_gray);
                mTvReplySequence.setTextColor(getResources().getColor(R.color.my_text_blue));
                mIvReplySequence.setImageResource(R.drawable.ic_sequence_blue);
                ord = ORD_REPLY;
                adapter.updataData(ord);
                adapter.onRefresh(mListView);
                lv = (ListView) mListView.getRefreshableView();
                lv.setSelection(0);
                break;

            default:
                break;
        }
    }

    private void postAttention(final View v) {
        int type;
        // The type is taken from the current assign flag: 1 to follow, 0 to unfollow. onClick only
        // calls this when assign is false, so it sends 1 from there.
        if (mData.assign)
            type = 0;
        else
            type = 1;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(mData.id));
        params.put("username", DataManager.getUserName());
        params.put("type", String.valueOf(type));
        final BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setResponseClass(BaseResponse.class);
        pro.setUrl("http://webos.tribe-portal.example/app/tribe/addOrCancelFollorTribe");
        XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
            @Override
            public void onComplete(int runType, KyException ex, Bundle bundle) {
                closeProgressBar();
                if (runType == 1) {
                    // The flag is flipped only after the server reports success, so a failed
                    // request leaves the local state unchanged.
                    mData.assign = mData.assign ? false : true;
                    TextView btn_attention = (TextView) v;
                    // The label is toggled by comparing the trimmed current text with tribe_follow
                    // and tribe_followed; text matching neither string is left unchanged.
                    String title = btn_attention.getText().toString().trim();
                    if (getString(R.string.tribe_follow).equals(title)) {// 关注
                        btn_attention.setText(R.string.tribe_followed);
                    } else if (getString(R.string.tribe_followed).equals(title)) {// 已关注
                        btn_attention.setText(R.string.tribe_follow);
                    }
                } else {
                    onException(runType, ex);
                }
            }
        });
        startProgressBarThread(thread);
        registerThread(thread);
    }
}
