/*
 * Lists the device's phone contacts, marks which ones are registered users, and groups them under
 * letter headers with an A–Z index bar. onCreate starts a worker thread that reads numbers from
 * the contacts provider into contacts and then posts a message; on the main thread all numbers are
 * joined into one comma list and sent to the server. On success initData flags matching contacts
 * and copies them into adapterContact, and setUpView sorts them, inserts header rows and binds the
 * adapter. Touching a letter jumps the list and shows a window overlay that hides again one second
 * later.
 */
package com.hx.keyi.follow;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavik.app.MyApplication;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.base.BaseHandler;
import com.hx.keyi.entity.PhoneContact;
import com.hx.keyi.follow.adapter.MyPhoneContactAdapter;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.GetUserInfoByPhoneProtocol;
import com.hx.keyi.task.protocol.data.UserAbstraceInfoResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.universal.MyLetterListView;
import com.hx.keyi.utils.CnToSpell;
import com.hx.keyi.utils.LogUtils;
import com.hx.keyi.view.SildingFinishLayout;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AddPhoneContactsActivity extends BaseActivity implements
		BaseHandler.BaseHandlerInterface {
	/**
	 * Message code posted by the loader thread once contacts are read.
	 */
	private static final int GET_PHONE_CONTACT_SUCCESS = 0;

	private String TAG = AddPhoneContactsActivity.class.getSimpleName();

	ListView listview;
	private MyLetterListView letterListView; // A-Z

	private TextView overlay;
	private MyPhoneContactAdapter adapter = null;
	/**
	 * First letters that already have a header row, in list order; also decides which letters the
	 * index bar reacts to.
	 */
	private ArrayList<String> alphaIndexer;

	/**
	 * Target of the loader thread's completion message.
	 */
	BaseHandler baseHandler;
	/**
	 * Created on the main thread in onCreate; used only to delay hiding the overlay.
	 */
	private Handler handler;
	private OverlayThread overlayThread;
	private SildingFinishLayout mSildingFinishLayout;

	private List<String> names = new ArrayList<String>();
	/**
	 * Replaced by the loader thread on each load and read on the main thread only after the
	 * completion message arrives.
	 */
	private ArrayList<PhoneContact> contacts = new ArrayList<PhoneContact>(); // 手机联系人列表 
	private ArrayList<UserAbstraceInfoResponse.UserAbstraceInfo> userAbstraceInfoLst = null;
	/**
	 * Rows handed to the adapter; after initList, header rows interleaved with contacts.
	 */
	private ArrayList<PhoneContact> adapterContact = new ArrayList<PhoneContact>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.follow_add_phone_contacts_activity);

		baseHandler = new BaseHandler(this);
		handler = new Handler();
		overlayThread = new OverlayThread();

		initView();
		initOverlay();

		getContacts();
		
		// Must run after initView, because it hands listview to the sliding layout as its touch
		// view.
		initFinish();
	}
	
	private void initFinish() {
		mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.phone_contact_root);
		// Swiping the root layout closes the screen.
		mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

			@Override
			public void onSildingFinish() {
				AddPhoneContactsActivity.this.finish();
			}

		});
		mSildingFinishLayout.setTouchView(listview);
	}
	
	public void initView() {
		setTitlebar(getString(R.string.follow_add_follow_add_contact));

		listview = (ListView) findViewById(R.id.add_contacts_activity_listview);

		letterListView = (MyLetterListView) findViewById(R.id.llv_add_contacts_activity);

		letterListView
				.setOnTouchingLetterChangedListener(new LetterListViewListener());
	}

	private void initOverlay() {
		
		// The bubble is added straight to the window, floating above the activity, not focusable
		// or touchable, and starts invisible.
		overlay = (TextView) LayoutInflater.from(this).inflate(
				R.layout.chatbar_city_select_overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);

		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}

	@Override
	protected void onDestroy() {
		// Drop any pending hide first, because overlay is set to null below and a later hide would
		// then dereference null.
		handler.removeCallbacks(overlayThread);
		if (overlay != null) {
			WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			// A view added through the window manager must be removed by hand or it would outlive
			// the activity.
			windowManager.removeView(overlay);
			overlay = null;
		}
		super.onDestroy();
	}

	public void getContacts() {
		// Reads contacts off the main thread; the message is still posted when reading a row
		// throws, since loadContactsFromDB catches that.
		Thread thred = new Thread(new Runnable() {
			public void run() {
				loadContactsFromDB();
				baseHandler.obtainMessage(GET_PHONE_CONTACT_SUCCESS)
						.sendToTarget();
			}
		});
		thred.start();
	}

	/**
	 * 
	 * @Name: getContact
	 * @Description: 通过手机号（唯一），查找联系人信息
	 * @Param:
	 */
	private PhoneContact getContact(String phone) {
		// Linear scan returning the first contact whose number equals phone; null for a null phone
		// or no match, and with duplicate numbers only the first contact is found.
		PhoneContact contact = null;
		if (phone == null) {
			return contact;
		}

		for (int i = 0; i < contacts.size(); i++) {
			PhoneContact tmp = contacts.get(i);
			if (tmp == null) {
				continue;
			}
			if (phone.equals(tmp.phoneNumber)) {
				contact = tmp;
				break;
			}
		}
		return contact;
	}

	/**
	 * 
	 * @Name: initData
	 * @Description: 根据服务器返回的用户信息标记已注册的联系人
	 * @Param:
	 */
	private void initData(UserAbstraceInfoResponse response) {
		if (response == null){
			return;
		}
		// Server entries are matched back to contacts by mobile number; a null or empty data list
		// marks nobody as registered.
		userAbstraceInfoLst = response.data;
		if (userAbstraceInfoLst == null || userAbstraceInfoLst.size() <= 0) {
			userAbstraceInfoLst = new ArrayList<UserAbstraceInfoResponse.UserAbstraceInfo>();
		}
		for (int i = 0; i < userAbstraceInfoLst.size(); i++) {

			UserAbstraceInfoResponse.UserAbstraceInfo abstraceInfo = userAbstraceInfoLst.get(i);
			if (abstraceInfo == null) {
				continue;
			}
			PhoneContact contact = getContact(abstraceInfo.mobile);
			if (contact == null) {
				continue;
			}
			contact.isRegistered = true;
			// useras 1 stores personal info and 2 organization info; any other value clears both,
			// though the contact stays marked registered.
			if (abstraceInfo.useras == 1) {
				contact.personalInfo = abstraceInfo;
			} else if (abstraceInfo.useras == 2) {
				contact.orgInfo = abstraceInfo;
			} else {
				contact.personalInfo = null;
				contact.orgInfo = null;
			}
		}
		//将手机联系人列表的数据放入adapterContact
		adapterContact.clear();
		// Clearing first keeps a repeated response from duplicating rows.
		if(contacts != null){
			adapterContact.addAll(contacts);
		}
	}

	public void setUpView() {
		if (adapterContact == null) {
			return;
		}
		// initList must run before the adapter is built, because it rewrites adapterContact in
		// place with header rows.
		initList();
		adapter = new MyPhoneContactAdapter(adapterContact, this);
		listview.setAdapter(adapter);
	}
	
	private void initList(){
		// Sorts by full spell, then adds a header the first time each firstSpell appears. Example:
		// spells "an", "bo", "bai" sort to an, bai, bo and become A-header, an, B-header, bai, bo.
		// Relies on initData having just refilled adapterContact with plain contacts, since header
		// rows themselves carry firstSpell "#".
		Collections.sort(adapterContact, new SortByName());
		ArrayList<PhoneContact> tempLst = new ArrayList<PhoneContact>();
		if (alphaIndexer == null) {
			alphaIndexer = new ArrayList<String>();
		} else {
			alphaIndexer.clear();
		}

		for (int i = 0; i < adapterContact.size(); i++) {

			PhoneContact phoneContact = adapterContact.get(i);
			if(phoneContact == null){
				continue;
			}
			if (!alphaIndexer.contains(phoneContact.firstSpell)) {

				PhoneContact letterContact = new PhoneContact();
				letterContact.itemType = 0;
				letterContact.letter = phoneContact.firstSpell;
				tempLst.add(letterContact);
				alphaIndexer.add(phoneContact.firstSpell);
			}

			if (!"#".equals(phoneContact.firstSpell)) {
				phoneContact.itemType = 1;
				tempLst.add(phoneContact);
			} else {
				phoneContact.itemType = 1;
				tempLst.add(phoneContact);
			}
		}
		// Swapped in only when at least one row was built, so an empty list stays empty.
		if (tempLst != null && tempLst.size() > 0) {
			adapterContact.clear();
			adapterContact.addAll(tempLst);
		}
	}

	@Override
	public void onHandleMessage(Message msg) {

		// Runs on the main thread after the loader thread has finished, so contacts is complete
		// when read here.
		switch (msg.what) {
		case GET_PHONE_CONTACT_SUCCESS: {
			doGetUserInfo();
			break;
		}
		}
	}

	private void doGetUserInfo() {
		if (contacts == null || contacts.size() <= 0) {
			return;
		}
		// Joins every number and trims the final comma, e.g. "138 0000" and "139-1111" give
		// "1380000,1391111".
		String phones = "";
		for (int i = 0; i < contacts.size(); i++) {

			PhoneContact phoneContact = contacts.get(i);
			phones += getPhoneNumber(phoneContact.phoneNumber) + ",";
		}
		if (phones != null && phones.length() > 0) {
			phones = phones.substring(0, phones.length() - 1);
		}

		doGetUserInfoByPhone(phones);
	}

	private void doGetUserInfoByPhone(String phones) {
		final GetUserInfoByPhoneProtocol pro = new GetUserInfoByPhoneProtocol(
				phones);
		// onComplete closes the progress bar; result 1 means success, and anything else is passed
		// to onException.
		XThread thread = TaskUtil.executeProtocol(pro,
				new TaskUtil.ProtocolCompletion() {
					@Override
					public void onComplete(int result, KyException exception,
							Bundle bundle) {
						closeProgressBar();
						if (result == 1) {
							UserAbstraceInfoResponse response = pro
									.getResponse();
							initData(response);
							setUpView();
						} else {
							onException(result, exception);
						}
					}
				});
		startProgressBarThread(thread);
		registerThread(thread);

	}

	/**
	 * 
	 * @Name: loadContactsFromDB
	 * @Description: 从数据库中加载已有的联系人
	 * @Param:
	 */
	public List<PhoneContact> loadContactsFromDB() {
		// Assigns a new list rather than clearing the old one; runs on the worker thread.
		contacts = new ArrayList<PhoneContact>();
		ContentResolver resolver = MyApplication.getInstance()
				.getContentResolver();
		String[] phoneNumberProjection = { Phone.CONTACT_ID, Phone.NUMBER,
				Phone.DISPLAY_NAME, Phone.PHOTO_ID };
		// One row per phone number, so a contact with several numbers yields several entries that
		// share the same CONTACT_ID.
		Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,
				phoneNumberProjection, null, null, null);

		if (phoneCursor != null) {
			try {
				while (phoneCursor.moveToNext()) {
					long id = phoneCursor.getLong(0);
					String phoneNumber = getPhoneNumber(phoneCursor
							.getString(1));

					if (TextUtils.isEmpty(phoneNumber)) {
						continue;
					}
					// Drops '+' and the two characters after it, e.g. "+8613800000000" becomes
					// "13800000000".
					if (phoneNumber.startsWith("+")
							&& phoneNumber.length() > 2) {
						phoneNumber = phoneNumber.substring(3);
					}
					String contactName = phoneCursor
							.getString(2);
					PhoneContact contact = new PhoneContact();
					contact.id = id;
					// The full spell sets the sort order and its upper-cased first character sets
					// the section; an empty spell or one starting with a digit goes under "#",
					// e.g. spell "zhang" gives "Z".
					String spell = CnToSpell.getFullSpell(contactName);
					LogUtils.e(TAG, "spell = " + spell);
					String firstSpell;
					if (spell != null && spell.length() > 0) {
						firstSpell = spell.toUpperCase().substring(0, 1);
					} else {
						firstSpell = "#";
					}
					if (firstSpell.equals("0") || firstSpell.equals("1")
							|| firstSpell.equals("2")
							|| firstSpell.equals("3")
							|| firstSpell.equals("4")
							|| firstSpell.equals("5")
							|| firstSpell.equals("6")
							|| firstSpell.equals("7")
							|| firstSpell.equals("8")
							|| firstSpell.equals("9")) {
						firstSpell = "#";
					}

					contact.spell = spell;
					contact.firstSpell = firstSpell;
					contact.contactName = contactName;
					contact.phoneNumber = getPhoneNumber(phoneNumber);
					contacts.add(contact);
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				phoneCursor.close();
			}
		}
		return contacts;
	}

	private String getPhoneNumber(String phone) {
		// Strips spaces and dashes, e.g. "138-0000 1111" becomes "13800001111"; phone must not be
		// null.
		return phone.replace(" ", "").replace("-", "");
	}

	/**
	 * @Name: OverlayThread
	 * @Description: 隐藏字母提示浮层
	 */
	private class OverlayThread implements Runnable {

		@Override
		public void run() {
			// Posted to the main-thread handler, not started as a thread; it hides the letter
			// bubble.
			overlay.setVisibility(View.GONE);
		}

	}

	private class LetterListViewListener implements
			MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			// Letters without a header are ignored, so the list does not jump to row 0 for them.
			if (alphaIndexer == null || !alphaIndexer.contains(s)) {
				return;
			}
			int position = 0;
			if (adapter != null) {
				// Stays 0 until setUpView has built the adapter.
				position = adapter.getLetterPosition(s);
			}
			listview.setSelection(position);
			overlay.setText(s);
			overlay.setVisibility(View.VISIBLE);
			// Removing the pending hide before posting again restarts the one-second timer, so the
			// bubble stays up while the finger moves across letters.
			handler.removeCallbacks(overlayThread);
			handler.postDelayed(overlayThread, 1000);
		}

	}

	/**
	 * Raw comparator ordering contacts by full spell, ignoring case; e.g. "bai" sorts before "Bo".
	 */
	private class SortByName implements Comparator {
		@Override
		public int compare(Object obj1, Object obj2) {

			PhoneContact phoneContact1 = (PhoneContact) obj1;
			PhoneContact phoneContact2 = (PhoneContact) obj2;
			return phoneContact1.spell.compareToIgnoreCase(phoneContact2.spell);
		}
	}
}
