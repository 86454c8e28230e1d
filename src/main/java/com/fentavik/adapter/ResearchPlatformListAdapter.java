/*
 * Lists research platforms in pages. Both the server URL and the row layout are picked from the
 * session channel id, and the same test is used in both places, so each layout receives data of
 * its own kind. With channel "xkx", rows use MechanismViewHolder and the institution list URL. Any
 * other channel uses CollegeViewHolder and the college list URL. A tap copies the entry into a
 * CollegeInfo and opens CollegeDetailActivity, with a menu index and an id that depend on the
 * layout.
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
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.CollegeDetailActivity;
import com.fentavik.constants.IndustryOptions;
import com.fentavik.holder.CollegeViewHolder;
import com.fentavik.holder.MechanismViewHolder;
import com.fentavik.protocol.data.ResearchPlatformResponse;
import com.fentavik.protocol.data.mode.CollegeInfo;
import com.fentavik.protocol.data.mode.ResearchPlatformInfo;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**研发平台界面列表适配器
 */

public class ResearchPlatformListAdapter extends MyRefreshRecyclerBaseAdapter
{
    //所属产业
    private String industryType;

    public ResearchPlatformListAdapter(Context context)
    {
        super(context,context.getString(R.string.no_data_tip));
    }
    /**
     * Only the fields copied here reach the detail screen. userId is set to empty, and ID takes
     * collegeID, which is the lab's id or the college's ID depending on the caller. The menu index
     * goes in the com.fentavik.int extra: 3 from lab rows and 0 from college rows.
     */
    private void openDetail(ResearchPlatformInfo info, int menuID, int collegeID)
    {
        CollegeInfo college = new CollegeInfo();
        college.province = info.province;
        college.city = info.city;
        college.userId = "";
        college.facePhoto = info.facePhoto;
        college.collegeName = info.collegeName;
        college.expertNum = info.expertNum;
        college.labNum = info.labNum;
        college.subject = info.subject;
        college.tecNum = info.tecNum;
        college.collegeUserId = info.collegeUserId;
        college.ID = collegeID;

        Intent intent = new Intent(mContext, CollegeDetailActivity.class);
        intent.putExtra("id",info.collegeUserId);
        intent.putExtra("com.fentavik.content",college);
        intent.putExtra("com.fentavik.int",menuID);
        intent.putExtra("ID",collegeID);
        mContext.startActivity(intent);
    }
    public void setIndustryType(int position)
    {
        industryType = IndustryOptions.allIndustryCodes[position];
    }

    /**
     * Every row gets the same type, because only the channel is checked and never the position.
     * For example, channel "xkx" gives 2 for all rows.
     */
    @Override
    public int getItemViewType(int position)
    {
        //xkx渠道用研发平台布局，其他渠道用高校布局
        if("xkx".equals(UserSession.getChannelId()))
        {
            return 2;
        }else{
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType)
    {
        RecyclerView.ViewHolder viewHolder = null;
        // getItemViewType only ever returns 1 or 2, so each call builds a holder here.
        switch(viewType)
        {
            case 2:
                View layoutView = mInflater.inflate(R.layout.research_platform_list_item_layout,null,false);
                viewHolder = new MechanismViewHolder(layoutView);
                break;
            case 1:
                layoutView = mInflater.inflate(R.layout.res_college_item_layout,null,false);
                viewHolder = new CollegeViewHolder(layoutView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int position)
    {
        // The type is recomputed from the channel rather than read from the holder. The cast below
        // relies on it matching what onCreateViewHolder built.
        int viewType = getItemViewType(position);
        final ResearchPlatformInfo info = (ResearchPlatformInfo)mDataList.get(position);
        switch(viewType)
        {
            case 2:
                MechanismViewHolder viewHolder = (MechanismViewHolder)holder;
                if(info != null)
                {
                    // Each lab text is set to empty when its value is missing, so a recycled row
                    // never keeps an earlier lab's text.
                    if(!TextUtils.isEmpty(info.labName))
                    {
                        viewHolder.titleView.setText(info.labName);
                    }else{
                        viewHolder.titleView.setText("");
                    }
                    if(!TextUtils.isEmpty(info.labLevel))
                    {
                        viewHolder.levelView.setText(info.labLevel);
                    }else{
                        viewHolder.levelView.setText("");
                    }
                    if(!TextUtils.isEmpty(info.labSubject))
                    {
                        viewHolder.focusAreasView.setText(info.labSubject);
                    }else{
                        viewHolder.focusAreasView.setText("");
                    }
                    ImageLoader.getInstance().loadImageCached(info.facePhoto,viewHolder.photoView);
                    viewHolder.root.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Lab rows open the detail screen on menu 3, using the entry's id
                            // field.
                            openDetail(info,3,info.id);
                        }
                    });
                }
                break;
            case 1:
                if(info != null)
                {
                    CollegeViewHolder collegeHolder = (CollegeViewHolder)holder;
                    collegeHolder.root.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // College rows open the detail screen on menu 0, using the entry's ID
                            // field, which is a different field from the one in the lab branch.
                            openDetail(info,0,info.ID);
                        }
                    });
                    ImageLoader.getInstance().loadFaceImage(info.facePhoto,collegeHolder.iconView);
                    collegeHolder.nameView.setText(info.collegeName);
                    collegeHolder.researchFieldView.setText(info.subject);
                    collegeHolder.achievementNumView.setText(info.tecNum);
                    // The expert and lab counts are turned into strings by concatenation before
                    // setText.
                    collegeHolder.expertNumView.setText(info.expertNum+"");
                    collegeHolder.testNumView.setText(info.labNum+"");
                    collegeHolder.provinceView.setText(info.province);
                    collegeHolder.cityView.setText(info.city);
                }
                break;
        }
    }

    @Override
    public String onGetPageParameterKey()
    {
        return "pageIndex";
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType()
    {
        return ResearchPlatformResponse.class;
    }

    @Override
    public String onGetUrl()
    {
        //xkx渠道请求研发机构列表，其他渠道请求高校列表
        if("xkx".equals(UserSession.getChannelId()))
        {
            // Channel "xkx" pairs with the institution URL here, just as it pairs with view type 2
            // in getItemViewType.
            return com.ky.syntask.request.ApiConfig.getInstance().researchInstitutionListUrl;
        }else{
            return com.ky.syntask.request.ApiConfig.getInstance().collegeListUrl;
        }
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse data,int page)
    {
        // Returns null when the response or its list is missing. The page number is not used.
        ResearchPlatformResponse response = (ResearchPlatformResponse)data;
        if(response != null && response.data != null)
        {
            return response.data;
        }
        return null;
    }

    @Override
    public void onSetRequestParams(HashMap<String,String> requestParams,int page)
    {
        // Page size is fixed at 10. industryType is null until setIndustryType has been given a
        // valid index.
        requestParams.put("pageSize","10");
        requestParams.put("industryType",industryType);
    }
}
