/*
 * Shows experts in a paged list filtered by industry and expert category, and opens one of two
 * detail screens on tap, depending on the entry's expert type. The overrides give the base refresh
 * adapter the URL, page key, response class and parameters, and they extract the list from each
 * response. expertType starts as the code "1", so the first request already carries a category
 * before setExpertType runs.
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
import com.fentavik.R;
import com.fentavik.activity.ExpertDetailActivity;
import com.fentavik.constants.ExpertOptions;
import com.fentavik.constants.IndustryOptions;
import com.fentavik.holder.ExpertViewHolder;
import com.fentavik.protocol.data.ResExpertResponse;
import com.fentavik.protocol.data.mode.ResExpertInfo;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**资源对接界面专家列表适配器
 */

public class ExpertListAdapter extends MyRefreshRecyclerBaseAdapter
{
    //所属产业
    private String industryType;
    //专家类别
    private String expertType = "1";

    public ExpertListAdapter(Context context)
    {
        super(context,context.getString(R.string.no_data_tip));
    }
    private void openDetail(ResExpertInfo info)
    {
        Intent intent = new Intent();
        // The entry's int expertType is sent as the type extra, and it also selects the target
        // screen below.
        intent.putExtra("type",info.expertType);
        intent.putExtra("id",info.expertUserId);
        intent.putExtra("com.fentavik.content",info);
        // Type 1 opens ExpertDetailActivity. Every other value targets AskExpertDetailActivity.
        if(info.expertType == 1)
        {
            intent.setClass(mContext,ExpertDetailActivity.class);
        }else{
            try
            {
                // The class is looked up by its fully qualified name at runtime, so it is never
                // referenced at compile time.
                Class<?> cls = Class.forName("com.fentavik.activity.AskExpertDetailActivity");
                intent.setClass(mContext,cls);
            } catch(ClassNotFoundException e)
            {
                e.printStackTrace();
            }
        }
        mContext.startActivity(intent);
    }
    public void setExpertType(int position)
    {
        // position must index into expertTypeCodes; setIndustryType has the same rule for
        // allIndustryCodes. An out-of-range value throws ArrayIndexOutOfBoundsException.
        expertType = ExpertOptions.expertTypeCodes[position];
    }
    public void setIndustryType(int position)
    {
        industryType = IndustryOptions.allIndustryCodes[position];
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int position)
    {
        final ResExpertInfo info = (ResExpertInfo)mDataList.get(position);
        if(info != null)
        {
            ExpertViewHolder viewHolder = (ExpertViewHolder)holder;
            // A face photo load is started on every bind, using the entry's facePhoto for this
            // row's image view.
            ImageLoader.getInstance().loadFaceImage(info.facePhoto,viewHolder.photoView);

            // The address line is hidden only when province and city are both empty. Otherwise it
            // shows the two joined by a space; for example "A" and an empty city give "A ".
            if(TextUtils.isEmpty(info.province) && TextUtils.isEmpty(info.city))
            {
                viewHolder.addressView.setVisibility(View.GONE);
            }else{
                viewHolder.addressView.setVisibility(View.VISIBLE);
                viewHolder.addressView.setText(info.province + " " + info.city);
            }
            viewHolder.nameView.setText(info.showName);
            viewHolder.worksView.setText(info.subject);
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
        View view = mInflater.inflate(R.layout.experts_list_item,null,false);
        return new ExpertViewHolder(view);
    }

    @Override
    public String onGetPageParameterKey()
    {
        return "pageIndex";
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType()
    {
        return ResExpertResponse.class;
    }

    @Override
    public String onGetUrl()
    {
        return com.ky.syntask.request.ApiConfig.getInstance().expertListUrl;
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse data,int page)
    {
        // Returns null when the response or its list is missing. The page number is ignored.
        ResExpertResponse response = (ResExpertResponse)data;
        if(response != null && response.data != null)
        {
            return response.data;
        }
        return null;
    }

    @Override
    public void onSetRequestParams(HashMap<String,String> requestParams,int page)
    {
        // Page size is fixed at 10. industryType is null until it is set, while expertType always
        // has a value.
        requestParams.put("pageSize","10");
        requestParams.put("industryType",industryType);
        requestParams.put("expertType",expertType);
    }
}
