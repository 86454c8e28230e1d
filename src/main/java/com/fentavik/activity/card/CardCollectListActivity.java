/*
 * Shows a pull-to-refresh list of collected cards and routes taps from the adapter to other
 * screens. Item type 1 opens a personal index with the card's name, company and photo, type 2
 * opens an expert detail screen chosen by photo type, and type 3 opens a college detail. The
 * adapter's dial callback places a call through a hidden telephony method reached by reflection. A
 * fast-click guard drops repeated taps before any screen opens.
 */
package com.fentavik.activity.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.fentavik.R;
import com.fentavik.activity.CollegeDetailActivity;
import com.fentavik.activity.ExpertDetailActivity;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.adapter.card.CardCollectAdapter;
import com.fentavik.utils.FastClickGuard;
import com.fentavik.utils.Logger;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CardCollectListActivity extends SideTransitionBaseActivity {

    private String tag = CardCollectListActivity.class.getSimpleName();

    private MyRefreshRecyclerView recyclerView;

    private CardCollectAdapter adapter;

    /**
     * Type 1 opens ExpertDetailActivity; any other value resolves the target class by name at run
     * time. The type and id are also passed as extras.
     */
    private void openDetail(String userId, int type) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("id", userId);
        if (type == 1) {
            intent.setClass(this, ExpertDetailActivity.class);
        } else {
            try {
                intent.setClass(this, Class.forName("com.fentavik.activity.AskExpertDetailActivity"));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        startActivity(intent);
    }

    /**
     * Passes the card's display fields as extras, so the personal index screen gets them through
     * the intent.
     */
    private void openPersonalIndex(String userId, String showName, String compName, String facePhoto) {
        Intent intent = new Intent();
        intent.putExtra("userId", userId);
        intent.putExtra("showName", showName);
        intent.putExtra("compName", compName);
        intent.putExtra("facePhoto", facePhoto);
        intent.setClass(this, PersonalIndexActivity.class);
        startActivity(intent);
    }

    // Dials through the hidden ITelephony service obtained by reflection.
    private void dialPhone(String phoneNum) {
        // Stays null if the getITelephony lookup throws, and the null check below then ends the
        // attempt without dialing.
        Method method = null;
        try {
            method = TelephonyManager.class.getDeclaredMethod("getITelephony");
            method.setAccessible(true);
        } catch (SecurityException e) {
            Logger.log(tag, "" + e);
        } catch (NoSuchMethodException e) {
            Logger.log(tag, "" + e);
        }
        if (method == null) {
            return;
        }
        try {
            // If the first lookup failed, the method has already returned above, so method is
            // set here.
            Object telephonyService = method.invoke(getSystemService(Context.TELEPHONY_SERVICE));
            // The dial method is looked up on the returned service object's own class and receives
            // the number unchanged. Every reflection failure in this block is only logged.
            if (null != telephonyService) {
                method = telephonyService.getClass().getDeclaredMethod("dial", String.class);
                method.invoke(telephonyService, phoneNum);
            }
        } catch (IllegalArgumentException e) {
            Logger.log(tag, "" + e);
        } catch (IllegalAccessException e) {
            Logger.log(tag, "" + e);
        } catch (SecurityException e) {
            Logger.log(tag, "" + e);
        } catch (NoSuchMethodException e) {
            Logger.log(tag, "" + e);
        } catch (InvocationTargetException e) {
            Logger.log(tag, "" + e);
        }
    }

    private void openCollegeDetail(String cid) {
        Intent intent = new Intent(this, CollegeDetailActivity.class);
        intent.putExtra("id", cid);
        startActivity(intent);
    }

    /**
     * Builds the list with a linear layout manager and wires the adapter's item and dial callbacks
     * before handing it the list.
     */
    private void initRecyclerView() {

        recyclerView = (MyRefreshRecyclerView) findViewById(R.id.rv_com_recyclerview);
        AnimRFLinearLayoutManager layoutManager = new AnimRFLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new CardCollectAdapter(this);
        adapter.setOnItemClickListener(new CardCollectAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int type, String userId, String showName, String compName, String facePhoto, int photoType) {
                // Taps that come too soon after the previous one are ignored.
                if (FastClickGuard.isFastClick()) {
                    return;
                }
                if (type == 1) {
                    openPersonalIndex(userId, showName, compName, facePhoto);
                } else if (type == 2) {
                    openDetail(userId, photoType);
                } else if (type == 3) {
                    openCollegeDetail(userId);
                }
            }

            @Override
            public void onDial(String phoneNum) {
                dialPhone(phoneNum);
            }
        });
        adapter.initRecyclerView(recyclerView);

        recyclerView.setRefresh(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the screen title text and the content layout.
        setTitleBar("名片夹", R.layout.card_collect_list_activity_layout, false, 0);
        initRecyclerView();
    }
}
