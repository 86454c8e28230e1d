/*
 * Shows achievement entries as a paged, filterable list and opens a shared detail screen when a
 * row is tapped. The overrides give the base refresh adapter the list URL, the page key, the
 * response class and the filter parameters, and onRefreshData pulls the entry list out of each
 * response. onBindViewHolder then fills rows from mDataList. The setters turn a picker position
 * into a filter code. Because onSetRequestParams reads the fields on every request, a setter takes
 * effect on the next load.
 */
package com.fentavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.fentavik.R;
import com.fentavik.activity.ResultsAndDemandsDetailActivity;
import com.fentavik.constants.IndustryOptions;
import com.fentavik.constants.PatentTypes;
import com.fentavik.constants.ProductStageOptions;
import com.fentavik.holder.AchievementViewHolder;
import com.fentavik.protocol.data.AchievementListResponse;
import com.fentavik.protocol.data.mode.AchievementInfo;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**资源对接界面成果列表适配器
 */

public class AchievementListAdapter extends MyRefreshRecyclerBaseAdapter
{
    //所属产业
    private String industryType;
    //所属分类
    private String patentType;
    //成熟情况
    private String maturity;
    private String collegeUserId;

    public AchievementListAdapter(Context context)
    {
        super(context,context.getString(R.string.no_data_tip));
    }
    private void openDetail(AchievementInfo info)
    {
        // Type 0 tells the shared detail screen that it is showing an achievement; the demand list
        // sends 1 instead. The id is sent as a string by concatenating it with an empty string, so
        // 42 becomes "42".
        Intent intent = new Intent(mContext,ResultsAndDemandsDetailActivity.class);
        intent.putExtra("id",info.id + "");
        intent.putExtra("type",0);
        intent.putExtra("com.fentavik.content",info);
        mContext.startActivity(intent);
    }
    public void setIndustryType(int position)
    {
        // position must be a valid index into allIndustryCodes, or an
        // ArrayIndexOutOfBoundsException is thrown. setMaturity and setPatentType follow the same
        // rule for their own arrays.
        industryType = IndustryOptions.allIndustryCodes[position];
    }
    public void setMaturity(int position)
    {
        maturity = ProductStageOptions.stageCodes[position];
    }
    public void setPatentType(int position)
    {
        patentType = PatentTypes.patentTypeCodes[position];
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int position)
    {
        // A null entry is skipped entirely, so a recycled row keeps whatever it showed before.
        final AchievementInfo info = (AchievementInfo)mDataList.get(position);
        if(info != null)
        {
            AchievementViewHolder viewHolder = (AchievementViewHolder)holder;
            viewHolder.root.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    openDetail(info);
                }
            });
            viewHolder.cityView.setText(info.city);
            viewHolder.provinceView.setText(info.province);
            // Only the province view is hidden, and only when both parts are empty. If province is
            // empty and city is set, the province view stays visible with empty text.
            if(TextUtils.isEmpty(info.province) && TextUtils.isEmpty(info.city))
            {
                viewHolder.provinceView.setVisibility(View.GONE);
            }else{
                viewHolder.provinceView.setVisibility(View.VISIBLE);
            }
            viewHolder.titleView.setText(info.title);
            viewHolder.maturityView.setText(info.maturityDesc);
            viewHolder.typeView.setText(info.patentTypeDesc);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType)
    {
        // Because the root is null, the item root's layout_ attributes are not resolved against
        // the RecyclerView.
        View view = mInflater.inflate(R.layout.res_achievement_item_layout,null,false);
        return new AchievementViewHolder(view);
    }

    @Override
    public String onGetPageParameterKey()
    {
        return "pageIndex";
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType()
    {
        return AchievementListResponse.class;
    }

    @Override
    public String onGetUrl()
    {
        return com.ky.syntask.request.ApiConfig.getInstance().achievementListUrl;
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse data,int page)
    {
        AchievementListResponse response = (AchievementListResponse)data;
        // Returns null when the response or its data list is missing. The page argument is not
        // used.
        if(response != null && response.data != null)
        {
            return response.data;
        }
        return null;
    }

    @Override
    public void onSetRequestParams(HashMap<String,String> requestParams,int page)
    {
        // Page size is fixed at 10. A filter field that was never set is still put into the map,
        // as a null value.
        requestParams.put("pageSize","10");
        requestParams.put("industryType",industryType);
        requestParams.put("patentType",patentType);
        requestParams.put("maturity",maturity);
        requestParams.put("collegeUserId",collegeUserId);
    }
}
