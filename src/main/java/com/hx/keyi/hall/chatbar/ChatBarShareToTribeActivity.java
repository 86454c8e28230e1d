/*
 * Shows a chat bar's QR card and, below it, the tribes the current user follows. onCreate reads
 * the chat bar detail from the intent and fills the QR image, name, number, welcome text and
 * portrait. It then starts the follow-tribe request whether or not the card was filled. That
 * request runs on an XThread; its completion either fills the grid through setUpView or shows a
 * no-data message, and any failure goes to the base activity's onException.
 */
package com.hx.keyi.hall.chatbar;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hx.keyi.DataManager;
import com.hx.keyi.MyToast;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.base.BaseHandler;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.hx.keyi.task.protocol.data.ChatBarDetailResponse;
import com.hx.keyi.task.protocol.data.ResponseFollowTribe;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.tribe.adapter.TribeSelectGridAdapter;
import com.hx.keyi.utils.CreateQRCode;
import com.hx.keyi.utils.KeyiImageLoader;
import com.hx.keyi.utils.Utility;
import com.fentavik.R;

import java.util.HashMap;

public class ChatBarShareToTribeActivity extends BaseActivity {
    EditText title;
    EditText content;
    GridView gridView;

    TribeSelectGridAdapter adapter;
    Bitmap mbitmap;
    private Bitmap bitmap;
    /**
     * Set only from the intent extra under INTENT_KEY_CHAT_BAR, and null when that extra is
     * absent.
     */
    ChatBarDetailResponse.ChatBarDetail chatBarDetail;
    BaseHandler baseHandler;
    public static final String INTENT_KEY_CHAT_BAR = "ChatBar";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatbar_share_qr_tribe_activity);
        setTitlebar(getString(R.string.share_to_tribe));
        // The extra must be a serialized ChatBarDetail; any other Serializable makes this cast
        // throw.
        chatBarDetail = (ChatBarDetailResponse.ChatBarDetail) getIntent().getSerializableExtra(INTENT_KEY_CHAT_BAR);
        title = (EditText) findViewById(R.id.title);
        content = (EditText) findViewById(R.id.content);
        gridView = (GridView) findViewById(R.id.tribeGrid);
        // Both the detail and its qrcode field must be present, though the QR content itself is
        // built from the id. Otherwise only a failure toast is shown and the card views keep their
        // layout defaults.
        if(chatBarDetail != null && chatBarDetail.qrcode != null){
            // The id is concatenated into the share link, so a chat bar with id 1024 gets a path
            // ending in 1024 followed by the share query.
            String qr = "http://www.chatbar-host.example/bbs/apppage/chat/"+chatBarDetail.id+"?share=keyi";
            bitmap = CreateQRCode.createImage(this, qr);
            ImageView img = (ImageView) findViewById(R.id.qrImg);
            img.setImageBitmap(bitmap);

            TextView barName = (TextView) findViewById(R.id.tvBarName);
            TextView barNo = (TextView) findViewById(R.id.tvBarId);
            TextView desc = (TextView) findViewById(R.id.desc);
            barName.setText(String.format(getString(R.string.chatbar_name), chatBarDetail.name));
            barNo.setText(String.format(getString(R.string.chatbar_number), chatBarDetail.id));
            desc.setText(String.format(getString(R.string.wellcom_to_chatbar), chatBarDetail.name));
            ImageView barImg = (ImageView) findViewById(R.id.barPortraitImg);
            KeyiImageLoader.getInstance().displayImage(chatBarDetail.facephoto, barImg);
        }else{
            MyToast.show(getString(R.string.qr_code_save_fail));
        }
        // Runs in both branches, so the tribe grid still loads when the QR card could not be
        // filled.
        doAttentionTribes();
    }

    private void doAttentionTribes() {
        // Only the first page of followed tribes is requested; this activity asks for no later
        // page.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("knumber", DataManager.getUserName());
        params.put("page", "1");
        BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setUrl("http://api.chatbar-host.example/app/tribe/listfollowTribe");
        pro.setResponseClass(ResponseFollowTribe.class);
        XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
            @Override
            public void onComplete(int resultCode, KyException resultException, Bundle resultBundle) {
                // Closed before the result is checked, so the progress bar goes away on success
                // and on failure alike.
                closeProgressBar();
                // 1 is the only code treated as success; every other code is handed to
                // onException.
                if (resultCode == 1) {
                    ResponseFollowTribe res = (ResponseFollowTribe) pro.getResponse();
                    // A null list and an empty list both lead to the no-data text, and the grid
                    // then gets no adapter.
                    if (res.data != null && res.data.size() > 0) {
                        setUpView(res);
                    } else {
                        ((TextView) findViewById(R.id.no_data)).setText(R.string.share_tribe_no_data);
                    }
                } else {
                    onException(resultCode, resultException);
                }
            }
        });
        // The same thread is passed to the base activity for the progress display and then
        // registered with it.
        startProgressBarThread(thread);
        registerThread(thread);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Renders a view into a bitmap. Measuring with UNSPECIFIED lets the view take its natural
     * size, layout places it at the origin with that size, and the drawing cache then holds the
     * pixels. The bitmap returned is the view's own drawing cache.
     */
    public static Bitmap convertViewToBitmap(View view){
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    /**
     * Called only with a non-empty response. The grid height is recomputed after the adapter is
     * set because it depends on the children that the adapter now supplies.
     */
    private void setUpView(ResponseFollowTribe response) {
        adapter = new TribeSelectGridAdapter(this, response);
        gridView.setAdapter(adapter);
        Utility.setGridViewHeightBasedOnChildren(gridView, 2, 4, 0);
    }
}
