/*
 * Provides a picker view with two wheels, one for province and one for city. The constructor loads
 * address data from AddressHolder if it already holds entries; otherwise it parses citys.json from
 * assets with Gson. It then flattens the data into a list of province names, a list of city names
 * per province and maps from name to id. onFinishInflate inflates the wheels into this layout and
 * fills them, so setSelection and the name getters need inflation to have happened first. Each
 * finished scroll posts a message to a Handler, which calls the SelectingListener on the thread
 * that created the view.
 */
package com.fentavik.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.velmetia.middleplugin.utils.AssetFileReader;
import com.fentavik.R;
import com.fentavik.utils.AddressHolder;
import com.fentavik.view.citypicker.ScrollerNumberPicker;
import com.fentavik.view.citypicker.entity.DataAddress;
import com.fentavik.view.citypicker.entity.DataCity;
import com.fentavik.view.citypicker.entity.DataPrivince;

import java.util.ArrayList;
import java.util.HashMap;

public class RegionPicker extends LinearLayout {
    /**
     * 省,市
     */
    private ScrollerNumberPicker provincePicker, cityPicker;
    /**
     * Last settled wheel positions; starting at -1 makes the first finished scroll always count as
     * a change.
     */
    private int provinceIndex = -1, cityIndex = -1;

    private Context context;
    private DataAddress addressData;
    private ArrayList<String> provinceList = new ArrayList<String>();
    private HashMap<String, ArrayList<String>> cityList = new HashMap<String, ArrayList<String>>();
    private HashMap<String, String> provinceIdMap = new HashMap<String, String>();
    /**
     * Keyed by city name alone across all provinces, so when two provinces have a city with the
     * same name, the later province's id replaces the earlier one.
     */
    private HashMap<String, String> cityIdMap = new HashMap<String, String>();

    /**
     * 选中的省、市
     */
    private String province = "", city = "";

    /**
     * 返回地址
     */
    public String getPrivinceName() {
        province = provincePicker.getSelectedText();
        return province;
    }

    public String getCityName() {
        city = cityPicker.getSelectedText();
        return city;
    }

    /**
     * Looks up the stored id string and parses it; a name not in the map yields null, and
     * Integer.parseInt then throws NumberFormatException.
     */
    public int getProvinceCode(String prvName) {
        return Integer.parseInt(provinceIdMap.get(prvName));
    }

    public int getCityCode(String cityName) {
        return Integer.parseInt(cityIdMap.get(cityName));
    }

    public RegionPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        getaddressinfo();
    }

    public RegionPicker(Context context) {
        super(context);
        this.context = context;
        getaddressinfo();
    }

    /**
     * 根据参数在集合中查找相应的索引
     */
    private int indexOf(ArrayList<String> data, String val) {
        // Returns 0 for a match at the start, for no match, for a null list and for an empty
        // value; for ["A","B","C"], "C" gives 2 and "D" gives 0.
        int index = 0;
        if (!(data != null && !TextUtils.isEmpty(val))) {
            return index;
        }
        int size = data.size();
        for (int i = 0; i < size; i++) {
            if (val.equals(data.get(i))) {
                index = i;
                break;
            }
        }
        return index;
    }

    public void setSelection(String prv, String city) {
        // The wheels only exist after onFinishInflate, so calls made before inflation are ignored.
        if (provincePicker == null || cityPicker == null) {
            return;
        }
        int provinceIndex = indexOf(provinceList, prv);
        // If prv is unknown, cityList.get(prv) is null, so the city index falls back to 0 and the
        // wheel is filled with the first province's cities.
        int cityIndex = indexOf(cityList.get(prv), city);

         provincePicker.setData(provinceList);
         cityPicker.setData(cityList.get(provinceList.get (provinceIndex)));

        provincePicker.setDefault(provinceIndex);
        cityPicker.setDefault(cityIndex);
    }

    /**
     * 从assest获取json文件数据
     */
    // 获取地址信息
    private void getaddressinfo() {
        addressData = AddressHolder.getAddress();
        String jsondata = "";
        // Assets are read only when the shared holder returns null or an empty list, so an address
        // list that is already loaded gets reused.
        if (addressData == null || addressData.size() <= 0) {
            try {
                jsondata = new AssetFileReader().readFile(context, "citys.json");
            } catch (IndexOutOfBoundsException e) {
            }
            // If reading failed or the file was empty, addressData keeps whatever the holder
            // returned, and the conversion below then adds nothing.
            if (!TextUtils.isEmpty(jsondata)) {
                Gson gson = new Gson();
                addressData = gson.fromJson(jsondata, DataAddress.class);
            }
        }
        getPrivinceCityCountryData();// 获取地址
    }

    /**
     * 选择地址的监听
     */
    public interface SelectingListener {
        public void selected(boolean selected);
    }

    private SelectingListener listener;

    public void setOnSelectingListener(SelectingListener listener) {
        this.listener = listener;
    }

    /**
     * 获取省市数据
     */
    public void getPrivinceCityCountryData() {
        if (addressData == null) {
            return;
        }
        // The lists and maps are only appended to and never cleared, so calling this again after
        // construction adds each province name to provinceList a second time.
        int size = addressData.size();
        for (int i = 0; i < size; i++) {
            DataPrivince dataPrivince = addressData.get(i);
            if (dataPrivince == null) {
                continue;
            }
            String provinceName = dataPrivince.name;
            provinceList.add(provinceName);
            ArrayList<DataCity> dataCityList = dataPrivince.city;
            // A province with no city list is still shown on the wheel, but it gets no entry in
            // cityList or provinceIdMap, since the puts below are skipped.
            if (dataCityList == null) {
                continue;
            }
            int citysize = dataCityList.size();
            ArrayList<String> cityNames4Province = new ArrayList<String>();
            for (int cityIndex = 0; cityIndex < citysize; cityIndex++) {
                DataCity dataCity = dataCityList.get(cityIndex);
                if (dataCity == null) {
                    continue;
                }
                String cName = dataCity.name;
                cityNames4Province.add(cName);
                cityIdMap.put(cName, dataCity.id + "");
            }
            String pId = dataPrivince.id + "";
            provinceIdMap.put(provinceName, pId);
            cityList.put(provinceName, cityNames4Province);
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.region_picker, this);
        provincePicker = (ScrollerNumberPicker) findViewById(R.id.province);
        cityPicker = (ScrollerNumberPicker) findViewById(R.id.city);
        // 省城数据初始化
         provincePicker.setData(provinceList);
         provincePicker.setDefault(0);
        // Filling the city wheel from provinceList.get(0) requires at least one province to have
        // been loaded.
        cityPicker.setData(cityList.get(provinceList.get(0)));
        cityPicker.setDefault(0);

        provincePicker
                .setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
                    @Override
                    public void endSelect(int id, String text) {
                        // 此处为滚动选中之后的结果
                        if (text.equals("") || text == null) {
                            return;
                        }
                        // When the province changes, the city wheel is refilled with that
                        // province's cities and reset to its first entry; the refill is skipped
                        // while the city wheel shows no text.
                        if (provinceIndex != id) {
                            String selectCity =  cityPicker.getSelectedText();
                            if (selectCity == null || selectCity.equals("")) {
                                return;
                            }
                            // 给市添加数据
                             cityPicker.setData(cityList.get(provinceList.get(id)));
                             cityPicker.setDefault(0);
                            int lenCity = Integer
                                    .valueOf( provincePicker .getListSize());
                            // If the reported position exceeds the wheel's size, the province
                            // wheel is moved to its last entry; for example, 34 entries gives
                            // index 33.
                            if (id > lenCity) {
                                 provincePicker.setDefault(lenCity - 1);
                            }

                        }
                        provinceIndex = id;
                        // 发消息，通知监听器
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void selecting(int id, String text) {
                    }
                });
        cityPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                if (text.equals("") || text == null) {
                    return;
                }
                if (cityIndex != id) {
                    String selectPrv = provincePicker.getSelectedText();
                    if (selectPrv == null || selectPrv.equals("")) {
                        return;
                    }
                    int lenCity = Integer
                            .valueOf(cityPicker
                                    .getListSize());
                    // Applies the same bounds guard as the province wheel, using the city list
                    // size.
                    if (id > lenCity) {
                        cityPicker.setDefault(lenCity - 1);
                    }
                }
                cityIndex = id;
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }

            @Override
            public void selecting(int id, String text) {

            }
        });
    }

    /**
     * 在主线程中通知选择监听器
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // new Handler() binds to the Looper of the thread that creates the view, normally the main
        // thread, so listener.selected runs there; only what == 1 triggers it.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (listener != null)
                        listener.selected(true);
                    break;
            }
        }
    };
}
