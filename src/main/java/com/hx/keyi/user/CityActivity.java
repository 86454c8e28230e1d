/*
 * Shows the cities of one province and passes the chosen city and area back to the screen that
 * opened it. The address tree comes from a JSON string resource parsed with Gson, and the province
 * is picked by the "position" extra. Tapping a city stores its index and name and opens
 * AreaActivity for a result. When that screen returns result code 1, this one sends the area and
 * city indices and names to its own caller with result code 1 and closes. The city and area fields
 * carry state from the click to the returned result.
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
import com.fentavik.view.citypicker.entity.DataCity;
import com.hx.keyi.user.adapter.AdresseEntityAdapter;
import com.hx.keyi.user.adapter.MineAdressAdapter;
import com.fentavik.R;

import java.util.ArrayList;

public class CityActivity extends BaseActivity {

	/**
	 * Request code for AreaActivity; onActivityResult forwards a result only when this code comes
	 * back.
	 */
	public static final int REQUEST_DATA_AREA = 1180;
	public static final String INTENT_KEY_ADRESS_DATA = "adressData";
	private ListView mineAdressListView;
	private ArrayList<AdresseEntityAdapter> mineAdressList = new ArrayList<AdresseEntityAdapter>();
	private MineAdressAdapter adapter;
	private AdresseEntityAdapter entityAdapter;
	private DataAddress dataAddressList;
	private ArrayList<DataCity> cityAdress;
	private String areaName;// 县名
	private String cityName;// 市名
	/**
	 * These defaults match the defaults read from the intent, so a missing extra leaves the same
	 * values.
	 */
	private int provicePosition = -1;// 省标记
	private int cityPosition = 0;// 市标记
	private int areaPosition = -1;// 县标记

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
		mineAdressListView = (ListView) findViewById(R.id.mineListViewAdress);
	}

	private void dataInit() {
		String proviceName = getIntent().getStringExtra("name");
		setTitlebar(proviceName);
		// Callers must pass a valid province index here, because the list lookup below indexes the
		// parsed address list with it.
		provicePosition = getIntent().getIntExtra("position", -1);
		cityPosition = getIntent().getIntExtra("cityPosition", 0);
		areaPosition = getIntent().getIntExtra("areaPosition", -1);
		// The full address tree is parsed again each time this screen opens.
		String json = getString(R.string.citys);
		Gson gson = new Gson();
		dataAddressList = gson.fromJson(json, DataAddress.class);
		cityAdress = dataAddressList.get(provicePosition).city;
		for (int i = 0; i < cityAdress.size(); i++) {
			String name = cityAdress.get(i).name;
			// The id is the city's index in cityAdress, so list row i, city entry i and the
			// position sent to AreaActivity all match.
			int id = i;
			entityAdapter = new AdresseEntityAdapter(name, id);
			mineAdressList.add(entityAdapter);
		}
		// The adapter also gets the currently selected city index from the intent.
		adapter = new MineAdressAdapter(this, R.layout.my_adress_fragment_item,
				mineAdressList, cityPosition);
		mineAdressListView.setAdapter(adapter);
		mineAdressListView.setOnItemClickListener(new MyClickListener());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_DATA_AREA:
			switch (resultCode) {
			// Only result code 1 is handled; any other code falls out of the inner switch and
			// leaves this screen open.
			case 1:
				// With no data, the earlier areaPosition and areaName are sent on unchanged, and
				// areaName may still be null.
				if (data != null) {
					areaPosition = data.getIntExtra("areaPosition", -1);
					areaName = data.getStringExtra("areaName");
				}
				Intent intent = new Intent();
				intent.putExtra("areaPosition", areaPosition);
				intent.putExtra("areaName", areaName);
				intent.putExtra("cityPosition", cityPosition);
				intent.putExtra("cityName", cityName);
				this.setResult(1, intent);
				finish();
				break;
			}
			break;
		// Any other request code closes the screen without setting a result.
		default:
			finish();
			break;
		}
	}

	private class MyClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 进入下一级
			Intent intent = new Intent(CityActivity.this, AreaActivity.class);
			Bundle mBundle = new Bundle();
			cityName = mineAdressList.get(position).name;
			mBundle.putString("name", cityName);
			// Picking a different city resets the area index so the old city's area is not carried
			// over. For example, with cityPosition 2 and areaPosition 5, tapping city 4 sends
			// areaPosition 0 and cityPosition 4. Tapping city 2 again keeps 5.
			if (position != cityPosition) {
				areaPosition = 0;
			}
			cityPosition = position;
			// The province index is sent under both "position" and "provicePosition".
			mBundle.putInt("position", provicePosition);
			mBundle.putInt("provicePosition", provicePosition);
			mBundle.putInt("cityPosition", cityPosition);
			mBundle.putInt("areaPosition", areaPosition);
			intent.putExtras(mBundle);
			startActivityForResult(intent, REQUEST_DATA_AREA);
		}
	}
}
