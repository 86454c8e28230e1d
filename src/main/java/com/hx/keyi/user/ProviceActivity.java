/*
 * First step of an address picker, listing provinces parsed by Gson from the R.string.citys JSON
 * into DataAddress. Earlier selections arrive as intent extras and are passed along. Tapping a
 * province opens AreaActivity or CityActivity for the next level, and startActivityForResult waits
 * for it. When that screen returns result code 1, this one returns the province, city and area
 * choices to its own caller and finishes.
 */
package com.hx.keyi.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.hx.keyi.base.BaseActivity;
import com.fentavik.view.citypicker.entity.DataAddress;
import com.hx.keyi.user.adapter.AdresseEntityAdapter;
import com.hx.keyi.user.adapter.MineAdressAdapter;
import com.fentavik.R;

import java.util.ArrayList;

/**
 * 省级
 */
public class ProviceActivity extends BaseActivity {
	private ListView mineAdressListView;
	/**
	 * Each entry pairs a province name with its index in dataAddressList.
	 */
	private ArrayList<AdresseEntityAdapter> mineAdressList = new ArrayList<AdresseEntityAdapter>();
	private MineAdressAdapter adapter;
	private AdresseEntityAdapter entityAdapter;
	/**
	 * -1 means no province is chosen yet; areaPosition uses the same convention, while
	 * cityPosition defaults to 0.
	 */
	private int provicePosition = -1;
	private String proviceName;

	public static final String INTENT_KEY_ADRESS_DATA = "adressData";// 地址数据
	public static final int REQUEST_DATA_CITY = 1201;
	private DataAddress dataAddressList;
	private int areaPosition = -1;// 区级position
	private int cityPosition = 0;// 市级position
	private String areaName;
	private String cityName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_fragment);
		// The layout is the program's My tab too: show this screen's own views.
		findViewById(R.id.program_views).setVisibility(View.GONE);
		findViewById(R.id.old_views).setVisibility(View.VISIBLE);
		init();
		dataInit();
	}

	private void init() {
		setTitlebar(getString(R.string.select_province));
		mineAdressListView = (ListView) findViewById(R.id.mineListViewAdress);
	}

	private void dataInit() {
		String dataStr = getString(R.string.citys);
		Gson gson = new Gson();
		dataAddressList = gson.fromJson(dataStr, DataAddress.class);
		// When the extras are absent, the defaults are -1, 0 and -1.
		provicePosition = getIntent().getIntExtra("provicePosition", -1);
		cityPosition = getIntent().getIntExtra("cityPosition", 0);
		areaPosition = getIntent().getIntExtra("areaPosition", -1);
		for (int i = 0; i < dataAddressList.size(); i++) {
			String name = dataAddressList.get(i).name;
			// The id equals the list index, so it lines up with the positions used in
			// MyClickListener.
			int id = i;
			entityAdapter = new AdresseEntityAdapter(name, id);
			mineAdressList.add(entityAdapter);
		}
		// The adapter also receives the current provicePosition.
		adapter = new MineAdressAdapter(this, R.layout.my_adress_fragment_item, mineAdressList, provicePosition);
		mineAdressListView.setAdapter(adapter);
		mineAdressListView.setOnItemClickListener(new MyClickListener());
	}

	private class MyClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Bundle mBundle = new Bundle();
			Intent intent;
			// The first four positions go straight to AreaActivity without a cityPosition; all
			// others go to CityActivity. For example, position 2 opens AreaActivity and position
			// 10 opens CityActivity.
			if (position < 4) {
				intent = new Intent(ProviceActivity.this, AreaActivity.class);
			} else {
				intent = new Intent(ProviceActivity.this, CityActivity.class);
				mBundle.putInt("cityPosition", cityPosition);
			}
			// Picking a different province resets the stored city and area positions to 0.
			// Re-picking the same one keeps them, so returning to province 5 preserves its area
			// choice.
			if (position != provicePosition) {
				cityPosition = 0;
				areaPosition = 0;
			}
			proviceName = dataAddressList.get(position).name;
			mBundle.putString("name", proviceName);
			mBundle.putInt("position", position);
			// provicePosition is updated before it goes into the bundle, so the next screen sees
			// the new choice.
			provicePosition = position;
			mBundle.putInt("provicePosition", provicePosition);
			mBundle.putInt("areaPosition", areaPosition);
			intent.putExtras(mBundle);
			startActivityForResult(intent, REQUEST_DATA_CITY);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_DATA_CITY:
			switch (resultCode) {
			// Only result code 1 passes the choice upward; any other code leaves this screen open.
			case 1:
				// If the child returned no data, the previously stored area and city values are
				// sent on unchanged.
				if (data != null) {
					areaPosition = data.getIntExtra("areaPosition", -1);
					areaName = data.getStringExtra("areaName");
					cityPosition = data.getIntExtra("cityPosition", 0);
					cityName = data.getStringExtra("cityName");
				}
				Intent intent = new Intent();
				intent.putExtra("areaPosition", areaPosition);
				intent.putExtra("areaName", areaName);
				intent.putExtra("cityPosition", cityPosition);
				intent.putExtra("cityName", cityName);
				intent.putExtra("provicePosition", provicePosition);
				intent.putExtra("proviceName", proviceName);
				// Code 1 is used again here, so the caller can check it the same way this screen
				// checks its child.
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

}
