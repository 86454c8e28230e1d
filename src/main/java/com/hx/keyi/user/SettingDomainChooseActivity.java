/*
 * Shows a list of domain entries read from an app asset by JSONParser and highlights the entry
 * whose id matches the clsmid of the optional "domain" extra. Tapping an entry moves the highlight
 * to it and opens SettingDetailDomainChooseActivity with that entry under MYJSON_SER_KEY, using
 * request code 1056. When that screen returns result code 1, the chosen id, child id and both JSON
 * strings are copied into a new intent, returned to this screen's caller with result 1, and this
 * screen finishes.
 */
package com.hx.keyi.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.entity.MyJSON;
import com.hx.keyi.jsonanalysis.JSONParser;
import com.hx.keyi.task.protocol.data.UserMoreInfoResponse;
import com.hx.keyi.user.adapter.MyJSONAdapter;
import com.fentavik.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SettingDomainChooseActivity extends BaseActivity {
	private ListView listView;
	private List<MyJSON> myJSONList=new ArrayList<MyJSON>();
	private String  myJSONString = "";
	private String myJSONChildString = "";
	public static final String MYJSON_SER_KEY = "mJSON";
	/**
	 * Comes from the incoming domain's clsid, or stays 0 when clsid is empty; it is replaced by
	 * the child screen's result before being returned.
	 */
	private int childId;
	/**
	 * Id of the highlighted entry, passed to the adapter; it stays 0 when no "domain" extra was
	 * sent.
	 */
	int cid;
	MyJSONAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_domain_choose_activity);
		try {
			// If init throws, the steps after the failing call are skipped, so the listener and
			// adapter may stay unset.
			init();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void init() throws IOException {
		setTitlebar(getString(R.string.domain));
		listView=(ListView) findViewById(R.id.listView1);
			UserMoreInfoResponse.Domain domain=(UserMoreInfoResponse.Domain) getIntent().getSerializableExtra("domain");
			if(domain!=null){
				cid = domain.clsmid;
				if(!TextUtils.isEmpty(domain.clsid)){
					  // clsid is expected to be numeric text, because Integer.parseInt throws on
					  // anything else.
					  childId = Integer.parseInt(domain.clsid);
				}
				
			}
			myJSONList = new JSONParser(this).readAsset();
		listView.setOnItemClickListener(new OnDomainItemListener());
		adapter=  new MyJSONAdapter(this, myJSONList,
				R.layout.setting_domain_choose_lv_group,cid);
		listView.setAdapter(adapter);
		
	}

	private class OnDomainItemListener implements AdapterView.OnItemClickListener  {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			Intent intent  =  new Intent(SettingDomainChooseActivity.this, SettingDetailDomainChooseActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable(MYJSON_SER_KEY, myJSONList.get(position));
			intent.putExtras(mBundle);
			// The highlight moves before the child screen opens, so it stays on the tapped entry
			// even if that screen returns with another code.
			cid = myJSONList.get(position).getId();
			adapter.setCurrentId(cid);
			startActivityForResult(intent, 1056);
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1056:
			switch (resultCode) {
			// Only result code 1 is relayed; any other code leaves this list open. On code 1, data
			// is read without a null check.
			case 1:
				myJSONString = data.getStringExtra("myJSONString");
				// Missing ints come back as -1.
				cid = data.getIntExtra("id", -1);
				childId= data.getIntExtra("childId", -1);;
				myJSONChildString = data.getStringExtra("myJSONChildString");
				Intent intent = new Intent();
				intent.putExtra("childId", childId);
				intent.putExtra("id", cid);
				intent.putExtra("myJSONString", myJSONString);
				intent.putExtra("myJSONChildString", myJSONChildString);
				setResult(1, intent);
				finish();
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}
	}
	public static final String INTENT_KEY_DOMAIN = "domain";
	public static final int REQUEST_DOMAIN_RESULT = 1212;
}
