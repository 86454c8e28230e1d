/*
 * Shows a QR code for a chat bar passed in the intent, and lets the user save or share it. The QR
 * content is a share URL built from the bar id. The screen also fills in the bar's name, number,
 * welcome text and avatar. Saving captures the rendered save layout from its drawing cache and
 * stores it through KeyiImageUtils. Sharing builds a title, a shortened intro, the same URL and
 * the avatar URL for ShareUtil. onDestroy recycles the generated QR bitmap.
 */
package com.hx.keyi.hall.chatbar;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hx.keyi.MyToast;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.task.protocol.data.ChatBarDetailResponse;
import com.hx.keyi.utils.CreateQRCode;
import com.hx.keyi.utils.KeyiImageLoader;
import com.hx.keyi.utils.KeyiImageUtils;
import com.hx.keyi.utils.ShareUtil;
import com.fentavik.R;

public class ChatBarShareQRCodeActivity extends BaseActivity {
	public final static String INTENT_KEY_CHAT_BAR="ChatBar";
	private LinearLayout llSaveLayout;
	private ChatBarDetailResponse.ChatBarDetail chatBarDetail;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatbar_share_code_activity);
		chatBarDetail =(ChatBarDetailResponse.ChatBarDetail)getIntent().getSerializableExtra(INTENT_KEY_CHAT_BAR);
		setTitle("厦门发明人");
		// The detail and its qrcode field must both be non-null, although the QR image is built
		// from the id. Otherwise only a toast shows and llSaveLayout stays null.
		if (chatBarDetail != null && chatBarDetail.qrcode != null) {
			String content ="http://www.chatbar.example/bbs/apppage/chat/"+chatBarDetail.id+"?share=keyi";
			bitmap = CreateQRCode.createImage(this, content);
			((ImageView) findViewById(R.id.qrImg)).setImageBitmap(bitmap);
			llSaveLayout = (LinearLayout) findViewById(R.id.ll_chatbar_share_code_save);
			TextView barName = (TextView) findViewById(R.id.tvBarName);
			TextView barNo = (TextView) findViewById(R.id.tvBarId);
			TextView desc = (TextView) findViewById(R.id.desc);
			barName.setText(String.format(getString(R.string.chatbar_name), chatBarDetail.name));
			barNo.setText(String.format(getString(R.string.chatbar_number), chatBarDetail.id));
			desc.setText(String.format(getString(R.string.wellcom_to_chatbar), chatBarDetail.name));
			setTitlebar(getString(R.string.scan_qr_to_join_chatbar));
			
			ImageView barImg =(ImageView) findViewById(R.id.barPortraitImg);
			KeyiImageLoader.getInstance().displayImage(chatBarDetail.facephoto, barImg);
		} else {
			MyToast.show(getString(R.string.chatbar_qr_code_can_not_create));
		}
	}

	public void myClick(View view) {
		switch (view.getId()) {
		case R.id.saveBtn:
			if(chatBarDetail==null){
				return;
			}
			try {
				// The drawing cache must be enabled before getDrawingCache, so the bitmap holds
				// the layout as it is currently drawn.
				llSaveLayout.setDrawingCacheEnabled(true);
				Bitmap bitmapSave = llSaveLayout.getDrawingCache();
				// If llSaveLayout was never set, the exception lands in the catch below and shows
				// the create-fail toast.
				String imagePath =KeyiImageUtils.saveLocalBitmap(chatBarDetail.name, bitmapSave);
				// An empty path means the save did not produce a file.
				if(!TextUtils.isEmpty(imagePath)){
					Toast.makeText(this, R.string.qr_code_save_tip, Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(this, R.string.qr_code_save_fail, Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				Toast.makeText(this, R.string.qr_code_create_fail, Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
			break;
		case R.id.shareToFriend:
			if(chatBarDetail==null){
				return;
			}
			try {
				String intro =chatBarDetail.intro;
				// An intro longer than 9 characters is cut to its first 8 plus "...". A
				// 10-character intro becomes 8 characters and "...", while a 9-character intro is
				// kept whole.
				if(intro!=null && intro.length()>9){
					intro =intro.substring(0, 8)+"...";
				}
				String content =String.format(getString(R.string.chat_bar_share_bar_wellcome_add_bar), chatBarDetail.name)+(intro!=null ? intro : "");
				String title =getString(R.string.chat_bar_share_bar_title);
				String shareUrl ="http://www.chatbar.example/bbs/apppage/chat/"+chatBarDetail.id+"?share=keyi";
				String imageUrl =chatBarDetail.facephoto;
				ShareUtil.showShare(this, title, content, shareUrl, imageUrl);
			} catch (Exception e) {

				e.printStackTrace();
			}

			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycling frees the QR bitmap's pixel memory, and nulling it prevents reuse after
		// recycle.
		if(bitmap !=null){
			bitmap.recycle();
			bitmap=null;
		}
	}

}
