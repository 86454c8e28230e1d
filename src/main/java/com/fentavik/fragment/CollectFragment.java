/*
 * Shows the user's saved-item counts by category in a two-column grid and, below it, a rotating
 * list of recommended items fetched from the server. Local counts come from a database query on a
 * background thread, which posts the result to messageHandler so the map and adapter are updated
 * on the handler's thread. Recommendations follow the cycle requestData → task callback →
 * handleResponse → one of the show methods, where an empty result loops back through handleEmpty
 * into requestData. Broadcasts, resume, login results and pull-to-refresh all feed into the same
 * two paths. The receiver registered in createView is removed in onDestroy.
 */
package com.fentavik.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import data.local.collect.CollectRecord;
import data.local.collect.dao.CollectDeleter;

import com.ky.syntask.exception.KyException;
import com.ky.syntask.image.ImageLoader;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.NetworkUtils;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.BaseActivity;
import com.fentavik.activity.InformationDetailActivity;
import com.fentavik.activity.ResultsAndDemandsDetailActivity;
import com.fentavik.activity.city.FairDetailActivity;
import com.fentavik.activity.collect.CollectActionsListActivity;
import com.fentavik.activity.collect.CollectCollegesListActivity;
import com.fentavik.activity.collect.CollectDemandsListActivity;
import com.fentavik.activity.collect.CollectExpertsListActivity;
import com.fentavik.activity.collect.CollectPolicysListActivity;
import com.fentavik.activity.collect.CollectResultsListActivity;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.collect.CollectTypeAdapter;
import com.fentavik.protocol.data.ChangeActionResponse;
import com.fentavik.protocol.data.ChangeDemandResponse;
import com.fentavik.protocol.data.ChangePolicyResponse;
import com.fentavik.protocol.data.ChangeProviderResponse;
import com.fentavik.protocol.data.mode.DemandInfo;
import com.fentavik.protocol.data.mode.FairAbsInfoNew;
import com.fentavik.protocol.data.mode.PolicyInfor;
import com.fentavik.protocol.data.mode.PolicyInforChange;
import com.fentavik.protocol.data.mode.ProviderInfo;
import com.fentavik.utils.DisplayUtils;
import com.fentavik.utils.FastClickGuard;
import com.fentavik.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Grid taps open the per-category saved lists, and row taps open detail screens. changeType and
 * emptyCount are shared by requestData, handleResponse and handleEmpty, so they must be read and
 * changed together.
 */
public class CollectFragment extends LazyBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * 当前推荐列表的类型：1 活动，2 政策，3 供需，4 服务机构
     */
    private int changeType = 0;

    /**
     * 连续返回空推荐列表的次数
     */
    private int emptyCount = 0;

    /**
     * Display names of the saved-item categories for the current channel. A grid position and a
     * record type both index into this array, so its order must match the cases in openCollectList
     * and messageHandler.
     */
    private String[] typeNames;

    private GridView typeGridView;

    private CollectTypeAdapter typeAdapter;

    private TextView headChangeView;

    private SwipeRefreshLayout refreshLayout;

    private LinearLayout guessListLayout;

    /**
     * Saved-item counts keyed by category display name, not by type number. The map is replaced by
     * messageHandler on every reload, never cleared in place.
     */
    private HashMap<String, Integer> typeCounts = new HashMap<>();

    /**
     * Registered on the host activity in createView and unregistered in onDestroy. Both calls use
     * getActivity(), so the pair must stay together.
     */
    private DeleteBroadcastReceiver receiver;

    /**
     * Inflated once in setupEmptyView and reused. The show methods' removeAllViews can detach it,
     * which is why the empty paths add it back after clearing the list.
     */
    private View emptyView;

    private ImageButton retryButton;

    private TextView noDataText;

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("CollectFragment", "===");
        // Only the layout is inflated here. Views are looked up later in initViews, which reads
        // rootView.
        rootView = inflater.inflate(R.layout.collect_fragment, container, false);

        //注册接收广播的receiver
        receiver = new DeleteBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.refresh.collect");
        intentFilter.addAction("action.refresh.collect_change");
        intentFilter.addAction("action.refresh.collect.type");
        // The receiver is held on the activity, not the fragment, so onDestroy must unregister it
        // on the same activity or it stays attached.
        getActivity().registerReceiver(receiver, intentFilter);
    }

    /**
     * Reacts to the three refresh actions registered in createView. A plain refresh reloads only
     * counts, collect_change also rebuilds categories and fetches new recommendations, and
     * collect.type swaps only the category names.
     */
    public class DeleteBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("action.refresh.collect")) { //更新收藏列表
                loadCollectFromDb();
            } else if (action.equals("action.refresh.collect_change")) { //刷新收藏分类和推荐列表
                loadCollectFromDb();
                // The channel can change with this broadcast, so category names and the
                // change-button visibility are recomputed before the next request.
                refreshTypes();

                if ("xkx".equals(UserSession.getAppChannel())) {
                    if (headChangeView != null) {
                        headChangeView.setVisibility(View.GONE);
                    }
                } else {
                    if (headChangeView != null) {
                        headChangeView.setVisibility(View.VISIBLE);
                    }
                }
                // Also advances changeType, so this broadcast shows the next category rather than
                // reloading the current one.
                requestData();
            } else if (action.equals("action.refresh.collect.type")) {
                // typeAdapter is created in initViews, so this action assumes the views were set
                // up before it arrives.
                typeAdapter.setTypes(loadTypeNames()); //更新列表
            }
        }
    }

    /**
     * Only sets visibility, text and icon; it does not attach emptyView to the list. The icon is
     * chosen by network state: no connection gives the no-service image, otherwise the no-data
     * image.
     */
    public void showEmptyState(String msg) {
        emptyView.setVisibility(View.VISIBLE);
        noDataText.setText(msg);
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            retryButton.setImageResource(R.drawable.ic_no_service);
        } else {
            retryButton.setImageResource(R.drawable.ic_no_data);
        }
    }

    /**
     * Maps a grid position to a saved-list screen: 0 results, 1 experts, 2 colleges, 3 demands, 4
     * actions, 5 policies. Any other position does nothing. Taps inside the FastClickGuard window
     * are dropped, and users without login info are sent to login instead.
     */
    public void openCollectList(int type) {
        if (FastClickGuard.isFastClick()) {
            return;
        }

        if (!UserSession.hasLoginInfo()) {
            openLogin();
            // openLogin uses request code 1, which onActivityResult checks to reload counts after
            // a successful login.
            return;
        }

        Class<? extends BaseActivity> clz = null;
        switch (type) {
            case 0:
                clz = CollectResultsListActivity.class;
                break;
            case 1:
                clz = CollectExpertsListActivity.class;
                break;
            case 2:
                clz = CollectCollegesListActivity.class;
                break;
            case 3:
                clz = CollectDemandsListActivity.class;
                break;
            case 4:
                clz = CollectActionsListActivity.class;
                break;
            case 5:
                clz = CollectPolicysListActivity.class;
                break;
        }

        if (clz != null) {
            openActivity(clz);
        }
    }

    @Override
    protected void initViews() {
        typeNames = loadTypeNames();
        typeGridView = (GridView) rootView.findViewById(R.id.gv_collect_type);
        // Set again in refreshTypes when the names are swapped, so both places must agree on the
        // column count.
        typeGridView.setNumColumns(2);
        typeAdapter = new CollectTypeAdapter(getActivity(), typeNames);
        typeGridView.setAdapter(typeAdapter);
        typeAdapter.setClickListener(new CollectTypeAdapter.ItemClickListener() {
            @Override
            public void click(int pos) {
                // The adapter position is passed straight through, so grid order must match the
                // switch in openCollectList.
                openCollectList(pos); //打开各个列表
            }
        });

        headChangeView = (TextView) rootView.findViewById(R.id.tv_collect_head_change);
        headChangeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickGuard.isFastClick()) {
                    return;
                }
                // Each tap advances changeType inside requestData and shows the next category.
                requestData();
            }
        });
        // In the xkx channel requestData always fetches demands, so a button that cycles
        // categories would have nothing to cycle.
        if ("xkx".equals(UserSession.getAppChannel())) {
            headChangeView.setVisibility(View.GONE);
        } else {
            headChangeView.setVisibility(View.VISIBLE);
        }

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.wrl_collect_refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setDistanceToTriggerSync(100);// 设置手指在屏幕下拉多少距离会触发下拉刷新
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        // Offsets are in pixels: the spinner starts at 100 and ends at 200, scaling from small.
        refreshLayout.setProgressViewOffset(true, 100, 200);

        guessListLayout = (LinearLayout) rootView.findViewById(R.id.ll_collect_guess_list);

        // Must run after guessListLayout is assigned, because setupEmptyView adds emptyView to it
        // and assigns retryButton, which the request callback uses.
        setupEmptyView();
    }

    @Override
    protected void loadData() {
        // Counts load asynchronously, and the first recommendation request starts at once without
        // waiting for them.
        loadCollectFromDb();

        requestData();
    }

    public void refreshTypes() {
       // The broadcast can arrive before initViews has run, when the grid and adapter do not exist
       // yet.
       if (typeGridView == null) {
           return;
       }
        typeNames = loadTypeNames();
        typeGridView.setNumColumns(2);
        typeAdapter.setTypes(typeNames);
        typeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from openLogin. After a successful login the user id is different,
        // so the saved-item query must run again.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                loadCollectFromDb();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in createView.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh advances to the next category. The spinner is stopped in the task
        // callback.
        requestData();
    }

    /**
     * The response class was chosen from changeType in requestData, so each cast holds only while
     * changeType still has the value it had when that request started. Type 0 or any unknown type
     * is ignored.
     */
    private void handleResponse(BaseResponse response) {
        switch (changeType) {
            case 1:
                showActions((ChangeActionResponse) response);
                break;

            case 2:
                showPolicies((ChangePolicyResponse) response);
                break;

            case 3:
                showDemands((ChangeDemandResponse) response);
                break;

            case 4:
                showProviders((ChangeProviderResponse) response);
                break;

            default:
                break;
        }
    }

    private void showActions(ChangeActionResponse response) {
        // An empty or missing result triggers another request. requestData advances to the next
        // category first, so the list moves on to other content. Once every category in the
        // rotation has come back empty, the empty view is shown instead.
        if (response == null || response.data == null || response.data.size() == 0) {
            handleEmpty();
            return;
        }
        // A non-empty batch ends the run of empty retries, so the next empty result starts
        // counting from zero again.
        emptyCount = 0;

        ArrayList<FairAbsInfoNew> list = response.data;
        int size = list.size();
        // The list is cleared only when there is something to replace it with, which also detaches
        // emptyView.
        if (size > 0) {
            guessListLayout.removeAllViews();
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < size; i++) {
            final FairAbsInfoNew item = list.get(i);

            View contentView = inflater.inflate(R.layout.fair_lv_item, null, false);

            ImageView voteHeadImg = (ImageView) contentView.findViewById(R.id.iv_fair_img);
            TextView voteTitle = (TextView) contentView.findViewById(R.id.tv_fair_title);
            TextView voteTime = (TextView) contentView.findViewById(R.id.tv_fair_time);
            TextView unit = (TextView) contentView.findViewById(R.id.tv_fair_unit);
            TextView joinNum = (TextView) contentView.findViewById(R.id.tv_fair_join_number);
            TextView flowerNum = (TextView) contentView.findViewById(R.id.tv_fair_flovers);
            TextView congratulationNum = (TextView) contentView.findViewById(R.id.tv_fair_congratulations);
            TextView status = (TextView) contentView.findViewById(R.id.tv_fair_status);
            View layout = contentView.findViewById(R.id.touch_helper_item);
            // The row layout is the old version's fair row too: show the program's views.
            contentView.findViewById(R.id.program_views).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.old_views).setVisibility(View.GONE);

            if (!TextUtils.isEmpty(item.eName)) {
                voteTitle.setText(item.eName);
            } else {
                voteTitle.setText("");
            }
            if (!TextUtils.isEmpty(item.sponsor)) {
                unit.setText(item.sponsor);
            } else {
                unit.setText("");
            }
            voteTime.setText(item.eTime);

            // Concatenating with an empty string makes this the CharSequence overload.
            // setText(int) would treat the number as a string resource id.
            joinNum.setText("" + item.joinNum);

            //调整图片大小
            ViewGroup.LayoutParams imgParams = voteHeadImg.getLayoutParams();
            // Image width is a third of the screen width with a 3:2 aspect ratio. For example, a
            // 1080-pixel screen gives 360 × 240.
            imgParams.width = DisplayUtils.getScreenWidth(getContext()) / 3;
            imgParams.height = imgParams.width * 2 / 3;
            voteHeadImg.setLayoutParams(imgParams);
            voteHeadImg.setVisibility(View.VISIBLE);

            flowerNum.setText("" + item.flowerNum);
            congratulationNum.setText("" + item.congratulationNum);

            ImageLoader.getInstance().loadImageCached(item.eLogo, voteHeadImg);
            // Status 2 and 3 both show the registration label in blue, 4 shows started and 5 shows
            // ended in the secondary colour. Other values keep the text and colour from the
            // inflated layout.
            switch (item.eStatus) {
                case 2:
                case 3:
                    status.setText(getResources().getString(R.string.action_status_registrate));
                    status.setTextColor(getResources().getColor(R.color.blue));
                    break;

                case 4:
                    status.setTextColor(getResources().getColor(R.color.attached_word_color));
                    status.setText(getResources().getString(R.string.action_status_starting));
                    break;

                case 5:
                    status.setTextColor(getResources().getColor(R.color.attached_word_color));
                    status.setText(getResources().getString(R.string.action_status_end));
                    break;

                default:
                    break;
            }

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFairDetail(item);
                }
            });

            guessListLayout.addView(contentView);
        }
    }

    private void showDemands(ChangeDemandResponse response) {
        if (response == null || response.data == null || response.data.size() == 0) {
            // In the xkx channel requestData always asks for demands, so a retry through
            // handleEmpty would only fetch the same category again. The empty view is shown at
            // once instead.
            if ("xkx".equals(UserSession.getAppChannel())) {
                guessListLayout.removeAllViews();
                showEmptyState(getString(R.string.no_data_tip));
                guessListLayout.addView(emptyView);
            } else {
                handleEmpty();
            }
            return;
        }
        emptyCount = 0;

        ArrayList<DemandInfo> list = response.data;
        int size = list.size();
        if (size > 0) {
            guessListLayout.removeAllViews();
        }

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < size; i++) {
            final DemandInfo item = list.get(i);
            View contentView = inflater.inflate(R.layout.demands_list_item, null, false);
            View layout = contentView.findViewById(R.id.touch_helper_item);
            TextView title = (TextView) contentView.findViewById(R.id.tv_demands_list_title);
            TextView city = (TextView) contentView.findViewById(R.id.tv_demands_list_adress);
            TextView price = (TextView) contentView.findViewById(R.id.tv_demands_list_price);
            // Province and city are joined with a space and no null check, so a missing part
            // appears as text in the row.
            city.setText(item.province + " " + item.city);
            title.setText(item.title);
            price.setText("¥" + item.price);
            Drawable drawable = null;
            // Demand types 1 to 4 get their own icon. Any other type leaves drawable null and
            // falls through to clearing the icons.
            switch (item.demandType) {
                case 1:
                    drawable = getResources().getDrawable(R.drawable.ic_problem_require);
                    break;
                case 2:
                    drawable = getResources().getDrawable(R.drawable.ic_investment_require);
                    break;
                case 3:
                    drawable = getResources().getDrawable(R.drawable.ic_consultation_require);
                    break;
                case 4:
                    drawable = getResources().getDrawable(R.drawable.ic_patent_require);
                    break;
            }
            // 需要在使用前设置 Drawable 的边界，否则无法显示
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                // setCompundDrawables (Drawable left, Drawable top, Drawable right, Drawable bottom) 设置相对于文本内容的位置
                title.setCompoundDrawables(drawable, null, null, null);
                //设置 Drawable 与 Text 间的间隔
                title.setCompoundDrawablePadding(10);
            } else {
                title.setCompoundDrawables(null, null, null, null);
            }

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDemandDetail(item);
                }
            });

            guessListLayout.addView(contentView);
        }
    }

    private void showPolicies(ChangePolicyResponse response) {
        if (response == null || response.data == null || response.data.size() == 0) {
            handleEmpty();
            return;
        }
        emptyCount = 0;

        ArrayList<PolicyInforChange> list = response.data;
        int size = list.size();
        if (size > 0) {
            guessListLayout.removeAllViews();
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < size; i++) {
            final PolicyInforChange item = list.get(i);
            View contentView = inflater.inflate(R.layout.policy_list_item, null, false);
            View layout = contentView.findViewById(R.id.touch_helper_item);
            TextView title = (TextView) contentView.findViewById(R.id.tv_policy_list_title);
            TextView agencyName = (TextView) contentView.findViewById(R.id.tv_policy_list_agency_name);
            title.setText(item.title);
            agencyName.setText(item.source);

            // Every policy row gets the same icon, so no type check is needed.
            Drawable drawable = getResources().getDrawable(R.drawable.ic_policy_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // setCompundDrawables (Drawable left, Drawable top, Drawable right, Drawable bottom) 设置相对于文本内容的位置
            title.setCompoundDrawables(drawable, null, null, null);
            //设置 Drawable 与 Text 间的间隔
            title.setCompoundDrawablePadding(10);

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPolicyDetail(item);
                }
            });

            guessListLayout.addView(contentView);
        }
    }

    private void showProviders(ChangeProviderResponse response) {
        if (response == null || response.data == null || response.data.size() == 0) {
            handleEmpty();
            return;
        }
        emptyCount = 0;

        ArrayList<ProviderInfo> list = response.data;
        int size = list.size();
        if (size > 0) {
            guessListLayout.removeAllViews();
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < size; i++) {
            final ProviderInfo item = list.get(i);

            View contentView = inflater.inflate(R.layout.technology_services_item_layout, null, false);
            View itemLayout = contentView.findViewById(R.id.ll_item);
            ImageView headImage = (ImageView) contentView.findViewById(R.id.iv_tec_service_img);
            TextView providerName = (TextView) contentView.findViewById(R.id.tv_tec_company_name);
            TextView serviceType = (TextView) contentView.findViewById(R.id.tv_tec_service_type);

            // A null entry still adds a row, but the row keeps its inflated defaults and has no
            // click handler.
            if (item != null) {
                ImageLoader.getInstance().loadImageCached(item.facePhoto, headImage);

                providerName.setText(item.companyName);
                serviceType.setText(item.serviceRecom);

                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openProviderDetail(item);
                    }
                });
            }

            guessListLayout.addView(contentView);
        }
    }

    private void openDemandDetail(DemandInfo item) {
        if (item == null) {
            return;
        }
        Intent intent = new Intent(getContext(), ResultsAndDemandsDetailActivity.class);
        // The id is passed as a String, and type 1 selects demand mode in the shared
        // results-and-demands detail screen.
        intent.putExtra("id", item.id + "");
        intent.putExtra("type", 1);
        intent.putExtra("com.fentavik.content", item);
        startActivity(intent);
    }



    private void openFairDetail(FairAbsInfoNew fairInfo) {
        if (fairInfo == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(getContext(), FairDetailActivity.class);
        // The fair id is sent as a String, while the status stays an int.
        intent.putExtra("com.fentavik.fairId", fairInfo.eId + "");
        intent.putExtra("com.fentavik.title", fairInfo.eName);
        intent.putExtra("com.fentavik.status", fairInfo.eStatus);
        startActivity(intent);
    }

    private void openPolicyDetail(PolicyInforChange item) {
        if (item == null) {
            return;
        }
        // The detail screen receives a PolicyInfor, so the change-list item is copied field by
        // field and given the current session's channel and user ids.
        PolicyInfor policyInfor = new PolicyInfor();
        policyInfor.id = item.id;
        policyInfor.pics = item.pics;
        policyInfor.source = item.source;
        policyInfor.time = item.time;
        policyInfor.title = item.title;
        policyInfor.channelUserId = UserSession.getChannelUserId();
        policyInfor.channelId = UserSession.getChannelId();
        policyInfor.yunId = UserSession.getYunId();
        Intent intent = new Intent();
        intent.putExtra("id", item.id);
        intent.putExtra("type", "policy");
        intent.putExtra("com.fentavik.content", policyInfor);
        intent.setClass(getContext(), InformationDetailActivity.class);
        startActivity(intent);
    }

    private void openProviderDetail(ProviderInfo item) {
        try {
            Intent intent = new Intent();
            // The target activity is looked up by name at run time. If the lookup or the launch
            // throws, the exception is only printed and the tap has no effect.
            Class clz = Class.forName("com.fentavik.activity.TecServiceCompanyActivity");
            intent.setClass(getActivity(), clz);
            // item is non-null here because the click listener is attached only when the item is
            // non-null.
            intent.putExtra("com.fentavik.int", item.id);
            intent.putExtra("serviceRecom", item.serviceRecom);
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openActivity(Class<? extends BaseActivity> clz) {
        Intent intent = new Intent(getContext(), clz);
        startActivity(intent);
    }

    /**
     * Cycles changeType through 1, 2, 3 and back to 1. Starting from the initial 0, the first
     * request uses 1. A value of 3 or more always resets to 1.
     */
    private void advanceType() {
        if (changeType >= 3) {
            changeType = 1;
        } else {
            changeType++;
        }
    }

    /**
     * Retries until three consecutive batches are empty. Counts 1 and 2 call requestData again;
     * count 3 resets the counter and shows the empty view. Because requestData advances the type
     * first, each retry asks for a different category.
     */
    private void handleEmpty() {
        if (++emptyCount < 3) {
            requestData();
            return;
        }
        emptyCount = 0;
        // Clearing first ensures emptyView has no parent before it is added, since addView fails
        // for a view that is already attached.
        guessListLayout.removeAllViews();
        showEmptyState(getString(R.string.no_data_tip));
        guessListLayout.addView(emptyView);
    }

    /**
     * Uses the default name array, or the qixia array in the xkx channel. The receiver, initViews
     * and refreshTypes all call this so names always follow the current channel.
     */
    private String[] loadTypeNames() {
        String[] typeNames = getResources().getStringArray(R.array.collect_type_name_array);
        if ("xkx".equals(UserSession.getAppChannel())) {
            typeNames = getResources().getStringArray(R.array.qixia_collect_type_name_array);
        }
        return typeNames;
    }

    /**
     * Created with the looper of the thread that constructs the fragment, so the callback and
     * adapter update run there and not on the worker thread started in loadCollectFromDb.
     */
    Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // What 0 carries a non-empty record list, what 1 means nothing was found and counts
            // reset to an empty map. Any other code returns before the adapter is touched.
            switch (message.what) {
                case 0:
                    @SuppressWarnings("unchecked")
                    List<CollectRecord> collects = (List<CollectRecord>) message.obj;
                    typeCounts = new HashMap<>();
                    for (CollectRecord record : collects) {
                        String name = "";

                        // Types 0 to 5 index typeNames, so the active array needs at least six
                        // entries once such records exist. Type 2 uses a fixed colleges label in
                        // xkx, type 13 uses the research-platform label, and any other type is
                        // counted under the empty name.
                        switch (record.type) {
                            case 0:
                                name = typeNames[0];
                                break;
                            case 1:
                                name = typeNames[1];
                                break;
                            case 2:
                                if ("xkx".equals(UserSession.getAppChannel())) {
                                    name = getString(R.string.type_colleges);
                                } else {
                                    name = typeNames[2];
                                }
                                break;
                            case 3:
                                name = typeNames[3];
                                break;
                            case 4:
                                name = typeNames[4];
                                break;
                            case 5:
                                name = typeNames[5];
                                break;
                            case 13:
                                name = getString(R.string.research_platform);
                                break;
                        }
                        // Counts by display name. For example, records of types 0, 0 and 3 give
                        // typeNames[0] → 2 and typeNames[3] → 1.
                        if (typeCounts != null && typeCounts.get(name) != null) {
                            typeCounts.put(name, typeCounts.get(name) + 1);
                        } else {
                            typeCounts.put(name, 1);
                        }
                        Logger.log("handleMessage", "channelId==" + record.channelId + "type===" + record.type + " count===" + typeCounts.get(name) + "name:" + name);
                    }
                    break;

                case 1:
                    typeCounts = new HashMap<>();
                    break;

                default:
                    return false;
            }
            updateAdapter();
            // Returning false lets the Handler's own handleMessage run too.
            return false;
        }
    });

    /**
     * Starts a new thread on each call, so several reloads can overlap. Each posts its own
     * message, and the last one handled decides the counts shown.
     */
    private void loadCollectFromDb() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CollectDeleter db = new CollectDeleter(getContext());
                // 按渠道和用户查询本地收藏
                String selection = "channelId=? and userId=?";
                // Rows are filtered by the current channel and user id, so counts change when the
                // login changes.
                String[] selectionArgs = {UserSession.getAppChannel(), UserSession.getUserId()};
                List<CollectRecord> collects = db.query(null, selection, selectionArgs, null, null, null, null);

                if (collects != null && collects.size() > 0) {
                    Message msg = messageHandler.obtainMessage();
                    msg.what = 0;
                    msg.obj = collects;
                    msg.sendToTarget();
                } else {
                    Message msg = messageHandler.obtainMessage();
                    msg.what = 1;
                    msg.sendToTarget();
                }
            }
        }).start();
    }

    private void requestData() {
        // Advancing happens before the xkx override, so in that channel changeType is forced to 3
        // for every request regardless of the cycle.
        advanceType();

        HashMap<String, String> request  = new HashMap<>();
        final SignedPostRequest task = new SignedPostRequest();

        if ("xkx".equals(UserSession.getAppChannel())) {
            changeType = 3;
        }
        // This switch sets both the URL and the response class. handleResponse later casts by the
        // same changeType, so the two switches must stay in step.
        switch (changeType) {
            case 1:
                task.setUrl(ApiConfig.getInstance().changeActionUrl);//获取活动
                task.setResponseClass(ChangeActionResponse.class);
                break;

            case 2:
                task.setUrl(ApiConfig.getInstance().changePolicyUrl); //获取政策
                task.setResponseClass(ChangePolicyResponse.class);
                break;

            case 3:
                task.setUrl(ApiConfig.getInstance().changeDemandUrl);
                task.setResponseClass(ChangeDemandResponse.class);//获取供需
                break;

            case 4:
                task.setUrl(ApiConfig.getInstance().changeProviderUrl);//获取服务机构
                task.setResponseClass(ChangeProviderResponse.class);
                break;

            default:
                break;
        }
        // The request carries no parameters of its own.
        task.setParams(request);
        TaskUtil.TaskThread taskThread = TaskUtil.startTask(task, new TaskUtil.TaskCallback() {

            @Override
            public void onComplete(int taskStatus, KyException e, Bundle result) {
                // The spinner is stopped on both success and failure so a failed pull-to-refresh
                // does not stay spinning.
                cancelTask();
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // Status 1 counts as success. On failure the empty retry counter resets and the
                // error message is shown in the empty state.
                if (taskStatus == 1) {
                    handleResponse((BaseResponse) task.getResponse());
                } else {
                    emptyCount = 0;
                    handleNetException(taskStatus, e);
                    showEmptyState(e.getMessage());
                }

                // Re-enables the retry button that its click handler disabled, so a retry cannot
                // start a second request while one is in flight.
                retryButton.setClickable(true);
            }

        });

        // The thread is registered with the base class before it is run.
        addThread(taskThread);
        runTask(taskThread);
    }

    private void setupEmptyView() {
        emptyView = getActivity().getLayoutInflater().inflate(R.layout.pull_to_refresh_empty, null, false);
        RelativeLayout content = (RelativeLayout) emptyView.findViewById(R.id.rl_no_data);
        retryButton = (ImageButton) emptyView.findViewById(R.id.imageButton1);

        // The no-data block sits a sixth of the screen height from the top. For example, a
        // 1920-pixel screen gives a 320-pixel margin.
        int top = DisplayUtils.getScreenHeight(getContext()) / 6;

        // The cast requires rl_no_data to be a direct child of a LinearLayout in the empty layout.
        LinearLayout.LayoutParams contentParam = (LinearLayout.LayoutParams) content.getLayoutParams();
        contentParam.setMargins(0, top, 0, 0);
        content.setLayoutParams(contentParam);

        noDataText = (TextView) emptyView.findViewById(R.id.no_data);
        emptyView.setVisibility(View.GONE);
        // The retry moves on to the next category, like the change button.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryButton.setClickable(false);
                requestData();
            }
        });
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Added hidden at full size, so the list starts with an invisible placeholder until real
        // rows replace it.
        guessListLayout.addView(emptyView, params);
    }

    private void updateAdapter() {
        // The adapter receives the map built in messageHandler, which is replaced on every reload
        // rather than changed in place.
        typeAdapter.setTypeCounts(typeCounts);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads counts each time the fragment returns, so changes made in the saved-list screens
        // show up here.
        loadCollectFromDb();
    }

    private void openLogin() {
        Intent intent = new Intent(getContext(), LoginActivity.class);
        // Request code 1 is the value onActivityResult checks.
        startActivityForResult(intent, 1);
    }
}
