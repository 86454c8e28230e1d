/*
 * Lists the colleges taking part in one fair, ten per request, and opens a college's fair page on
 * tap. CollegeAdapter gives MyRefreshRecyclerBaseAdapter the URL, response type, page key and fair
 * id for each request, returns rows from onRefreshData and binds them from mDataList. The fair id,
 * status and title read from the extras in onCreate are used later by the adapter and by
 * openDetail, so they are set before the list is wired. openDetail forwards the row's name, text,
 * photo and share link, together with the fair context, to FairCollegeDetailActivity.
 */
package com.fentavik.activity.action;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ky.syntask.image.ImageLoader;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.request.ApiConfig;
import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.protocol.data.FairCollegeListResponse;
import com.fentavik.protocol.data.mode.OnlineActionCollegeInfo;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * desc   :展会的高校院所列表，点击打开该高校院所在展会中的页面
 */
public class FairCollegeListActivity extends SideTransitionBaseActivity {

    private String fairId;
    private int status;
    /**
     * Initialised to empty but then overwritten from the extras, so it becomes null when
     * "com.fentavik.title" is missing.
     */
    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Only a null extras bundle closes the screen; the fair id itself is not checked here.
        if (bundle == null) {
            finish();
            return;
        }
        fairId = bundle.getString("com.fentavik.fairId");
        status = bundle.getInt("com.fentavik.status");
        title = bundle.getString("com.fentavik.title");
        setTitleBar("高校院所", R.layout.action_expert_list_activity, false, 0);

        MyRefreshRecyclerView recyclerView = (MyRefreshRecyclerView) findViewById(R.id.rv_com_recyclerview);
        recyclerView.setLayoutManager(new AnimRFLinearLayoutManager(this));
        new CollegeAdapter(this).initRecyclerView(recyclerView);
        recyclerView.setRefresh(true);
    }

    private void openDetail(OnlineActionCollegeInfo info) {
        Intent intent = new Intent(this, FairCollegeDetailActivity.class);
        intent.putExtra("title", info.companyName);
        intent.putExtra("com.fentavik.string", info.shareContent);
        intent.putExtra("shareImage", info.facePhoto);
        // FairCollegeDetailActivity closes itself when this value is empty, so a row without a
        // share URL opens and shuts at once.
        intent.putExtra("shareUrl", info.shareUrl);
        intent.putExtra("com.fentavik.fairId", fairId);
        intent.putExtra("com.fentavik.title", title);
        intent.putExtra("com.fentavik.status", status);
        intent.putExtra("userId", info.userName);
        startActivity(intent);
    }

    private class CollegeAdapter extends MyRefreshRecyclerBaseAdapter {

        CollegeAdapter(Context context) {
            super(context, context.getString(R.string.no_data_tip));
        }

        @Override
        public String onGetPageParameterKey() {
            // Key under which the base adapter sends the page in each request.
            return "pageIndex";
        }

        @Override
        public Class<? extends BaseResponse> onGetResponseType() {
            return FairCollegeListResponse.class;
        }

        @Override
        public String onGetUrl() {
            return ApiConfig.getInstance().fairCollegeListUrl;
        }

        @Override
        public ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int page) {
            FairCollegeListResponse listResponse = (FairCollegeListResponse) response;
            // The cast assumes the class named by onGetResponseType. A null response yields null
            // instead of throwing.
            return listResponse == null ? null : listResponse.data;
        }

        @Override
        public void onSetRequestParams(HashMap<String, String> params, int page) {
            // Building the value by concatenation turns a null fair id into the string "null".
            params.put("eId", "" + fairId);
            // Page size is fixed at 10. The page argument is not used here; only the fair id and
            // the size are added.
            params.put("pageSize", "10");
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CollegeHolder(mInflater.inflate(R.layout.fair_college_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            CollegeHolder holder = (CollegeHolder) viewHolder;
            // The cast relies on mDataList holding the OnlineActionCollegeInfo items that
            // onRefreshData returned.
            final OnlineActionCollegeInfo info = (OnlineActionCollegeInfo) mDataList.get(position);
            holder.nameView.setText(info.companyName);
            holder.descView.setText(info.shareContent);
            ImageLoader.getInstance().loadImageCached(info.facePhoto, holder.photoView);
            // A new listener is set on every bind, so a recycled row opens its current item,
            // captured here as the final info.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(info);
                }
            });
        }
    }

    /**
     * Static holder that finds the three views once per inflated row.
     */
    private static class CollegeHolder extends RecyclerView.ViewHolder {
        ImageView photoView;
        TextView nameView;
        TextView descView;

        CollegeHolder(View view) {
            super(view);
            photoView = (ImageView) view.findViewById(R.id.iv_fair_college_photo);
            nameView = (TextView) view.findViewById(R.id.tv_fair_college_name);
            descView = (TextView) view.findViewById(R.id.tv_fair_college_desc);
        }
    }
}
