/*
 * Turns keyword search results into a RecyclerView list whose row layout is fixed by a search type
 * chosen at construction. The base adapter is given the search URL, the SearchResponse type and
 * the request parameters (the inherited searchKey as keyword, the search type, a page size of 10),
 * and onRefreshData hands back the response's data list. getItemViewType maps the search type to a
 * code from 0 to 6, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder fills that holder from a SearchInfo item. Each bound row gets a click listener
 * that copies fields from its SearchInfo into a model object or extras and starts the matching
 * detail activity.
 */
package com.fentavik.livesearch;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ky.syntask.image.ImageLoader;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.request.ApiConfig;
import com.fentavik.R;
import com.fentavik.activity.CollegeDetailActivity;
import com.fentavik.activity.ExpertDetailActivity;
import com.fentavik.activity.InformationDetailActivity;
import com.fentavik.activity.ResultsAndDemandsDetailActivity;
import com.fentavik.activity.city.FairDetailActivity;
import com.fentavik.holder.AchievementViewHolder;
import com.fentavik.holder.CollegeViewHolder;
import com.fentavik.holder.DemandViewHolder;
import com.fentavik.holder.ExpertViewHolder;
import com.fentavik.holder.FairViewHolder;
import com.fentavik.holder.MechanismViewHolder;
import com.fentavik.holder.PolicyViewHolder;
import com.fentavik.protocol.data.SearchResponse;
import com.fentavik.protocol.data.mode.AchievementInfo;
import com.fentavik.protocol.data.mode.CollegeInfo;
import com.fentavik.protocol.data.mode.DemandInfo;
import com.fentavik.protocol.data.mode.PolicyInfor;
import com.fentavik.protocol.data.mode.ResExpertInfo;
import com.fentavik.protocol.data.mode.SearchInfo;
import com.fentavik.utils.DisplayUtils;
import com.fentavik.utils.Logger;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Uses the inherited members searchKey, mInflater, mDataList and mContext; searchType is its only
 * state of its own, and it decides both a request parameter and the layout of every row.
 */
public class SearchResultAdapter extends MyRefreshRecyclerBaseAdapter {

    /**
     * Set once in the constructor and never changed; it is sent as the searchType request
     * parameter and matched against fixed strings such as "tec" or "policy" in getItemViewType.
     */
    private String searchType;

    public SearchResultAdapter(Context context, String searchType) {
        // The second base argument is the search_no_data_tip string, read from the context's
        // resources at construction time.
        super(context, context.getResources().getString(R.string.search_no_data_tip));
        this.searchType = searchType;
    }

    @Override
    public String onGetUrl() {
        // Every page request goes to the search URL held by the shared ApiConfig instance.
        return ApiConfig.getInstance().searchUrl;
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        // onRefreshData casts each response to SearchResponse without checking its type, so this
        // class and that cast must stay in step.
        return SearchResponse.class;
    }

    @Override
    public String onGetPageParameterKey() {
        // onSetRequestParams does not put this key itself and ignores its own pageIndex argument.
        return "pageIndex";
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int pageIndex) {
        // Logs the inherited searchKey next to getKeyWord() so the two can be compared; only
        // searchKey is sent as the keyword.
        Logger.log("searchKey", "searchKey:" + searchKey + "===getKeyWord:" + getKeyWord());
        params.put("keyword", searchKey);
        params.put("searchType", searchType);
        // The page size is fixed at ten items and sent as a string, like every other value in the
        // map.
        params.put("pageSize", "10");
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int pageIndex) {
        SearchResponse searchResponse = (SearchResponse) response;
        // A null response, or one whose data is null, yields null rather than an empty list.
        if (null != searchResponse && null != searchResponse.data) {
            return searchResponse.data;
        }
        return null;
    }

    // 所有条目使用同一种布局, 由搜索类型决定
    @Override
    public int getItemViewType(int position) {
        // A list holds only one kind of result, so the type depends on searchType alone and not on
        // position: tec 0, expert 1, college 2, demand 3, exh 4, policy 5, collegeLab 6. These
        // codes must match the cases in onCreateViewHolder and onBindViewHolder.
        if ("tec".equals(searchType)) {
            return 0;
        } else if ("expert".equals(searchType)) {
            return 1;
        } else if ("college".equals(searchType)) {
            return 2;
        } else if ("demand".equals(searchType)) {
            return 3;
        } else if ("exh".equals(searchType)) {
            return 4;
        } else if ("policy".equals(searchType)) {
            return 5;
        } else if ("collegeLab".equals(searchType)) {
            return 6;
        }
        // Any other searchType falls back to the base adapter's view type for that position.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        // Each case inflates the layout for one result kind and wraps it in the holder class that
        // onBindViewHolder later casts to, so the code and holder class must agree in both
        // switches.
        switch (viewType) {
            case 0:
                view = mInflater.inflate(R.layout.res_achievement_item_layout, parent, false);
                holder = new AchievementViewHolder(view);
                break;
            case 1:
                view = mInflater.inflate(R.layout.experts_list_item, parent, false);
                holder = new ExpertViewHolder(view);
                break;
            case 2:
                view = mInflater.inflate(R.layout.res_college_item_layout, parent, false);
                holder = new CollegeViewHolder(view);
                break;
            case 3:
                view = mInflater.inflate(R.layout.demands_list_item, parent, false);
                holder = new DemandViewHolder(view);
                break;
            case 4:
                view = mInflater.inflate(R.layout.fair_list_with_delete_item, parent, false);
                holder = new FairViewHolder(view);
                break;
            case 5:
                view = mInflater.inflate(R.layout.policy_list_item, parent, false);
                holder = new PolicyViewHolder(view);
                break;
            case 6:
                view = mInflater.inflate(R.layout.research_platform_list_item_layout, null, false);
                holder = new MechanismViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vholder, int position) {
        // Every item is cast to SearchInfo, one flat model whose fields are read differently for
        // each kind; a null entry passes the cast and is skipped by each case's null check.
        final SearchInfo info = (SearchInfo) mDataList.get(position);
        // Calls getItemViewType again instead of reading the holder's type; both come from
        // searchType, so they agree.
        switch (getItemViewType(position)) {
            case 0:
                final AchievementViewHolder holder = (AchievementViewHolder) vholder;
                if (null == info) {
                    break;
                }

                // 标题
                if (!TextUtils.isEmpty(info.title)) {
                    // Null or empty fields are written as an empty string so that a reused holder
                    // does not keep text from an earlier row.
                    holder.titleView.setText(info.title);
                } else {
                    holder.titleView.setText("");
                }
                // 成熟度
                if (!TextUtils.isEmpty(info.maturityDesc)) {
                    // The same empty-string rule holds for maturity, patent type, province and
                    // city below.
                    holder.maturityView.setText(info.maturityDesc);
                } else {
                    holder.maturityView.setText("");
                }
                // 专利类型
                if (!TextUtils.isEmpty(info.patentTypeDesc)) {
                    holder.typeView.setText(info.patentTypeDesc);
                } else {
                    holder.typeView.setText("");
                }

                // 省份
                if (!TextUtils.isEmpty(info.province)) {
                    holder.provinceView.setText(info.province);
                } else {
                    holder.provinceView.setText("");
                }
                // 城市
                if (!TextUtils.isEmpty(info.city)) {
                    holder.cityView.setText(info.city);
                } else {
                    holder.cityView.setText("");
                }

                // Only the province view is hidden when both province and city are empty; the city
                // view stays as it is, already holding empty text from the step above.
                if (TextUtils.isEmpty(info.province) && TextUtils.isEmpty(info.city)) {
                    holder.provinceView.setVisibility(View.GONE);
                } else {
                    holder.provinceView.setVisibility(View.VISIBLE);
                }

                // The listener is replaced on every bind and captures this row's info, so a click
                // opens the item the row currently shows.
                holder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAchievementDetail(info);
                    }
                });
                break;

            case 1:
                final ExpertViewHolder h = (ExpertViewHolder) vholder;
                // 列表显示
                if (null == info) {
                    break;
                }
                // The expert name and subject follow the empty-string rule used for achievements.
                if (!TextUtils.isEmpty(info.showName)) {
                    h.nameView.setText(info.showName);
                } else {
                    h.nameView.setText("");
                }

                if (!TextUtils.isEmpty(info.subject)) {
                    h.worksView.setText(info.subject);
                } else {
                    h.worksView.setText("");
                }

                // When either part is present, both are joined with one space, so province "A" and
                // city "B" show "A B".
                if (TextUtils.isEmpty(info.province) && TextUtils.isEmpty(info.city)) {
                    h.addressView.setVisibility(View.GONE);
                } else {
                    h.addressView.setVisibility(View.VISIBLE);
                    h.addressView.setText(info.province + " " + info.city);
                }
                // The face photo goes through the shared ImageLoader's face-image call, the same
                // call used for college icons.
                ImageLoader.getInstance().loadFaceImage(info.facePhoto, h.photoView);

                h.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openExpertDetail(info);
                    }
                });
                break;
            case 2:
                final CollegeViewHolder hcollege = (CollegeViewHolder) vholder;
                // 渲染数据
                if (null == info) {
                    break;
                }
                ImageLoader.getInstance().loadFaceImage(info.facePhoto, hcollege.iconView);
                // College fields are set directly, with no empty checks.
                hcollege.nameView.setText(info.collegeName);
                hcollege.researchFieldView.setText(info.subject);
                hcollege.achievementNumView.setText(info.tecNum);
                // Appending an empty string turns the counts into text, so an expertNum of 12
                // shows "12"; if the value is an int, this also avoids the setText overload that
                // takes a resource id.
                hcollege.expertNumView.setText(info.expertNum + "");
                hcollege.testNumView.setText(info.labNum + "");
                hcollege.provinceView.setText(info.province);
                hcollege.cityView.setText(info.city);
                hcollege.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCollegeDetail(info, 0);
                    }
                });
                break;
            case 3:
                final DemandViewHolder hdemand = (DemandViewHolder) vholder;
                if (null == info) {
                    break;
                }
                // The address is always the province and city joined with a space, without the
                // visibility toggle used for experts.
                hdemand.addressView.setText(info.province + " " + info.city);
                hdemand.titleView.setText(info.title);
                // A price equal to the literal 面议 is shown as it is; any other value gets a ¥
                // prefix, so "500" shows "¥500".
                hdemand.priceView.setText("面议".equals(info.price) ? info.price : "¥" + info.price);
                Drawable drawable = null;
                // demandType 1 to 4 picks a leading icon for the title; any other value leaves
                // drawable null.
                switch (info.demandType) {
                    case 1:
                        drawable = mContext.getResources().getDrawable(R.drawable.ic_problem_require);
                        break;
                    case 2:
                        drawable = mContext.getResources().getDrawable(R.drawable.ic_investment_require);
                        break;
                    case 3:
                        drawable = mContext.getResources().getDrawable(R.drawable.ic_consultation_require);
                        break;
                    case 4:
                        drawable = mContext.getResources().getDrawable(R.drawable.ic_patent_require);
                        break;
                }
                if (null != drawable) {
                    // setCompoundDrawables needs bounds set on the drawable, so they are set to
                    // its minimum size; the padding of 10 pixels separates the icon from the title
                    // text.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    hdemand.titleView.setCompoundDrawables(drawable, null, null, null);
                    hdemand.titleView.setCompoundDrawablePadding(10);
                } else {
                    // Clearing the icons keeps a reused row from showing the icon of an earlier
                    // demand.
                    hdemand.titleView.setCompoundDrawables(null, null, null, null);
                }
                // temp refers to the same SearchInfo as info and is the object the click listener
                // captures.
                final SearchInfo temp = info;
                hdemand.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDemandDetail(temp);
                    }
                });
                break;
            case 4:
                final FairViewHolder hfair = (FairViewHolder) vholder;
                if (null == info) {
                    break;
                }
                // The fair name and sponsor follow the empty-string rule; eTime below is set as
                // given.
                if (!TextUtils.isEmpty(info.eName)) {
                    hfair.titleView.setText(info.eName);
                } else {
                    hfair.titleView.setText("");
                }

                if (!TextUtils.isEmpty(info.sponsor)) {
                    hfair.unitView.setText(info.sponsor);
                } else {
                    hfair.unitView.setText("");
                }
                hfair.timeView.setText(info.eTime);

                // The join, flower and congratulation counts become text by prefixing an empty
                // string.
                hfair.joinNumberView.setText("" + info.joinNum);
                // The cover is resized on every bind before its image is loaded.
                ViewGroup.LayoutParams params = hfair.cover.getLayoutParams();

                // Width is a third of the screen width and height is two thirds of that, both with
                // integer division: a 1080-pixel screen gives 360 by 240.
                params.width = DisplayUtils.getScreenWidth(mContext) / 3;
                params.height = params.width * 2 / 3;
                hfair.cover.setLayoutParams(params);
                hfair.cover.setVisibility(View.VISIBLE);
                hfair.flowersView.setText("" + info.flowerNum);
                hfair.congratulationsView.setText("" + info.congratulationNum);

                // Fair logos use the cached loader rather than the face-image call.
                ImageLoader.getInstance().loadImageCached(info.eLogo, hfair.cover);
                // Status 2 and 3 share the registration text in blue, 4 shows the starting text
                // and 5 the ended text, both in the attached word colour; for any other value the
                // status view is not updated.
                switch (info.eStatus) {
                    case 2:
                    case 3:
                        hfair.statusView.setText(mContext.getResources().getString(R.string.action_status_registrate));
                        hfair.statusView.setTextColor(mContext.getResources().getColor(R.color.blue));
                        break;
                    case 4:
                        hfair.statusView.setTextColor(mContext.getResources().getColor(R.color.attached_word_color));
                        hfair.statusView.setText(mContext.getResources().getString(R.string.action_status_starting));
                        break;
                    case 5:
                        hfair.statusView.setTextColor(mContext.getResources().getColor(R.color.attached_word_color));
                        hfair.statusView.setText(mContext.getResources().getString(R.string.action_status_end));
                        break;
                }
                hfair.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openFairDetail(info);
                    }
                });
                break;
            case 5:
                final PolicyViewHolder hpolicy = (PolicyViewHolder) vholder;
                if (null == info) {
                    break;
                }
                // Policy title and source are set directly, with no empty checks.
                hpolicy.titleView.setText(info.title);
                hpolicy.agencyView.setText(info.source);
                // The policy icon is the same for every row but is fetched and bounded on each
                // bind, with a padding of 3 pixels.
                Drawable drawable1 = mContext.getResources().getDrawable(R.drawable.ic_policy_icon);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                hpolicy.titleView.setCompoundDrawables(drawable1, null, null, null);
                hpolicy.titleView.setCompoundDrawablePadding(3);
                hpolicy.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPolicyDetail(info);
                    }
                });
                break;
            case 6:
                final MechanismViewHolder hmechanism = (MechanismViewHolder) vholder;
                if (null == info) {
                    break;
                }
                // Lab name, level and subject follow the empty-string rule; the lab photo uses the
                // cached loader.
                if (!TextUtils.isEmpty(info.labName)) {
                    hmechanism.titleView.setText(info.labName);
                } else {
                    hmechanism.titleView.setText("");
                }

                if (!TextUtils.isEmpty(info.labLevel)) {
                    hmechanism.levelView.setText(info.labLevel);
                } else {
                    hmechanism.levelView.setText("");
                }

                if (!TextUtils.isEmpty(info.labSubject)) {
                    hmechanism.focusAreasView.setText(info.labSubject);
                } else {
                    hmechanism.focusAreasView.setText("");
                }

                ImageLoader.getInstance().loadImageCached(info.facePhoto, hmechanism.photoView);

                hmechanism.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The second argument is passed on as the "com.fentavik.int" extra; 0 is
                        // used from college rows and 3 from lab rows.
                        openCollegeDetail(info, 3);
                    }
                });
                break;
        }
    }

    /**
     * Opens ResultsAndDemandsDetailActivity with type 1, the screen openAchievementDetail opens
     * with type 0, and passes a DemandInfo built from the row's fields as "com.fentavik.content".
     */
    private void openDemandDetail(SearchInfo info) {
        // 需求详情
        Intent intent = new Intent(mContext, ResultsAndDemandsDetailActivity.class);
        // The id is turned into a string before it is put, as in openAchievementDetail.
        intent.putExtra("id", info.id + "");
        intent.putExtra("type", 1);
        DemandInfo content = new DemandInfo();
        content.title = info.title;
        content.province = info.province;
        content.city = info.city;
        content.id = info.id;
        content.demandType = info.demandType;
        content.price = info.price;
        intent.putExtra("com.fentavik.content", content);
        mContext.startActivity(intent);
    }

    /**
     * Serves both college rows and lab rows, so in both cases a CollegeInfo is filled from the
     * same shared SearchInfo fields.
     */
    private void openCollegeDetail(SearchInfo info,int type) {
        //  科研单位de详情
        Intent intent = new Intent(mContext, CollegeDetailActivity.class);
        // collegeUserId goes under "id", while collegeId goes under "ID" and into the content's ID
        // field.
        intent.putExtra("id", info.collegeUserId);
        CollegeInfo content = new CollegeInfo();
        content.province = info.province;
        content.city = info.city;
        content.facePhoto = info.facePhoto;
        content.collegeName = info.collegeName;
        content.expertNum = info.expertNum;
        content.labNum = info.labNum;
        content.subject = info.subject;
        content.tecNum = info.tecNum;
        content.collegeUserId = info.collegeUserId;
        content.ID = info.collegeId;
        intent.putExtra("com.fentavik.content", content);
        intent.putExtra("com.fentavik.int", type);
        intent.putExtra("ID", info.collegeId);
        mContext.startActivity(intent);
    }

    /**
     * Builds the intent without a target, puts the extras, and only then picks the target class
     * from expertType.
     */
    private void openExpertDetail(SearchInfo info) {
        // 专家详情
        Intent intent = new Intent();
        // type and id carry expertType and expertUserId; the extras are the same whichever target
        // is chosen.
        intent.putExtra("type", info.expertType);
        intent.putExtra("id", info.expertUserId);
        ResExpertInfo resExpertInfo = new ResExpertInfo();
        resExpertInfo.showName = info.showName;
        resExpertInfo.subject = info.subject;
        resExpertInfo.expertUserId = info.expertUserId;
        resExpertInfo.province = info.province;
        resExpertInfo.facePhoto = info.facePhoto;
        resExpertInfo.expertType = info.expertType;
        resExpertInfo.city = info.city;
        intent.putExtra("com.fentavik.content", resExpertInfo);
        // expertType 1 opens ExpertDetailActivity; every other value looks up another detail
        // activity by its class name.
        if (info.expertType == 1) {
            intent.setClass(mContext, ExpertDetailActivity.class);
        } else {
            // 其他类型的专家详情页按类名加载
            try {
                intent.setClass(mContext, Class.forName("com.fentavik.activity.AskExpertDetailActivity"));
            } catch (ClassNotFoundException e) {
                // A failed lookup is only printed and not rethrown, and the method still goes on
                // to startActivity.
                e.printStackTrace();
            }
        }
        mContext.startActivity(intent);
    }

    /**
     * Unlike the other openers, no model object is passed; the fair id and title travel as two
     * namespaced extras.
     */
    private void openFairDetail(SearchInfo info) {
        // 展会详情
        Intent intent = new Intent();
        intent.setClass(mContext, FairDetailActivity.class);
        // The fair id is turned into a string by prefixing an empty string.
        intent.putExtra("com.fentavik.fairId", "" + info.eId);
        intent.putExtra("com.fentavik.title", info.eName);
        mContext.startActivity(intent);
    }

    /**
     * Opens InformationDetailActivity with the string type "policy" and a PolicyInfor that also
     * carries pics and time, fields the row does not display.
     */
    private void openPolicyDetail(SearchInfo info) {
        // 政策
        Intent intent = new Intent();
        // Unlike achievement and demand, the id is put as it is, not turned into a string.
        intent.putExtra("id", info.id);
        intent.putExtra("type", "policy");
        PolicyInfor content = new PolicyInfor();
        content.title = info.title;
        content.id = info.id;
        content.pics = info.pics;
        content.source = info.source;
        content.time = info.time;
        intent.putExtra("com.fentavik.content", content);
        intent.setClass(mContext, InformationDetailActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Opens the same screen as openDemandDetail, with type 0 and an AchievementInfo as content.
     */
    private void openAchievementDetail(SearchInfo info) {
        // 成果详情
        Intent intent = new Intent(mContext, ResultsAndDemandsDetailActivity.class);
        intent.putExtra("id", info.id + "");
        intent.putExtra("type", 0);
        AchievementInfo content = new AchievementInfo();
        content.id = info.id;
        content.title = info.title;
        content.patentTypeDesc = info.patentTypeDesc;
        content.maturityDesc = info.maturityDesc;

        // transferTypeDesc is copied to the detail screen even though the row never displays it.
        content.transferTypeDesc = info.transferTypeDesc;
        content.province = info.province;
        content.city = info.city;
        intent.putExtra("com.fentavik.content", content);
        mContext.startActivity(intent);
    }

}
