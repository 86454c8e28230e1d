/*
 * Three-column province, city and area picker. The constructor loads the address tree once, fills
 * the province wheel and wires listeners: a province change reloads cities and areas, and a city
 * change reloads areas. cities holds the current province's city list and links showProvince to
 * showCity. updateAddress maps names back to indexes and goes through the same chain, and the
 * getters read each wheel's current text.
 */
package com.fentavik.view.citypicker;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.velmetia.middleplugin.utils.AssetFileReader;
import com.fentavik.utils.AddressHolder;
import com.fentavik.view.citypicker.entity.DataAddress;
import com.fentavik.view.citypicker.entity.DataArea;
import com.fentavik.view.citypicker.entity.DataCity;
import com.fentavik.view.citypicker.entity.DataPrivince;

import java.util.ArrayList;

/**
 * 省、市、区三级滚轮选择，数据取自AddressHolder或assets中的citys.json
 */
public class CityPicker extends LinearLayout {

    private ScrollerNumberPicker provincePicker, cityPicker, countryPicker;

    /**
     * Starts as an empty list, so every loop and size check below still works when neither the
     * cache nor the asset supplies data.
     */
    private DataAddress addressData = new DataAddress();
    /**
     * City list of the province now shown; showProvince replaces it and showCity reads it, so
     * showCity must run after showProvince for the same province.
     */
    private ArrayList<DataCity> cities = new ArrayList<DataCity>();

    public CityPicker(Context context) {
        this(context, null);
    }

    public CityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        loadAddress();

        provincePicker = addPicker();
        cityPicker = addPicker();
        countryPicker = addPicker();

        ArrayList<String> names = new ArrayList<String>();
        for (DataPrivince province : addressData) {
            names.add(province.name);
        }
        provincePicker.setData(names);
        showProvince(0, 0, 0);

        // 换省后城市和区县回到第一项，换市后区县回到第一项
        provincePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // endSelect fires on every release, even a tap that did not change the row, so
                // this also resets city and area to their first items.
                showProvince(id, 0, 0);
            }

            @Override
            public void selecting(int id, String text) {
            }
        });
        cityPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                showCity(id, 0);
            }

            @Override
            public void selecting(int id, String text) {
            }
        });
    }

    private ScrollerNumberPicker addPicker() {
        ScrollerNumberPicker picker = new ScrollerNumberPicker(getContext());
        // Zero width with weight 1 gives each of the three wheels an equal third.
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private void loadAddress() {
        DataAddress cached = AddressHolder.getAddress();
        // A non-empty list from AddressHolder wins; a null or empty one falls back to the bundled
        // citys.json asset.
        if (cached != null && cached.size() > 0) {
            addressData = cached;
            return;
        }
        String json = new AssetFileReader().readFile(getContext(), "citys.json");
        if (!TextUtils.isEmpty(json)) {
            addressData = new Gson().fromJson(json, DataAddress.class);
        }
    }

    private void showProvince(int provinceIndex, int cityIndex, int countryIndex) {
        provincePicker.setDefault(provinceIndex);
        cities = new ArrayList<DataCity>();
        // An index past the end or a province without a city list leaves cities empty, so both the
        // city and area wheels end up blank.
        if (provinceIndex < addressData.size() && addressData.get(provinceIndex).city != null) {
            cities = addressData.get(provinceIndex).city;
        }
        ArrayList<String> names = new ArrayList<String>();
        for (DataCity city : cities) {
            names.add(city.name);
        }
        cityPicker.setData(names);
        showCity(cityIndex, countryIndex);
    }

    private void showCity(int cityIndex, int countryIndex) {
        cityPicker.setDefault(cityIndex);
        ArrayList<String> names = new ArrayList<String>();
        if (cityIndex < cities.size() && cities.get(cityIndex).area != null) {
            for (DataArea area : cities.get(cityIndex).area) {
                names.add(area.name);
            }
        }
        // setData resets the selection to 0, so setDefault must come after it or countryIndex
        // would be lost.
        countryPicker.setData(names);
        countryPicker.setDefault(countryIndex);
    }

    public String getPrivinceName() {
        return provincePicker.getSelectedText();
    }

    public String getCityName() {
        return cityPicker.getSelectedText();
    }

    public String getCountryName() {
        return countryPicker.getSelectedText();
    }

    /**
     * 选中给定的省、市、区；名称不在数据中时选第一项
     */
    public void updateAddress(String prv, String city, String country) {
        // An unmatched name keeps index 0 at its level: if the province is found at 5 but the city
        // is not, the result is province 5, city 0, area 0.
        int provinceIndex = 0, cityIndex = 0, countryIndex = 0;
        for (int i = 0; i < addressData.size(); i++) {
            // The loops never break, so when a name appears twice the last match wins.
            if (addressData.get(i).name.equals(prv)) {
                provinceIndex = i;
                ArrayList<DataCity> list = addressData.get(i).city;
                for (int j = 0; list != null && j < list.size(); j++) {
                    if (list.get(j).name.equals(city)) {
                        cityIndex = j;
                        ArrayList<DataArea> areas = list.get(j).area;
                        for (int k = 0; areas != null && k < areas.size(); k++) {
                            if (areas.get(k).name.equals(country)) {
                                countryIndex = k;
                            }
                        }
                    }
                }
            }
        }
        showProvince(provinceIndex, cityIndex, countryIndex);
    }
}
