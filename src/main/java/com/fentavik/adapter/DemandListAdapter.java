/*
 * Lists demands page by page, marks each row's title with an icon chosen by demand type, and opens
 * the shared detail screen on tap. The overrides supply the base refresh adapter with the URL,
 * page key, response class and request parameters, and onRefreshData returns the list from each
 * response. Only the industry filter reaches the request. setIndustryType changes it for the next
 * load and must get an index that is valid for allIndustryCodes.
 */
package com.fentavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.fentavik.R;
import com.fentavik.activity.ResultsAndDemandsDetailActivity;
import com.fentavik.constants.IndustryOptions;
import com.fentavik.holder.DemandViewHolder;
import com.fentavik.protocol.data.DemandListResponse;
import com.fentavik.protocol.data.mode.DemandInfo;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**资源对接界面需求列表适配器
 */

public class DemandListAdapter extends MyRefreshRecyclerBaseAdapter
{
    //所属产业
    private String industryType;
    private int filterType = 0;

    public DemandListAdapter(Context context)
    {
        super(context,context.getString(R.string.no_data_tip));
    }
    public void setFilterType(int type)
    {
        filterType = type;
    }
    private void openDetail(DemandInfo info)
    {
        Intent intent = new Intent(mContext,ResultsAndDemandsDetailActivity.class);
        intent.putExtra("id",info.id + "");
        // Type 1 tells the detail screen that the entry is a demand; achievements send 0.
        intent.putExtra("type",1);
        intent.putExtra("com.fentavik.content",info);
        mContext.startActivity(intent);
    }
    public void setIndustryType(int position)
    {
        industryType = IndustryOptions.allIndustryCodes[position];
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        final DemandInfo info = (DemandInfo)mDataList.get(position);
        if(info != null)
        {
            DemandViewHolder viewHolder = (DemandViewHolder)holder;
            // Province and city are joined with one space, so "A" and "B" give "A B".
            viewHolder.addressView.setText(info.province + " " + info.city);
            viewHolder.titleView.setText(info.title);
            // The price is shown after the yuan sign, exactly as the string concatenation renders
            // it.
            viewHolder.priceView.setText("¥"+info.price);
            Drawable drawable = null;
            // Demand types 1 to 4 each select an icon. Any other value leaves drawable null.
            switch(info.demandType)
            {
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
            if(drawable != null)
            {
                // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds
                // are taken from its minimum size. The padding of 10 is in pixels.
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                viewHolder.titleView.setCompoundDrawables(drawable,null,null,null);
                viewHolder.titleView.setCompoundDrawablePadding(10);
            }else{
                // The icon must be cleared here, because the holder may be recycled from a row
                // that had one.
                viewHolder.titleView.setCompoundDrawables(null,null,null,null);
            }
            viewHolder.root.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    openDetail(info);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType)
    {
        View view = mInflater.inflate(R.layout.demands_list_item,null,false);
        return new DemandViewHolder(view);
    }

    @Override
    public String onGetPageParameterKey()
    {
        return "pageIndex";
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType()
    {
        return DemandListResponse.class;
    }

    @Override
    public String onGetUrl()
    {
        return com.ky.syntask.request.ApiConfig.getInstance().demandListUrl;
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse data,int page)
    {
        DemandListResponse response = (DemandListResponse)data;
        // Returns null when the response or its list is absent. The page number is not used.
        if(response != null && response.data != null)
        {
            return response.data;
        }
        return null;
    }

    @Override
    public void onSetRequestParams(HashMap<String,String> requestParams,int page)
    {
        // Page size is fixed at 10. industryType is null until setIndustryType has been called.
        requestParams.put("pageSize","10");
        requestParams.put("industryType",industryType);
    }
}
