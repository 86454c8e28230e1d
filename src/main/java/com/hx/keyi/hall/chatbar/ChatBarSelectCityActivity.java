/*
 * City picker that returns the chosen city name to the caller. The list starts with the located
 * city passed in the intent, which has pinyin "-", followed by the cities from a local SQLite
 * table sorted by the first letter of their pinyin. Typing filters by a substring of the name or
 * pinyin. Touching the letter sidebar jumps to that letter's section and shows the letter in a
 * floating overlay for one second. Tapping any row after the first finishes with RESULT_OK and the
 * name in the "city" extra.
 */
package com.hx.keyi.hall.chatbar;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hx.keyi.base.BaseActivity;
import com.fentavik.view.citypicker.entity.DataAddress;
import com.fentavik.view.citypicker.entity.DataCity;
import com.fentavik.view.citypicker.entity.DataPrivince;
import com.hx.keyi.hall.chatbar.adapter.SelectCityAdapter;
import com.hx.keyi.universal.MyLetterListView;
import com.hx.keyi.utils.LogUtils;
import com.hx.keyi.widget.MySearchEditText;
import com.fentavik.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 选择圈子城市
 */
public class ChatBarSelectCityActivity extends BaseActivity {
	private String TAG = ChatBarSelectCityActivity.class.getSimpleName();

	public static final String INTENT_EXTRA_STRING = "locatecity";

	private ArrayList<City> city_lists;
	private ArrayList<City> allCity_lists;
	private ListView personList;
	/**
	 * Maps a section letter to its first list position; it is filled from the adapter in
	 * setAdapter.
	 */
	private HashMap<String, Integer> alphaIndexer;
	private TextView overlay;
	private OverlayThread overlayThread;
	private Handler handler;
	private SelectCityAdapter adapter;
	private MyLetterListView letterListView;
	/**
	 * Section labels indexed by list position, read with the same position alphaIndexer gives.
	 */
	private String[] sections;
	private MySearchEditText etText;
	/**
	 * Never null after onCreate, so the equals calls in doFilter are safe on it.
	 */
	private String locateCity = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		locateCity = getIntent().getStringExtra(INTENT_EXTRA_STRING);
		if (locateCity == null) {
			locateCity = "";
		}
		setContentView(R.layout.chatbar_select_city_activity);
		setTitlebar(getString(R.string.chat_bar_select_city));
		etText = (MySearchEditText) findViewById(R.id.etSearch);
		etText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				doFilter(etText.getText().toString().trim());
			}

		});

		personList = (ListView) findViewById(R.id.lv_city_listview);
		allCity_lists = new ArrayList<City>();
		letterListView = (MyLetterListView) findViewById(R.id.MyLetterListView01);
		letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		handler = new Handler();
		overlayThread = new OverlayThread();
		personList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 is ignored, so only rows from position 1 on return a city.
				if (position >= 1 && adapter != null) {
					City city = (City) adapter.getItem(position);
					if (city != null) {
						setAtivityResult(city);
					}
				}
			}
		});

		initOverlay();
		hotCityInit();
		setAdapter(allCity_lists);
	}

	/**
	 * Empty text restores the full list. Otherwise the result always starts with a new entry named
	 * after the located city, followed by the matches. Example: a full list of [located,
	 * Beijing/beijing, Xian/xian] and the text "xi" give [located, Xian]. The match is
	 * case-sensitive.
	 */
	private void doFilter(String text) {
		if (TextUtils.isEmpty(text)) {
			if (adapter != null) {
				adapter.updateList(allCity_lists);
				adapter.notifyDataSetChanged();
			}
			return;
		}
		if(allCity_lists==null){
			return;
		}
		List<City> tempList = new ArrayList<City>();
		City localCity = new City();
		localCity.setName(locateCity);
		tempList.add(localCity);
		for (int i = 0; i < allCity_lists.size(); i++) {
			City city = null;
			// Index 0 holds the located-city entry. city stays null there in both branches, so it
			// is never matched again; it is already at the head of tempList.
			if (i == 0) {
				if (locateCity.equals(allCity_lists.get(i).name))
					continue;
			} else {
				city = allCity_lists.get(i);
			}
			if (city == null)
				continue;
			try {
				// Android's default charset is UTF-8, so these byte round trips leave the strings
				// unchanged.
				String newPinYi = new String(city.pinyi.getBytes(), "UTF-8");
				String newCity = new String(city.name.getBytes(), "UTF-8");
				String newStr = new String(text.getBytes(), "UTF-8");
				if (newCity.contains(newStr) || newPinYi.contains(newStr)) {
					tempList.add(city);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		LogUtils.e(TAG, "size = " + tempList.size());
		if (adapter != null) {
			adapter.updateList(tempList);
			adapter.notifyDataSetChanged();
		}
	}

	private void setAtivityResult(City city) {
		Intent intent = new Intent();
		intent.putExtra("city", city.name);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 初始化数据
	 */

	public void hotCityInit() {
		// The located city must be added first, because doFilter treats index 0 as this entry.
		City city = new City(locateCity, "-");
		allCity_lists.add(city);
		city_lists = getCityList();
		allCity_lists.addAll(city_lists);
	}

	/**
	 * Reads every row of the city table and passes columns 1 and 2 to City's two-argument
	 * constructor. On an IOException the list may be empty, but it is still sorted and returned.
	 */
	private ArrayList<City> getCityList() {
		CityDBHelper dbHelper = new CityDBHelper(ChatBarSelectCityActivity.this);
		ArrayList<City> list = new ArrayList<City>();
		City city;
		try {
			dbHelper.createDataBase();
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery("select * from city", null);

			while (cursor.moveToNext()) {
				city = new City(cursor.getString(1), cursor.getString(2));
				list.add(city);
			}
			cursor.close();
			db.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The sort is stable, so cities sharing a first letter keep their table order.
		Collections.sort(list, comparator);
		initCitysData(list);
		return list;
	}

	private Comparator comparator = new Comparator<City>() {
		@Override
		public int compare(City lhs, City rhs) {
			// Only the first pinyin letter is compared, so "beijing" and "baoding" compare equal
			// (0). The tie branch returns the same zero.
			String a = lhs.getPinyi().substring(0, 1);
			String b = rhs.getPinyi().substring(0, 1);
			int flag = a.compareTo(b);
			if (flag == 0) {
				return a.compareTo(b);
			} else {
				return flag;
			}
		}
	};

	/**
	 * Compares the table's cities with the province/city JSON in R.string.citys and logs two
	 * lists. b1 holds JSON cities missing from the table; b2 holds table cities absent from the
	 * JSON. The list passed in is not changed.
	 */
	private void initCitysData(ArrayList<City> list) {
		String json = getString(R.string.citys);
		Gson gson = new Gson();
		DataAddress mAddressList = gson.fromJson(json, DataAddress.class);

		StringBuilder b1 = new StringBuilder();
		StringBuilder b2 = new StringBuilder();
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// Pinyin is produced without tone marks and with ü written as a Unicode letter.
		format.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
		ArrayList<City> addList = new ArrayList<City>();
		try {
			for (DataPrivince d : mAddressList) {
				ArrayList<DataCity> city = d.city;
				for (DataCity dataCity : city) {
					boolean b = false;
					for (City city1 : list) {
						if (city1.name.equals(dataCity.name)) {
							b = true;
						}
					}
					if (!b) {
						// 逐字转换为拼音
						String pinyi = "";
						String name = dataCity.name;
						int length = name.length();
						for (int i = 0; i < length; i++) {
							String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(name.charAt(i), format);
							// For a character with several readings, only the first reading is
							// used.
							pinyi += pinyinArray[0];
						}
						b1.append(name + " ");
						addList.add(new City(name, pinyi));
					}
				}
			}
		} catch (BadHanyuPinyinOutputFormatCombination combination) {
			combination.printStackTrace();
		}
		for (City c : list) {
			boolean b = false;
			for (DataPrivince d : mAddressList) {
				ArrayList<DataCity> city = d.city;
				for (DataCity dataCity : city) {
					if (c.name.equals(dataCity.name)) {
						b = true;
					}
				}
			}
			if (!b) {
				b2.append(c.name + " ");
			}
		}
		LogUtils.d(TAG, "缺少：" + b1.toString() + "|多了： " + b2.toString());
	}

	/**
	 * The alpha indexer and sections are read after updateList, so they reflect the list just set.
	 */
	private void setAdapter(List<City> list) {
		adapter = new SelectCityAdapter(this, locateCity);
		adapter.updateList(list);
		personList.setAdapter(adapter);
		alphaIndexer = adapter.getAlphaIndexer();
		sections = adapter.getSections();
	}

	/**
	 * 隐藏字母提示
	 */

	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}

	private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {
		@Override
		public void onTouchingLetterChanged(String s) {
			LogUtils.e(TAG, "s 11= " + s);
			if (alphaIndexer != null && alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				personList.setSelection(position);
				if (sections != null && sections.length > position) {
					overlay.setText(sections[position]);
				}

				overlay.setVisibility(View.VISIBLE);
				// Removing the pending hide first restarts the timer. The overlay disappears 1000
				// ms after the last letter change, not the first.
				handler.removeCallbacks(overlayThread);
				handler.postDelayed(overlayThread, 1000);
			}
		}
	};

	private void initOverlay() {
		overlay = (TextView) LayoutInflater.from(this).inflate(R.layout.chatbar_city_select_overlay, null);// 获取布局里的TextView
		overlay.setVisibility(View.INVISIBLE);// 设置不可见
		// The overlay is its own translucent window that neither takes focus nor touches, so it
		// floats over the list without blocking input.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);// 将布局添加到窗口管理器里去
	}

}
