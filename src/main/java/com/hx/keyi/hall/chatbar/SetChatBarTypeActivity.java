/*
 * Lets the user pick a chat bar category from a list fetched from the server and hands the choice
 * back to the calling screen. On creation it reads an optional detail object from the intent and
 * requests the category list for the current user. When the list arrives, it builds the adapter
 * with a preselected position taken from the intent. The title bar's right button then does one of
 * two things. If a detail object was passed, it posts the whole detail with the new category to
 * the server and returns the category name; otherwise it returns the chosen name and id directly.
 */
package com.hx.keyi.hall.chatbar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.hx.keyi.DataManager;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.hall.chatbar.adapter.ChatBarTypeAdapter;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.hx.keyi.task.protocol.data.AllBarsPageChatKindResponse;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.ChatBarDetailResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SetChatBarTypeActivity extends BaseActivity {

	/**
	 * Null when the caller passed no detail; onClick uses this to choose between saving on the
	 * server and only returning the choice.
	 */
	ChatBarDetailResponse.ChatBarDetail chatBarDetail;
	public static final String INTENT_KEY_BAR_TYPE = "type";// 跳转回去时返回的类别名字
	public static final String INTENT_KEY_BAR_DETAIL = "barDetail";// 传进来的圈子的详情对象
	public static final String KEY_NAME = "barType";	//返回类别字符串的key
	public static final String KEY_NAME2 = "barType2";	//返回类别id的key
	public static final String KEY_POSITION = "position";	//传进来的类别位置position
	
    private ListView comListView;
    /**
     * Replaced as a whole by the server's list on success and empty until then, which is why both
     * save paths check its size first.
     */
    ArrayList<AllBarsPageChatKindResponse.ChatKind> datas = new ArrayList<AllBarsPageChatKindResponse.ChatKind>();

    ChatBarTypeAdapter adapter;
    /**
     * First holds the preselected position from the intent; the direct-return path later
     * overwrites it with the selection plus one.
     */
    private int pos=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatbar_set_type_activity);
        
        chatBarDetail = (ChatBarDetailResponse.ChatBarDetail) getIntent().getSerializableExtra(INTENT_KEY_BAR_DETAIL);
		setTitlebar(getString(R.string.setting_type), getString(R.string.common_save));

        initView();
        
        // The list fills in only after this asynchronous request completes, so adapter stays null
        // until then.
        doAllBarsKindPage();
    }

    // 初始化UI控件
    public void initView() {
        comListView = (ListView)findViewById(R.id.comListView);
    }

    /**
     * Sends the user name as "knumber". On resultCode 1 with a non-null kind list, the list
     * replaces datas and the adapter is built; any other code goes to onException.
     */
    private void doAllBarsKindPage() {
    	HashMap<String, String> params = new HashMap<String, String>();
		params.put("knumber", DataManager.getUserName());
		
		BaseProtocol pro = new BaseProtocol();
		pro.setParams(params);
		pro.setUrl("http://webos.example/app/chatInfo/kindList");
		pro.setResponseClass(AllBarsPageChatKindResponse.class);
		
		XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
			@Override
			public void onComplete(int resultCode, KyException e, Bundle bd) {
				// Closed before the result is checked, so the progress indicator clears on failure
				// as well as success.
				closeProgressBar();
				if (resultCode == 1) {
					AllBarsPageChatKindResponse response = (AllBarsPageChatKindResponse) pro.getResponse();
					// A successful reply without data or kindList leaves the list empty and shows
					// no error.
					if (response != null && response.data != null && response.data.kindList != null) {
						AllBarsPageChatKindResponse.ChatKindInfo chatKindInfo = response.data;
						datas = chatKindInfo.kindList;
						initDatas();
					}
				} else {
					onException(resultCode, e);
				}
			}
		});
		startProgressBarThread(thread);
		registerThread(thread);
    }

    public void initDatas() {
		// Falls back to 0 when the caller passed no position.
		pos = getIntent().getIntExtra(KEY_POSITION, 0);
        adapter = new ChatBarTypeAdapter(this,datas,pos);
        comListView.setAdapter(adapter);
    }

    public void myClick() {
    }
    
	/**
	 * Posts the detail with the chosen category. It returns at once if the list has not loaded, so
	 * a tap before then does nothing.
	 */
	private void doUpdateChatBarInfo() {
		if (datas == null || datas.size() <= 0 || adapter == null) {
			return;
		}
		
		HashMap<String, String> params = new HashMap<String, String>();
		// Only called when chatBarDetail is non-null, so the id is always sent; the text fields
		// below are added only when non-empty.
		params.put("id", chatBarDetail.id + "");
		if(!TextUtils.isEmpty(chatBarDetail.name)) {
			params.put("name", chatBarDetail.name);
		}
		// The chosen entry is read at the adapter's selection plus one: a selection of 2 sends the
		// id of datas.get(3).
		if(!TextUtils.isEmpty(datas.get(adapter.getSelction() + 1).id + "")) {
			params.put("kind", datas.get(adapter.getSelction() + 1).id + "");
		}
		if(!TextUtils.isEmpty(chatBarDetail.intro)) {
			params.put("intro", chatBarDetail.intro);
		}
		if(!TextUtils.isEmpty(chatBarDetail.sheng)) {
			params.put("sheng", chatBarDetail.sheng);
		}
		if(!TextUtils.isEmpty(chatBarDetail.shi)) {
			params.put("shi", chatBarDetail.shi);
		}
		if(!TextUtils.isEmpty(chatBarDetail.qu)) {
			params.put("qu", chatBarDetail.qu);
		}
		
		BaseProtocol pro = new BaseProtocol();
		pro.setParams(params);
		pro.setUrl("http://webos.example/app/chatInfo/updateChat");
		pro.setResponseClass(BaseResponse.class);
		
		XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {			
			@Override
			public void onComplete(int resultCode, KyException e, Bundle bd) {
				closeProgressBar();
				// Only after the server accepts the update does the chosen kind get copied into
				// chatBarDetail. Just the kind name goes into the result intent, under
				// INTENT_KEY_BAR_TYPE.
				if (resultCode == 1) {
					Intent data = new Intent();
					chatBarDetail.kind = datas.get(adapter.getSelction() + 1).id;
					chatBarDetail.kindname = datas.get(adapter.getSelction() + 1).name;
					data.putExtra(INTENT_KEY_BAR_TYPE, datas.get(adapter.getSelction() + 1).name);
					setResult(RESULT_OK, data);
					
					finish();
				} else {
					onException(resultCode, e);
				}
			}
		});
		startProgressBarThread(thread);
		registerThread(thread);
	}

	/**
	 * 在此实现 OnClickListener 接口中的方法事件. 在事件中判断 v.getId() 从而针对不同的控件作不同的操作.
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {

		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnTitlebarRight:
			// The break sits inside the if, so with a detail object only the server update runs
			// and the direct return below is skipped.
			if(chatBarDetail != null) {
				doUpdateChatBarInfo();
				break;
			}
			
			// Without a detail object, the name is returned under KEY_NAME and the id under
			// KEY_NAME2; before the list loads, the tap does nothing.
			if (datas != null && datas.size() > 0) {
				Intent data = new Intent();
				// Same plus-one mapping as the update path: a selection of 0 returns datas.get(1).
				pos=adapter.getSelction()+1;
				data.putExtra(KEY_NAME, datas.get(pos).name);
				data.putExtra(KEY_NAME2, datas.get(pos).id);
				setResult(RESULT_OK, data);
				
				finish();
			}
			break;

		default:
			break;

		}
	}

}
