/*
 * Screen for writing a new tribe topic or editing an existing one, chosen by an intent flag.
 * onCreate reads the tribe id, name, label tag and edit flag from the intent. initView then builds
 * the label grid from TribeAllFragment's shared tag list. In edit mode it fills the fields from a
 * serialized TopicSimpleData. The right title-bar button checks the title and content and picks
 * one of four endpoints, by add or edit and by whether images are attached. A new topic opens
 * MyTopicActivity on success; an edit returns RESULT_OK to the caller.
 */
package com.hx.keyi.hall.tribe;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hx.keyi.DataManager;
import com.hx.keyi.MyToast;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.hall.tribe.adapter.PublicTopicGridAdapter;
import com.hx.keyi.picturechoser.FormFile;
import com.hx.keyi.picturechoser.MyPictrueChooser2;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.hx.keyi.task.protocol.ImageUploadProtocol;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.ContentData;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.tribe.fragment.TribeAllFragment;
import com.hx.keyi.view.SildingFinishLayout;
import com.velmetia.hall.widget.MyGridView;
import com.fentavik.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：发表话题
 */
public class PublishTopicActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Intent extra keys a caller uses to open this screen; the edit flag and topic data matter
     * only in edit mode.
     */
    public final static String INTENT_KEY_IS_EDIT = "isEdit";
    public final static String INTENT_KEY_TOPIC_SIMPLE_DATA = "topicData";
    public final static String INTENT_KEY_TRIBE_TAG = "tag";
    public final static String INTENT_KEY_TRIBE_ID = "tribeId";
    public final static String INTENT_KEY_TRIBE_NAME = "tribeName";

    private MyPictrueChooser2 mPictrueChooser;

    private EditText titleContentEditText;
    private EditText inputContentEditText;
    private PublicTopicGridAdapter mAdapter;
    /**
     * tabelStr holds label names for the grid and tabelId holds their ids; both grow in step, so
     * index i in one matches index i in the other.
     */
    private List<String> tabelStr = new ArrayList<String>();
    private List<String> tabelId = new ArrayList<String>();

    private TextView tv_team;

    private boolean isEdit;
    /**
     * Set only in edit mode, from the intent; the edit request takes its topic id from it.
     */
    private TopicSimpleData simpleData;
    /**
     * Starts as the tag extra, used to preselect a label; on submit it is replaced by the id of
     * the selected label.
     */
    private String tag = "";

    private Resources res;

    private MyGridView mGridView;

    private String tribeName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tribe_publishtopic_activity);
        Intent intent = getIntent();

        // The extras are read before initView, because initView filters labels by tribeId and
        // shows tribeName; missing string extras leave these fields null.
        isEdit = intent.getBooleanExtra(INTENT_KEY_IS_EDIT, false);
        tag = intent.getStringExtra(INTENT_KEY_TRIBE_TAG);
        tribeId = intent.getStringExtra(INTENT_KEY_TRIBE_ID);
        tribeName = intent.getStringExtra(INTENT_KEY_TRIBE_NAME);
        // Edit mode shows a "modify" right button, and new-topic mode shows "complete"; both go to
        // the same onClick branch.
        if (isEdit) {
            setTitlebar(getString(R.string.edit_topic), getString(R.string.common_modify));
        } else {
            setTitlebar(getString(R.string.public_topic), getString(R.string.common_complete));
        }

        res = getResources();

        initView();
        initFinish();
    }


    private void initFinish() {
        mSildingFinishLayout = (SildingFinishLayout) this.findViewById(R.id.publish_topic_root);
        mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

            @Override
            public void onSildingFinish() {
                PublishTopicActivity.this.finish();
            }
        });
        mSildingFinishLayout.setTouchView(findViewById(R.id.scrollView1));

    }

    private String tribeId;
    private SildingFinishLayout mSildingFinishLayout;

    private void initView() {

        // Copies only the tags whose pid matches this tribe. For example, with tribeId "7" every
        // entry with pid 7 is added, in list order, and others are skipped. Nothing is added when
        // the id is empty or the shared list is not loaded.
        if (!TextUtils.isEmpty(tribeId) && TribeAllFragment.tribeTagList != null) {
            tabelStr.clear();
            for (int i = 0; i < TribeAllFragment.tribeTagList.size(); i++) {
                if (tribeId.equals(String.valueOf(TribeAllFragment.tribeTagList.get(i).pid)) ) {
                    tabelStr.add(TribeAllFragment.tribeTagList.get(i).name);
                    tabelId.add(String.valueOf(TribeAllFragment.tribeTagList.get(i).id));
                }
            }
        }

        tv_team = (TextView) findViewById(R.id.tv_team);
        // Shows the intent's tribe name at first; edit mode overwrites it with the name from the
        // topic data.
        tv_team.setText(String.format(getString(R.string.belong_to_tribe), tribeName));
        mGridView = (MyGridView) findViewById(R.id.gv_table);
        titleContentEditText = (EditText) findViewById(R.id.titleContentEditText);
        inputContentEditText = (EditText) findViewById(R.id.inputContentEditText);

        mGridView.setOnItemClickListener(this);
        mAdapter = new PublicTopicGridAdapter(this);
        // The label list must be complete before it is handed to the adapter, so initView fills it
        // first.
        mAdapter.updateLabel(tabelStr);
        mGridView.setAdapter(mAdapter);


        LinearLayout lin_addimg = (LinearLayout) findViewById(R.id.lin_addimg);
        mPictrueChooser = new MyPictrueChooser2(this, lin_addimg, 9);

        // Edit fields are filled last, after the grid adapter and picture chooser exist, since
        // setUpView uses both.
        if (isEdit) {
            setUpView();
        }

    }

    /**
     * Preselects the label whose id equals tag; if several match, the last one wins.
     */
    private void setUpView() {
        if (!TextUtils.isEmpty(tag)) {
            for (int i = 0; i < tabelId.size(); i++) {
                if (tag.equals(tabelId.get(i))) {
                    mAdapter.setSeclection(i);
                }
            }
        }

        simpleData = (TopicSimpleData) getIntent().getSerializableExtra(INTENT_KEY_TOPIC_SIMPLE_DATA);
        if (simpleData != null) {
            tv_team.setText(String.format(getString(R.string.belong_to_tribe), simpleData.tribeName));
            titleContentEditText.setText(simpleData.title);
            // The stored content is HTML, so it is converted to styled text for editing; submit
            // wraps it again in a single paragraph.
            inputContentEditText.setText(Html.fromHtml(simpleData.contentData.content));
            if (simpleData.contentData != null && (simpleData.contentData.imgs != null)) {
                // The image field is one comma-separated string, so "a.png,b.png" adds two images
                // to the chooser, one call per entry.
                String[] imgs = simpleData.contentData.imgs.split(",");
                for (String img : imgs) {
                    if (img != null && mPictrueChooser != null)
                        mPictrueChooser.initImgList(img);
                }
            }

        }
    }

    /**
     * Topic fields passed into this screen as a serializable intent extra under
     * INTENT_KEY_TOPIC_SIMPLE_DATA when editing.
     */
    public static class TopicSimpleData extends BaseData {

        /**
         * A fixed serialVersionUID keeps instances readable when they pass through an Intent
         * across builds.
         */
        private static final long serialVersionUID = -5748104423938348374L;

        public String id;
        public String title;
        public String tribeName;
        public int tribeId;
        public ContentData contentData;

        public TopicSimpleData(String id, final String title, String tribeName, int tribeId, ContentData contentData) {
            this.id = id;
            this.title = title;
            this.tribeName = tribeName;
            this.tribeId = tribeId;
            this.contentData = contentData;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTitlebarRight:
                // Title and content must both be non-empty; if either is empty, a toast shows and
                // the break falls through to super.onClick without sending anything.
                String title = titleContentEditText.getEditableText().toString();

                if (TextUtils.isEmpty(title)) {
                    MyToast.show(getString(R.string.tribe_title_can_not_be_null));
                    break;
                }

                String content = inputContentEditText.getEditableText().toString();
                if (TextUtils.isEmpty(content)) {
                    MyToast.show(getString(R.string.tribe_content_can_not_be_null));
                    break;
                }

                // The selected label's id is read from tabelId at the adapter's clickTemp
                // position, so the grid order must match tabelId.
                tag = tabelId.get(mAdapter.clickTemp);

                // Nothing is sent without a tribe id. The method then returns at the end of this
                // branch without calling super.onClick.
                if (!TextUtils.isEmpty(tribeId)) {
                    if (isEdit) {
                        // Content is wrapped in a paragraph tag, so "hello" is sent as
                        // "<p>hello</p>"; the edit uses the topic's own id, not the tribe id.
                        doEditTextTopic(title, "<p>" + content + "</p>", simpleData.id, tag, mPictrueChooser.getImgFiles());
                    } else {
                        doAddTextTopic(title, "<p>" + content + "</p>", tribeId, tag, mPictrueChooser.getImgFiles());
                    }

                    Map<String, String> map = new HashMap<String, String>();
                    map.put("name", tribeName);

                    // A statistics event with the tribe name is logged when the request starts,
                    // whatever its result.
                    TCAgent.onEvent(this, getString(R.string.statistics_hall), getString(R.string.statistics_hall_cpublish_tribe_topic), map);

                    break;
                }
                return;
            default:
                break;
        }
        super.onClick(v);
    }


    /**
     * Sends a new topic. With no images, a plain request goes to addTopicText. With images, a
     * multipart upload goes to addTopic with the same text params. Both paths open MyTopicActivity
     * and close this screen on code 1.
     */
    private void doAddTextTopic(String title, String content, String tribe, String tag, FormFile[] formFiles) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("knumber", DataManager.getUserName());
        params.put("title", title);
        params.put("content", content);
        params.put("tribe", tribe);
        params.put("tag", tag);
        // A fixed client label is sent with every new topic.
        params.put("client", "Android客户端");

            /*
             * 图片添加文件名
			 */
        if (formFiles != null) {
            // Each image is sent under the form field "imgs" as image/png, so the server receives
            // them as one repeated field.
            for(FormFile formFile:formFiles){
                formFile.setParameterName("imgs");
                formFile.setContentType("image/png");
            }
        }

        // A null or empty array counts as "no images" and picks the text-only endpoint.
        if (formFiles == null || formFiles.length == 0) {
            BaseProtocol pro = new BaseProtocol();
            pro.setParams(params);
            pro.setResponseClass(BaseResponse.class);
            pro.setUrl("http://tribe-server.example/app/tribe/addTopicText");
            XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
                @Override
                public void onComplete(int code, KyException exception, Bundle bundle) {
                    closeProgressBar();
                    if (code == 1) {
                        MyToast.show(getString(R.string.public_successfully));
                        Intent toMyTopic = new Intent(PublishTopicActivity.this, MyTopicActivity.class);
                        startActivity(toMyTopic);
                        // finish runs after startActivity, so Back from the topic list does not
                        // return to this form.
                        finish();
                    } else {
                        onException(code, exception);
                    }
                }
            });
            startProgressBarThread(thread);
            registerThread(thread);
        } else {

            ImageUploadProtocol pro = new ImageUploadProtocol();
            pro.setFiles(formFiles);
            pro.setUrl("http://tribe-server.example/app/tribe/addTopic");
            pro.setParams(params);
            pro.setResponseClass(BaseResponse.class);

            XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
                @Override
                public void onComplete(int code, KyException exception, Bundle bundle) {
                    closeProgressBar();
                    if (code == 1) {
                        MyToast.show(getString(R.string.public_successfully));
                        Intent toMyTopic = new Intent(PublishTopicActivity.this, MyTopicActivity.class);
                        startActivity(toMyTopic);
                        finish();
                    } else {
                        onException(code, exception);
                    }
                }

            });
            startProgressBarThread(thread);
            registerThread(thread);
        }

    }

    /**
     * Sends an edit. It uses updateMyTextTopic with no images, or a multipart upload to
     * updateMyTopic with images. Unlike doAddTextTopic it sets only the field name "imgs", not a
     * content type.
     */
    private void doEditTextTopic(String title, String content, String id, String tag, FormFile[] formFiles) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("title", title);
        params.put("content", content);
        params.put("id", id);
        params.put("tag", tag);
        params.put("knumber", DataManager.getUserName());

            /*
             * 图片添加文件名
			 */
        for(FormFile formFile:formFiles){
            formFile.setParameterName("imgs");
        }

        if (formFiles == null || formFiles.length == 0) {
            BaseProtocol pro = new BaseProtocol();
            pro.setParams(params);
            pro.setResponseClass(BaseResponse.class);
            pro.setUrl("http://tribe-server.example/app/tribe/updateMyTextTopic");
            XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
                @Override
                public void onComplete(int code, KyException exception, Bundle bundle) {
                    closeProgressBar();
                    if (code == 1) {
                        MyToast.show(getString(R.string.edit_successfully));
                        Intent intent = new Intent();
                        intent.putExtra("rslt", true);
                        // The "rslt" extra with RESULT_OK lets the screen that opened this one
                        // know the edit succeeded.
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        onException(code, exception);
                    }
                }
            });
            startProgressBarThread(thread);
            registerThread(thread);
        } else {
            ImageUploadProtocol pro = new ImageUploadProtocol();
            pro.setFiles(formFiles);
            pro.setUrl("http://tribe-server.example/app/tribe/updateMyTopic");
            pro.setParams(params);
            pro.setResponseClass(BaseResponse.class);

            XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
                @Override
                public void onComplete(int code, KyException exception, Bundle bundle) {
                    closeProgressBar();
                    if (code == 1) {
                        MyToast.show(getString(R.string.edit_successfully));

                        Intent intent = new Intent();
                        intent.putExtra("rslt", true);
                        setResult(RESULT_OK, intent);

                        finish();
                    } else {
                        onException(code, exception);
                    }
                }

            });
            startProgressBarThread(thread);
            registerThread(thread);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Marks the tapped label as selected and redraws the grid so the highlight moves.
        mAdapter.setSeclection(position);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result is passed to the picture chooser, which handles the images picked
        // or captured.
        mPictrueChooser.dealOnActivityResult(requestCode, resultCode, data);

    }

}
