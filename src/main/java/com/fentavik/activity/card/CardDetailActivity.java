/*
 * Shows one exchanged business card and drives a single action button from the card's isRequestor
 * and state values. The card and a user id arrive as intent extras. onCreate reads them, finds the
 * views, and has initData fill the text fields and pick the button label: collect, cancel collect,
 * or agree to exchange. Clicks lead to toggling the collect flag, agreeing the exchange, dialing
 * the shown number, or opening a profile page chosen by identityType. The isCollected flag is read
 * by initData and toggleCardCollect and flipped by that request's callback. Agreeing opens the
 * edit page for a result, and an OK result is passed back to this page's caller with the card id.
 */
package com.fentavik.activity.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmetia.middleplugin.task.ExchangeCardResponse;
import com.velmetia.middleplugin.task.mode.ExchangeCardInfo;
import com.ky.keyiimageview.CircleImageView;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.image.ImageLoader;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.CollegeDetailActivity;
import com.fentavik.activity.ExpertDetailActivity;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.activity.login.BindMobileActivity;
import com.fentavik.utils.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class CardDetailActivity extends SideTransitionBaseActivity implements View.OnClickListener {
    private String tag = CardDetailActivity.class.getSimpleName();
    private CircleImageView facePhotoView;
    private TextView nameView;
    private TextView phoneView;
    private TextView emailView;
    private TextView unitView;
    private TextView submitView;
    private TextView tipView;
    private LinearLayout enterIndexLayout;
    /**
     * Starts empty. onCreate replaces it from the "userId" extra and finishes the page if it is
     * still empty. It is sent as targetUserId when toggling collect and passed to the edit page.
     */
    private String userId = "";
    /**
     * Read from the "com.fentavik.object" extra. initData, every click branch and onActivityResult
     * read its fields.
     */
    private ExchangeCardInfo cardInfo;
    /**
     * Set from cardInfo.isCollect in initData. After that it follows successful toggle responses
     * rather than the card object, which is never updated.
     */
    private boolean isCollected = false;

    /**
     * Overwrites isRequestor with 0 and state with 1 on the passed object before sending it.
     * Request code 0 is the value onActivityResult checks.
     */
    private void openEditCard(ExchangeCardInfo exchangeCardInfo) {
        exchangeCardInfo.isRequestor = 0;
        exchangeCardInfo.state = 1;
        Intent intent = new Intent();
        intent.putExtra("userId", this.userId);
        intent.putExtra("com.fentavik.object", exchangeCardInfo);
        intent.setClass(this, EditCardActivity.class);
        startActivityForResult(intent, 0);
    }

    /**
     * An expertType of 1 opens ExpertDetailActivity. Any other value loads AskExpertDetailActivity
     * by name. If that lookup throws, the exception is only printed and startActivity still runs.
     */
    private void openExpertDetail(String expertUserId, int expertType) {
        Intent intent = new Intent();
        intent.putExtra("type", expertType);
        intent.putExtra("id", expertUserId);
        if (expertType == 1) {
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

    private void openPersonalIndex(String userId, String showName, String compName, String facePhoto) {
        Intent intent = new Intent();
        intent.putExtra("userId", userId);
        intent.putExtra("showName", showName);
        intent.putExtra("compName", compName);
        intent.putExtra("facePhoto", facePhoto);
        intent.setClass(this, PersonalIndexActivity.class);
        startActivity(intent);
    }

    /**
     * Empty text fields leave the layout's own text in place. The button follows the pair
     * (isRequestor, state). With (1,2) or (0,2) it shows collect or cancel collect, depending on
     * isCollected, and the bar is shown. With (0,1) it shows agree exchange, the bar is hidden and
     * the tip is set. Any other pair returns with the button and bar untouched. A null cardInfo
     * changes nothing.
     */
    private void initData() {
        if (this.cardInfo != null) {
            if (!TextUtils.isEmpty(this.cardInfo.facePhoto)) {
                ImageLoader.getInstance().loadFaceImage(this.cardInfo.facePhoto, this.facePhotoView);
            }
            if (!TextUtils.isEmpty(this.cardInfo.userName)) {
                this.nameView.setText(this.cardInfo.userName);
            }
            if (!TextUtils.isEmpty(this.cardInfo.mobile)) {
                this.phoneView.setText(this.cardInfo.mobile);
            }
            if (!TextUtils.isEmpty(this.cardInfo.email)) {
                this.emailView.setText(this.cardInfo.email);
            }
            if (!TextUtils.isEmpty(this.cardInfo.compName)) {
                this.unitView.setText(this.cardInfo.compName);
            }
            // Any isCollect value other than 1, such as 0 or 2, counts as not collected.
            if (this.cardInfo.isCollect == 1) {
                this.isCollected = true;
            } else {
                this.isCollected = false;
            }
            if (this.cardInfo.isRequestor == 1 && this.cardInfo.state == 2) {
                if (!this.isCollected) {
                    this.submitView.setText(getString(R.string.collect_card));
                    this.submitView.setTextColor(getResources().getColor(R.color.white));
                    this.submitView.setBackgroundResource(R.drawable.shape_theme_color_border_red_bg_3dp);
                } else {
                    this.submitView.setText(getString(R.string.cancel_collect_card));
                    this.submitView.setTextColor(getResources().getColor(R.color.attached_word_color));
                    this.submitView.setBackgroundResource(R.drawable.shape_white_border_white_bg_3dp);
                }
            } else {
                if (this.cardInfo.isRequestor == 0 && this.cardInfo.state == 1) {
                    this.submitView.setText(getString(R.string.agree_exchange_card));
                    this.submitView.setTextColor(getResources().getColor(R.color.white));
                    this.submitView.setBackgroundResource(R.drawable.shape_theme_color_border_red_bg_3dp);
                    // The early return below skips the code after the if/else, which would make
                    // the bar visible again and clear the tip.
                    findViewById(R.id.ll_bottom_btn).setVisibility(View.GONE);
                    this.tipView.setText(getString(R.string.agree_exchange_card_tip));
                    return;
                }
                // Reached for pairs other than (1,2) and (0,1). For example, isRequestor 1 with
                // state 1 returns here, while (0,2) falls through to the collect labels.
                if (this.cardInfo.isRequestor != 0 || this.cardInfo.state != 2) {
                    return;
                }
                if (!this.isCollected) {
                    this.submitView.setText(getString(R.string.collect_card));
                    this.submitView.setTextColor(getResources().getColor(R.color.white));
                    this.submitView.setBackgroundResource(R.drawable.shape_theme_color_border_red_bg_3dp);
                } else {
                    this.submitView.setText(getString(R.string.cancel_collect_card));
                    this.submitView.setTextColor(getResources().getColor(R.color.attached_word_color));
                    this.submitView.setBackgroundResource(R.drawable.shape_white_border_white_bg_3dp);
                }
            }
            // This line is reached only by the two state-2 branches.
            findViewById(R.id.ll_bottom_btn).setVisibility(View.VISIBLE);
            this.tipView.setText("");
        }
    }

    /**
     * Runs after setTitleBarWithText has been given the card layout, so these lookups come from
     * that layout. The phone text, the submit button and the enter-index row all route to onClick.
     */
    private void initViews() {
        this.facePhotoView = findViewById(R.id.iv_facephoto);
        this.nameView = findViewById(R.id.tv_name);
        this.phoneView = findViewById(R.id.tv_phone);
        this.phoneView.setOnClickListener(this);
        this.emailView = findViewById(R.id.tv_email);
        this.unitView = findViewById(R.id.tv_unit);
        this.submitView = findViewById(R.id.tv_submit);
        this.submitView.setOnClickListener(this);
        this.tipView = findViewById(R.id.tv_tip);
        this.enterIndexLayout = findViewById(R.id.ll_enter_index);
        this.enterIndexLayout.setOnClickListener(this);
    }

    // Dials through the hidden ITelephony interface obtained by reflection
    private void dialPhone(String phoneNum) {
        Method method;
        try {
            // getITelephony is looked up on TelephonyManager itself. If the lookup fails, method
            // stays null and the dial is dropped after logging.
            method = TelephonyManager.class.getDeclaredMethod("getITelephony", (Class<?>[]) null);
            method.setAccessible(true);
        } catch (SecurityException e) {
            Logger.log(this.tag, "" + e);
            method = null;
        } catch (NoSuchMethodException e) {
            Logger.log(this.tag, "" + e);
            method = null;
        }
        if (method == null) {
            return;
        }
        try {
            // A null ITelephony object skips the dial.
            Object telephonyService = method.invoke(getSystemService(Context.TELEPHONY_SERVICE), (Object[]) null);
            if (telephonyService != null) {
                // dial is looked up on the runtime class of the returned service object. Every
                // failure here is only logged, so a tap on the number gives the user no feedback.
                telephonyService.getClass().getDeclaredMethod("dial", String.class).invoke(telephonyService, phoneNum);
            }
        } catch (IllegalArgumentException e) {
            Logger.log(this.tag, "" + e);
        } catch (IllegalAccessException e) {
            Logger.log(this.tag, "" + e);
        } catch (SecurityException e) {
            Logger.log(this.tag, "" + e);
        } catch (NoSuchMethodException e) {
            Logger.log(this.tag, "" + e);
        } catch (InvocationTargetException e) {
            Logger.log(this.tag, "" + e);
        }
    }

    private void openCollegeDetail(String collegeUserId) {
        Intent intent = new Intent(this, CollegeDetailActivity.class);
        intent.putExtra("id", collegeUserId);
        startActivity(intent);
    }

    private void openCollectList() {
        Intent intent = new Intent();
        intent.setClass(this, CardCollectListActivity.class);
        startActivity(intent);
    }

    private void openBindMobile() {
        Intent intent = new Intent();
        intent.setClass(this, BindMobileActivity.class);
        intent.putExtra("type", 3);
        startActivity(intent);
    }

    /**
     * Sends the opposite of the current flag: "0" when already collected and "1" when not. For
     * example, with isCollected false the request carries "1". On result 1 the callback sets the
     * flag to true and shows the cancel-collect look. Any other result leaves the flag and button
     * unchanged and is reported through broadcastNetException.
     */
    private void toggleCardCollect() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("collector", UserSession.getUserId());
        hashMap.put("targetUserId", this.userId);
        hashMap.put("isCollected", this.isCollected ? "0" : "1");
        SignedPostRequest signedPostRequest = new SignedPostRequest();
        signedPostRequest.setUrl(ApiConfig.getInstance().collectCardUrl);
        signedPostRequest.setParams(hashMap);
        signedPostRequest.setResponseClass(BaseResponse.class);
        TaskUtil.TaskThread startTask = TaskUtil.startTask(signedPostRequest, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int result, KyException cause, Bundle bundle) {
                // The loading indicator tied to this task is cleared first, on success and failure
                // alike.
                CardDetailActivity.this.cancelLoading();
                if (result == 1) {
                    if (CardDetailActivity.this.isCollected) {
                        CardDetailActivity.this.isCollected = false;
                        CardDetailActivity.this.submitView.setText(CardDetailActivity.this.getString(R.string.collect_card));
                        CardDetailActivity.this.submitView.setTextColor(CardDetailActivity.this.getResources().getColor(R.color.white));
                        CardDetailActivity.this.submitView.setBackgroundResource(R.drawable.shape_theme_color_border_red_bg_3dp);
                        return;
                    }
                    CardDetailActivity.this.isCollected = true;
                    CardDetailActivity.this.submitView.setText(CardDetailActivity.this.getString(R.string.cancel_collect_card));
                    CardDetailActivity.this.submitView.setTextColor(CardDetailActivity.this.getResources().getColor(R.color.attached_word_color));
                    CardDetailActivity.this.submitView.setBackgroundResource(R.drawable.shape_white_border_white_bg_3dp);
                    return;
                }
                CardDetailActivity.this.broadcastNetException(result, cause);
            }
        });
        // The indicator and tracking take the thread that startTask has already returned.
        showLoadingForThread(startTask);
        trackThread(startTask);
    }

    /**
     * Sends only the card id. On result 1 the ExchangeCardInfo from the response is what goes to
     * openEditCard, not this.cardInfo. A null response or null data ends the flow silently.
     */
    private void agreeExchange() {
        HashMap hashMap = new HashMap();
        hashMap.put("cardId", "" + this.cardInfo.cardId);
        final SignedPostRequest signedPostRequest = new SignedPostRequest();
        signedPostRequest.setUrl(ApiConfig.getInstance().agreeExchangeCardUrl);
        signedPostRequest.setParams(hashMap);
        signedPostRequest.setResponseClass(ExchangeCardResponse.class);
        TaskUtil.TaskThread startTask = TaskUtil.startTask(signedPostRequest, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int result, KyException cause, Bundle bundle) {
                CardDetailActivity.this.cancelLoading();
                if (result == 1) {
                    ExchangeCardResponse exchangeCardResponse = (ExchangeCardResponse) signedPostRequest.getResponse();
                    if (exchangeCardResponse != null) {
                        ExchangeCardInfo exchangeCardInfo = exchangeCardResponse.data;
                        if (exchangeCardInfo != null) {
                            CardDetailActivity.this.openEditCard(exchangeCardInfo);
                        }
                    }
                } else {
                    CardDetailActivity.this.broadcastNetException(result, cause);
                }
            }
        });
        showLoadingForThread(startTask);
        trackThread(startTask);
    }

    /**
     * The right-hand title text opens the collected-cards list.
     */
    @Override
    protected void onRightTextClicked() {
        super.onRightTextClicked();
        openCollectList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 (the edit page) returning RESULT_OK passes this card's id back to the
        // caller and closes this page. The caller uses the id to refresh its list.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            Intent result = new Intent();
            result.putExtra("id", this.cardInfo.cardId);
            setResult(RESULT_OK, result);
            finish();
        }
    }

    /**
     * Every branch reads cardInfo. For the enter-index row, identityType 1 opens the personal
     * index, 2 the expert page and 3 the college page, and other values do nothing. The submit
     * button uses the same (isRequestor, state) pairs as initData. (1,2) and (0,2) toggle collect,
     * and (0,1) agrees to the exchange. Other pairs do nothing, matching the button that initData
     * left untouched.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_enter_index) {
            int identityType = this.cardInfo.identityType;
            if (identityType == 1) {
                openPersonalIndex(this.cardInfo.userId, this.cardInfo.userName, this.cardInfo.compName, this.cardInfo.facePhoto);
            } else if (identityType == 2) {
                openExpertDetail(this.cardInfo.userId, this.cardInfo.expertType);
            } else if (identityType == 3) {
                openCollegeDetail(this.cardInfo.userId);
            }
        } else if (id != R.id.tv_phone) {
            if (id == R.id.tv_submit) {
                if (this.cardInfo.isRequestor == 1 && this.cardInfo.state == 2) {
                    toggleCardCollect();
                    return;
                }
                if (this.cardInfo.isRequestor == 0 && this.cardInfo.state == 1) {
                    // Agreeing needs a mobile number in the session. Without one, the bind-mobile
                    // page opens with type 3 and no request is sent.
                    if (TextUtils.isEmpty(UserSession.getMobile())) {
                        openBindMobile();
                        return;
                    } else {
                        agreeExchange();
                        return;
                    }
                } else if (this.cardInfo.isRequestor == 0 && this.cardInfo.state == 2) {
                    toggleCardCollect();
                    return;
                } else {
                    return;
                }
            } else {
                return;
            }
        } else {
            // Tapping the phone text dials the card's mobile field, even if that field is empty.
            dialPhone(this.cardInfo.mobile);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.userId = extras.getString("userId");
            this.cardInfo = (ExchangeCardInfo) extras.getSerializable("com.fentavik.object");
            if (TextUtils.isEmpty(this.userId)) {
                finish();
                return;
            }
            setTitleBarWithText("名片信息", R.layout.card_detail_activity_layout, "名片夹", false, 0);
            initViews();
            initData();
            return;
        }
        finish();
    }
}
