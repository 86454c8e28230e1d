/*
 * Shows one kind of a college's records in a paging RecyclerView, picked once by the type given at
 * construction: 1 for achievements, 2 for experts, 3 for research institutes. The same type switch
 * picks the request URL, the response class and the view holder, so every hook must agree on it;
 * any other type gives null from each of them. onSetRequestParams adds the college ids and a page
 * size of ten, and onRefreshData takes the data list out of the parsed response. onBindViewHolder
 * casts each mDataList entry to the row class for the type and fills the holder. Tapping a row
 * opens the matching detail activity.
 */
package com.fentavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ky.syntask.image.ImageLoader;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.CollegeResearchDetailActivity;
import com.fentavik.activity.ExpertDetailActivity;
import com.fentavik.activity.ResultsAndDemandsDetailActivity;
import com.fentavik.holder.AchievementViewHolder;
import com.fentavik.holder.ExpertViewHolder;
import com.fentavik.holder.MechanismViewHolder;
import com.fentavik.protocol.data.AchievementListResponse;
import com.fentavik.protocol.data.ResExpertResponse;
import com.fentavik.protocol.data.ResearchInstituteResponse;
import com.fentavik.protocol.data.ResearchInstituteResponse.ResearchInstituteInfor;
import com.fentavik.protocol.data.mode.AchievementInfo;
import com.fentavik.protocol.data.mode.ResExpertInfo;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class CollegeListAdapter extends MyRefreshRecyclerBaseAdapter {

    /**
     * Sent as collegeUserId with every page request and passed on to the research institute detail
     * screen.
     */
    private String userId;
    /**
     * Fixed for the adapter's lifetime; the create, bind, URL and response hooks all switch on it,
     * so it must stay the same while rows exist or holders and items would be cast to classes of
     * another type.
     */
    private int type;
    /**
     * Sent as a decimal string under the collegeId key.
     */
    private int collegeId;

    public CollegeListAdapter(Context context, String userId, int type, int collegeId) {
        super(context, context.getString(R.string.no_data_tip));
        this.userId = userId;
        this.type = type;
        this.collegeId = collegeId;
    }

    /**
     * Each text is set or cleared, so a recycled row shows nothing from its previous expert; a
     * null info leaves the row as it was, old click listener included.
     */
    private void bindExpert(ExpertViewHolder holder, final ResExpertInfo info) {
        if (info != null) {
            if (!TextUtils.isEmpty(info.showName)) {
                holder.nameView.setText(info.showName);
            } else {
                holder.nameView.setText("");
            }

            if (!TextUtils.isEmpty(info.subject)) {
                holder.worksView.setText(info.subject);
            } else {
                holder.worksView.setText("");
            }

            // The address row is hidden only when both province and city are empty; otherwise the
            // two are joined with one space.
            if (!TextUtils.isEmpty(info.province) || !TextUtils.isEmpty(info.city)) {
                holder.addressView.setVisibility(View.VISIBLE);
                holder.addressView.setText(info.province + " " + info.city);
            } else {
                holder.addressView.setVisibility(View.GONE);
            }

            ImageLoader.getInstance().loadFaceImage(info.facePhoto, holder.photoView);

            // The listener captures this row's info, so it is replaced on every bind and a
            // recycled view opens the entry it now shows.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openExpertDetail(info);
                }
            });
        }
    }

    /**
     * Follows the same set-or-clear pattern as bindExpert, for an institute row with an image.
     */
    private void bindResearch(MechanismViewHolder holder, final ResearchInstituteResponse.ResearchInstituteInfor info) {
        if (info != null) {
            if (!TextUtils.isEmpty(info.labName)) {
                holder.titleView.setText(info.labName);
            } else {
                holder.titleView.setText("");
            }

            if (!TextUtils.isEmpty(info.labScale)) {
                // The scale gets a fixed suffix; an empty scale shows nothing rather than a bare
                // suffix.
                holder.numberView.setText(info.labScale + "人");
            } else {
                holder.numberView.setText("");
            }

            if (!TextUtils.isEmpty(info.labLevel)) {
                holder.levelView.setText(info.labLevel);
            } else {
                holder.levelView.setText("");
            }

            if (!TextUtils.isEmpty(info.labSubject)) {
                holder.focusAreasView.setText(info.labSubject);
            } else {
                holder.focusAreasView.setText("");
            }

            ImageLoader.getInstance().loadImageCached(info.facePhoto, holder.photoView);

            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openResearchDetail(info);
                }
            });
        }
    }

    /**
     * Achievement rows carry no image: five text fields are set or cleared and the click opens the
     * achievement detail.
     */
    private void bindAchievement(AchievementViewHolder holder, final AchievementInfo info) {
        if (info != null) {
            if (!TextUtils.isEmpty(info.title)) {
                holder.titleView.setText(info.title);
            } else {
                holder.titleView.setText("");
            }

            if (!TextUtils.isEmpty(info.maturityDesc)) {
                holder.maturityView.setText(info.maturityDesc);
            } else {
                holder.maturityView.setText("");
            }

            if (!TextUtils.isEmpty(info.patentTypeDesc)) {
                holder.typeView.setText(info.patentTypeDesc);
            } else {
                holder.typeView.setText("");
            }

            if (!TextUtils.isEmpty(info.province)) {
                holder.provinceView.setText(info.province);
            } else {
                holder.provinceView.setText("");
            }

            if (!TextUtils.isEmpty(info.city)) {
                holder.cityView.setText(info.city);
            } else {
                holder.cityView.setText("");
            }

            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAchievementDetail(info);
                }
            });
        }
    }

    /**
     * 开启科研机构详情界面
     */
    private void openResearchDetail(ResearchInstituteInfor info) {
        // Passes the institute id and the adapter's userId, along with the name and photo already
        // shown on the row.
        Intent intent = new Intent(mContext, CollegeResearchDetailActivity.class);
        intent.putExtra("id", info.id);
        intent.putExtra("userId", userId);
        intent.putExtra("showName", info.labName);
        intent.putExtra("facePhoto", info.facePhoto);
        mContext.startActivity(intent);
    }

    /**
     * 开启成果详情界面
     */
    private void openAchievementDetail(AchievementInfo info) {
        Intent intent = new Intent(mContext, ResultsAndDemandsDetailActivity.class);
        // The id goes as a string while type 0 is an int extra; the whole info goes under the
        // content key, which putExtra accepts only because it is serializable or parcelable.
        intent.putExtra("id", info.id + "");
        intent.putExtra("type", 0);
        intent.putExtra("com.fentavik.content", info);
        mContext.startActivity(intent);
    }

    private void openExpertDetail(ResExpertInfo info) {
        // Expert detail gets type 1, the expert's user id rather than a row id, and the whole info
        // object.
        Intent intent = new Intent();
        intent.putExtra("type", 1);
        intent.putExtra("id", info.expertUserId);
        intent.putExtra("com.fentavik.content", info);
        intent.setClass(mContext, ExpertDetailActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders come from onCreateViewHolder under the same type, so each cast matches; with a
        // type outside 1 to 3 nothing is bound.
        switch (type) {
            case 1:
                AchievementViewHolder achievementViewHolder = (AchievementViewHolder) holder;
                bindAchievement(achievementViewHolder, (AchievementInfo) mDataList.get(position));
                break;
            case 2:
                ExpertViewHolder expertViewHolder = (ExpertViewHolder) holder;
                bindExpert(expertViewHolder, (ResExpertInfo) mDataList.get(position));
                break;
            case 3:
                MechanismViewHolder mechanismViewHolder = (MechanismViewHolder) holder;
                bindResearch(mechanismViewHolder, (ResearchInstituteInfor) mDataList.get(position));
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // viewType is ignored; every row of the adapter uses the one layout picked by type.
        switch (type) {
            case 1:
                view = mInflater.inflate(R.layout.res_achievement_item_layout, parent, false);
                return new AchievementViewHolder(view);
            case 2:
                view = mInflater.inflate(R.layout.experts_list_item, parent, false);
                return new ExpertViewHolder(view);
            case 3:
                // For type 3 the session's channel id picks between two layouts; both are wrapped
                // in MechanismViewHolder, so both must hold the views it looks up.
                if ("xkx".equals(UserSession.getChannelId())) {
                    view = mInflater.inflate(R.layout.research_platform_list_item_layout, null, false);
                } else {
                    view = mInflater.inflate(R.layout.mechanism_list_item, parent, false);
                }
                return new MechanismViewHolder(view);
            default:
                return null;
        }

    }

    @Override
    public String onGetPageParameterKey() {
        // Name of the request parameter that carries the page number.
        return "pageIndex";
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        // Must name the class that onRefreshData casts the response to for the same type.
        switch (type) {
            case 1:
                return AchievementListResponse.class;
            case 2:
                return ResExpertResponse.class;
            case 3:
                return ResearchInstituteResponse.class;
            default:
                return null;
        }
    }

    @Override
    public String onGetUrl() {
        switch (type) {
            case 1:
                return ApiConfig.getInstance().collegeAchievementListUrl;
            case 2:
                return ApiConfig.getInstance().collegeExpertListUrl;
            case 3:
                return ApiConfig.getInstance().collegeResearchInstituteListUrl;
            default:
                return null;
        }
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int id) {
        switch (type) {
            case 1:
                AchievementListResponse achievementReponse = (AchievementListResponse) response;
                // Each branch checks data for null, so a response without data returns null.
                if (achievementReponse != null && achievementReponse.data != null) {
                    return achievementReponse.data;
                }
                break;
            case 2:
                ResExpertResponse expertReponse = (ResExpertResponse) response;
                if (expertReponse != null && expertReponse.data != null && expertReponse.data.size() != 0) {
                    return expertReponse.data;
                }
                break;
            case 3:
                ResearchInstituteResponse mechanismReponse = (ResearchInstituteResponse) response;
                if (mechanismReponse != null && mechanismReponse.data != null && mechanismReponse.data.size() != 0) {
                    return mechanismReponse.data;
                }
                break;
        }
        return null;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int id) {
        // Every page request carries these three keys; pageSize is always 10, and collegeId is
        // turned into text, so 42 becomes "42".
        params.put("collegeUserId", userId);

        params.put("collegeId", collegeId + "");
        params.put("pageSize", "10");
    }
}
