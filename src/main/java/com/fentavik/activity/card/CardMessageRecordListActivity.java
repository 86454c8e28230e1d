/*
 * Lists exchange-card records in a refreshable RecyclerView backed by CardRecordAdapter. A tapped
 * row first fetches that record by card id, then opens either the detail page or the edit page,
 * depending on the returned state. Both pages are started with request code 0. An OK result
 * carrying a nonzero "id" extra makes the adapter update that card and the list redraw.
 * FastClickGuard filters repeated taps before any request is sent.
 */
package com.fentavik.activity.card;

import android.content.Intent;
import android.os.Bundle;

import com.velmetia.middleplugin.task.ExchangeCardResponse;
import com.velmetia.middleplugin.task.mode.ExchangeCardInfo;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.TaskUtil;
import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.adapter.card.CardRecordAdapter;
import com.fentavik.utils.FastClickGuard;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

import java.util.HashMap;

public class CardMessageRecordListActivity extends SideTransitionBaseActivity {
    private MyRefreshRecyclerView recyclerView;
    private CardRecordAdapter adapter;

    private void openCardDetail(String userId, ExchangeCardInfo exchangeCardInfo) {
        Intent intent = new Intent();
        intent.putExtra("userId", userId);
        intent.putExtra("com.fentavik.object", exchangeCardInfo);
        intent.setClass(this, CardDetailActivity.class);
        startActivityForResult(intent, 0);
    }

    private void openEditCard(String userId, ExchangeCardInfo exchangeCardInfo) {
        Intent intent = new Intent();
        intent.putExtra("userId", userId);
        intent.putExtra("com.fentavik.object", exchangeCardInfo);
        intent.setClass(this, EditCardActivity.class);
        startActivityForResult(intent, 0);
    }

    /**
     * Builds a signed request with only the card id. userId is captured for the page opened from
     * the callback.
     */
    private void loadRecord(int cardId, final String userId) {
        HashMap hashMap = new HashMap();
        hashMap.put("cardId", "" + cardId);
        final SignedPostRequest signedPostRequest = new SignedPostRequest();
        signedPostRequest.setUrl(ApiConfig.getInstance().cardRecordDetailUrl);
        signedPostRequest.setParams(hashMap);
        signedPostRequest.setResponseClass(ExchangeCardResponse.class);
        // No loading indicator is shown for this request. A result other than 1 is reported
        // through broadcastNetException, and a null response or data does nothing.
        trackThread(TaskUtil.startTask(signedPostRequest, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int result, KyException cause, Bundle bundle) {
                if (result == 1) {
                    ExchangeCardResponse exchangeCardResponse = (ExchangeCardResponse) signedPostRequest.getResponse();
                    if (exchangeCardResponse != null) {
                        ExchangeCardInfo exchangeCardInfo = exchangeCardResponse.data;
                        if (exchangeCardInfo != null) {
                            // Only a received request still waiting for an answer opens the edit page
                            if (exchangeCardInfo.cardId == 0 || exchangeCardInfo.isRequestor != 0 || exchangeCardInfo.state != 1) {
                                // The routing, traced through these checks: cardId 0 opens
                                // nothing. isRequestor 0 with state 1 or state 2 opens the detail
                                // page, isRequestor 1 with state 1 opens the edit page, and
                                // isRequestor 1 with state 2 opens the detail page. Any other pair
                                // opens nothing.
                                if (exchangeCardInfo.cardId == 0 || exchangeCardInfo.isRequestor != 0 || exchangeCardInfo.state != 2) {
                                    if (exchangeCardInfo.cardId != 0 && exchangeCardInfo.isRequestor == 1 && exchangeCardInfo.state == 1) {
                                        CardMessageRecordListActivity.this.openEditCard(userId, exchangeCardInfo);
                                        return;
                                    }
                                    if (exchangeCardInfo.cardId != 0 && exchangeCardInfo.isRequestor == 1 && exchangeCardInfo.state == 2) {
                                        CardMessageRecordListActivity.this.openCardDetail(userId, exchangeCardInfo);
                                    }
                                    return;
                                }
                            }
                            // Reached only with a nonzero cardId, isRequestor 0 and a state of 1
                            // or 2.
                            CardMessageRecordListActivity.this.openCardDetail(userId, exchangeCardInfo);
                        }
                    }
                } else {
                    CardMessageRecordListActivity.this.broadcastNetException(result, cause);
                }
            }
        }));
    }

    private void openCollectList() {
        Intent intent = new Intent();
        intent.setClass(this, CardCollectListActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onRightTextClicked() {
        super.onRightTextClicked();
        openCollectList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data can be null or lack "id". Both cases leave the default of 0, which is ignored.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            int cardId = data.getIntExtra("id", 0);
            if (cardId != 0) {
                this.adapter.updateCard(cardId);
                // The adapter's data changes in updateCard, and the inner recycler's adapter is
                // then told to redraw every row.
                this.recyclerView.getAnimRFRecyclerView().getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitleBarWithText("交换名片记录", R.layout.single_recyclerview, "名片夹", false, 0);
        this.recyclerView = findViewById(R.id.rv_com_recyclerview);
        AnimRFLinearLayoutManager animRFLinearLayoutManager = new AnimRFLinearLayoutManager(this);
        this.recyclerView.setLayoutManager(animRFLinearLayoutManager);
        this.adapter = new CardRecordAdapter(this);
        this.adapter.setOnItemClickListener(new CardRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int cardId, String userId) {
                // Taps that FastClickGuard reports as too fast are dropped, so one tap sends one
                // record request.
                if (!FastClickGuard.isFastClick()) {
                    CardMessageRecordListActivity.this.loadRecord(cardId, userId);
                }
            }
        });
        this.adapter.initRecyclerView(this.recyclerView);
        // Called last, once the adapter and layout manager have been attached to the list.
        this.recyclerView.setRefresh(true);
    }
}
