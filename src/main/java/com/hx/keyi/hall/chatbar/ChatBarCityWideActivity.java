/*
 * Lists city-wide chat bar broadcasts for a city taken from device location or picked by the user.
 * The location client starts in onCreate and reports every 3 s. Each result's city name, with 市
 * removed, is compared with preLocalAddress, and only a new value updates the title and reloads
 * the list through setUpView. Choosing a city in ChatBarSelectCityActivity sets userSelect, stops
 * location and reloads with that city; after that onStart no longer restarts location. Location is
 * stopped in onStop.
 */
package com.hx.keyi.hall.chatbar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.hall.chatbar.adapter.ChatBarCityWideAdapter;
import com.hx.keyi.pulltorefresh.view.PullToRefreshListView;
import com.hx.keyi.utils.LogUtils;
import com.fentavik.R;

/**
 * @功能描述：聊吧全城广播
 */
public class ChatBarCityWideActivity extends BaseActivity {

    // 地图相关
    public LocationClient mLocationClient;
    public MyLocationListener mMyLocationListener;

    private String TAG = ChatBarCityWideActivity.class.getSimpleName();
    
    PullToRefreshListView listView;
    ChatBarCityWideAdapter barListAdapter;

    /**
     * localAddress is the city the list is built for. preLocalAddress is the last city taken from
     * location, used to skip reloads when the city is unchanged.
     */
    public String localAddress = "";
    public String preLocalAddress = "";

    /**
     * Once a user has picked a city this is true, and onStart stops restarting location updates.
     */
    private boolean userSelect = false;

    /**
     * Set only when the located city name contained 市; it is passed to the city picker as
     * "locatecity".
     */
    private String locate = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatbar_city_wide_activity);
        initLocation();
        // initView creates the adapter that setUpView uses when a location result arrives.
        initView();
    }
    
    private void initLocation() {
        // 初始化地图
        mLocationClient = new LocationClient(this.getApplicationContext()); // 声明LocationClient类
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener); // 注册监听函数
        startLocaltion();
    }

    /**
     * 启动定位
     */
    private void startLocaltion() {
        LocationClientOption option = new LocationClientOption();
        // Battery-saving mode with a 3000 ms scan span gives repeated results. Each one passes
        // through onReceiveLocation.
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving); // 设置定位模式
        option.setCoorType("gcj02"); // 返回的定位结果使用gcj02坐标系
        option.setScanSpan(3000); // 设置发起定位请求的间隔时间为3000ms
        option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    public void initView() {
        listView = (PullToRefreshListView) findViewById(R.id.comPullToRefreshListView);
        // The adapter starts with an empty address; setUpView later gives it the real city and
        // triggers the first load.
        barListAdapter = new ChatBarCityWideAdapter(this, "");
        barListAdapter.initListView(listView);
    }
    
    public void setUpView(){
        // The address must be set before the refresh so the request uses the new city.
        barListAdapter.updateAddress(localAddress);
        barListAdapter.onRefresh(listView);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnTitlebarRight:
                Intent intent = new Intent(this, ChatBarSelectCityActivity.class);
                intent.putExtra("locatecity", locate);
                // Request code 0 is not checked in onActivityResult, which reacts only to the
                // result code and the "city" extra.
                startActivityForResult(intent, 0);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }
    
    @Override
    protected void onStart() {
        // Location restarts on return only while the city still comes from location, not from a
        // user choice.
        if (mLocationClient != null){
            if (!userSelect) {
                mLocationClient.start();
            }
        }
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.e(TAG, "resultCode = " + resultCode);
        if (resultCode == RESULT_OK && data != null) {
            String city = data.getStringExtra("city");
            LogUtils.e(TAG, "city = " + city);
            if (!TextUtils.isEmpty(city)) {
                userSelect = true;
                if (mLocationClient != null)
                    mLocationClient.stop();
                localAddress = city;
                setTitlebar(localAddress, getString(R.string.chat_bar_change_city));
                setUpView();
            }
        } else {
            // Clearing preLocalAddress when nothing is chosen makes the next location result count
            // as a change. For example, with "X" already loaded, "" differs from "X", so the title
            // and list are reloaded.
            preLocalAddress = "";
        }
    }

    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Receive Location
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                // GPS定位结果
                localAddress = location.getCity();
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                // 网络定位结果
                localAddress = location.getCity();
            }
            // Every 市 is removed, so a result such as 北京市 becomes 北京. Other location types leave
            // localAddress at its previous value.
            if (!TextUtils.isEmpty(localAddress)) {
                if (localAddress.contains("市")) {
                    localAddress = localAddress.replace("市", "");
                    locate = localAddress;
                }
            }
            // The title and list are reloaded only when the city differs from the last one loaded,
            // so the 3 s updates do not refresh an unchanged list.
            if (preLocalAddress != null && !preLocalAddress.equals(localAddress)) {
                preLocalAddress = localAddress;
                setTitlebar(localAddress, getString(R.string.chat_bar_change_city));
                setUpView();
            }
        }
    }

}
