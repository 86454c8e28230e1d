/*
 * Lets the user pick a district within one province and city and returns the choice to the caller.
 * The province list is parsed with Gson from the citys string resource. The intent's position and
 * cityPosition index into that list, and areaPosition marks the preselected entry. The right
 * title-bar button sends back the chosen name and index with result code 1.
 */
package com.hx.keyi.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.hx.keyi.base.BaseActivity;
import com.fentavik.view.citypicker.entity.DataAddress;
import com.fentavik.view.citypicker.entity.DataArea;
import com.fentavik.view.citypicker.entity.DataCity;
import com.hx.keyi.user.adapter.AdresseEntityAdapter;
import com.hx.keyi.user.adapter.MineAreaAdressAdapter;
import com.fentavik.R;

import java.util.ArrayList;

public class AreaActivity extends BaseActivity {
    private ListView mineAdressListView;
    /**
     * Holds one entry per area of the chosen city, each with its list index as its id, so an id
     * can be used directly as an index into this list.
     */
    private ArrayList<AdresseEntityAdapter> mineAdressList = new ArrayList<AdresseEntityAdapter>();
    private MineAreaAdressAdapter adapter;
    private AdresseEntityAdapter entityAdapter;

    public static final String INTENT_KEY_ADRESS_DATA = "adressData";
    private DataAddress dataAddressList;
    private int provicePosition = 0;
    private int cityPosition = 0;
    private int areaPosition = 0;

    private ArrayList<DataCity> cityAdress;
    private ArrayList<DataArea> areaAdress;
    private String areaName;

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
        setTitlebar(proviceName, getString(R.string.common_complete));
        // The caller must pass a valid province index in position. It and cityPosition are used
        // directly as list indexes into the parsed data.
        provicePosition = getIntent().getIntExtra("position", -1);
        cityPosition = getIntent().getIntExtra("cityPosition", 0);
        areaPosition = getIntent().getIntExtra("areaPosition", 0);
        String citysData = getString(R.string.citys);
        Gson gson = new Gson();
        dataAddressList = gson.fromJson(citysData, DataAddress.class);
        cityAdress = dataAddressList.get(provicePosition).city;
        areaAdress = cityAdress.get(cityPosition).area;
        for (int i = 0; i < areaAdress.size(); i++) {
            String name = areaAdress.get(i).name;
            // For example, a city with areas A, B and C gets entries with ids 0, 1 and 2.
            int id = i;
            entityAdapter = new AdresseEntityAdapter(name, id);
            mineAdressList.add(entityAdapter);
        }
        adapter = new MineAreaAdressAdapter(this, R.layout.my_adress_fragment_item, mineAdressList, areaPosition);
        mineAdressListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnTitlebarRight:
                Intent intent = new Intent();
                // The adapter's current id is used as an index into mineAdressList. This holds
                // because dataInit assigned the ids as list indexes.
                areaPosition = adapter.getCurrentId();
                areaName = mineAdressList.get(areaPosition).name;
                intent.putExtra("areaName", areaName);
                intent.putExtra("areaPosition", areaPosition);
                // Result code 1 is returned rather than RESULT_OK (-1), so the caller must test
                // for 1.
                setResult(1, intent);
                finish();
                break;
        }
    }
}
