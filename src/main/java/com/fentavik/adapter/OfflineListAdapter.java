/*
 * Lists offline events in pages, filtered by location, event type and event state, and reports
 * taps through a listener instead of starting a screen itself. The filter setters store plain
 * strings that onSetRequestParams copies into every request. All four filters start as empty
 * strings, so an unfiltered first load sends empty values rather than nulls. Rows are built by the
 * nested holder, which looks up its views once. onBindViewHolder writes every text view on each
 * bind, falling back to empty text.
 */
package com.fentavik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ky.syntask.image.ImageLoader;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.fentavik.R;
import com.fentavik.protocol.data.GetOfflineListResponse;
import com.fentavik.protocol.data.mode.OfflineInfo;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**线下活动列表适配器
 */

public class OfflineListAdapter extends MyRefreshRecyclerBaseAdapter
{
    /**
     * These are kept alongside the base adapter's own fields. They are used here for resource
     * strings and for inflating rows against a parent.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Stays null until setClickListener is called. While it is null, taps on a row do nothing.
     */
    private OnDetailClickListener listener;

    private String province = "";
    private String city = "";
    private String actType = "";
    private String actState = "";
    public OfflineListAdapter(Context context)
    {
        super(context,context.getResources().getString(R.string.no_data_tip));
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
    public void setClickListener(OnDetailClickListener listener)
    {
        this.listener = listener;
    }
    public void setActType(String actType)
    {
        this.actType = actType;
    }

    /**
     * Both parts of the location are replaced in one call, and the next request sends them as
     * given.
     */
    public void setLocation(String province, String city)
    {
        this.province = province;
        this.city = city;
    }

    public void setActState(String actState)
    {
        this.actState = actState;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int position)
    {
        OfflineViewHolder viewHolder = (OfflineViewHolder)holder;
        final OfflineInfo info = (OfflineInfo)mDataList.get(position);
        if(info != null)
        {
            // Height is derived from the declared width with integer division, so a width of 300
            // gives 200. The width comes from the layout params, not from the measured size.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)viewHolder.image.getLayoutParams();
            params.height = params.width * 2 / 3;
            viewHolder.image.setLayoutParams(params);

            // Loading is skipped when the image URL is empty.
            if(!TextUtils.isEmpty(info.actImg))
            {
                ImageLoader.getInstance().loadImageCached(info.actImg,viewHolder.image);
            }
            // Each text field is always set, to empty text when its data is missing, so a recycled
            // row never shows another event's text.
            if(!TextUtils.isEmpty(info.actTitle))
            {
                viewHolder.title.setText(info.actTitle);
            }else{
                viewHolder.title.setText("");
            }
            if(!TextUtils.isEmpty(info.sponsorName))
            {
                // The sponsor name is appended directly after the sponsor label resource.
                viewHolder.sponsor.setText(context.getResources().getString(R.string.sponsor) + info.sponsorName);
            }else{
                viewHolder.sponsor.setText("");
            }
            if(!TextUtils.isEmpty(info.actTime))
            {
                // The time is inserted into the offline_action_time format string with
                // String.format.
                String format = context.getResources().getString(R.string.offline_action_time);
                viewHolder.time.setText(String.format(format,info.actTime));
            }else{
                viewHolder.time.setText("");
            }
            // The address is cleared only when both parts are empty. Otherwise the two are joined
            // by a space.
            if(TextUtils.isEmpty(info.province) && TextUtils.isEmpty(info.city))
            {
                viewHolder.address.setText("");
            }else{
                viewHolder.address.setText(info.province + " " + info.city);
            }
            // A price of exactly 0 shows the free label. Any other value is shown in its
            // String.valueOf form.
            if(info.actPrice == 0)
            {
                viewHolder.price.setText(context.getResources().getString(R.string.free));
            }else{
                viewHolder.price.setText(String.valueOf(info.actPrice));
            }
            if(!TextUtils.isEmpty(info.actStateDesc))
            {
                viewHolder.state.setText(info.actStateDesc);
            }else{
                viewHolder.state.setText("");
            }
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The detail URL goes to the listener, and the caller decides how to open it.
                    if(listener != null)
                    {
                        listener.onDetailClick(info.actDetailUrl);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType)
    {
        // Inflating against parent with attachToRoot false applies the item's layout attributes
        // without adding the item to the list yet.
        View view = inflater.inflate(R.layout.online_fragment_item_layout,parent,false);
        return new OfflineViewHolder(view);
    }

    @Override
    public String onGetPageParameterKey()
    {
        return "pageIndex";
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType()
    {
        return GetOfflineListResponse.class;
    }

    @Override
    public String onGetUrl()
    {
        return com.ky.syntask.request.ApiConfig.getInstance().offlineListUrl;
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse data,int page)
    {
        // Returns null when the response or its list is absent. The page number is not used.
        GetOfflineListResponse response = (GetOfflineListResponse)data;
        if(response != null && response.data != null)
        {
            return response.data;
        }
        return null;
    }

    @Override
    public void onSetRequestParams(HashMap<String,String> requestParams,int page)
    {
        // Page size is fixed at 10. The four filters are sent as currently stored, as empty
        // strings until set.
        requestParams.put("pageSize","10");
        requestParams.put("province",province);
        requestParams.put("city",city);
        requestParams.put("actType",actType);
        requestParams.put("actState",actState);
    }

    /**
     * Implemented by the code that hosts the list. It receives the actDetailUrl of the tapped
     * event.
     */
    public interface OnDetailClickListener
    {
        void onDetailClick(String url);
    }

    /**
     * 线下活动列表项ViewHolder
     * **/
    private class OfflineViewHolder extends RecyclerView.ViewHolder
    {
        private LinearLayout itemLayout;
        private ImageView image;
        private TextView title;
        private TextView sponsor;
        private TextView time;
        private TextView address;
        private TextView price;
        private TextView state;

        /**
         * Each child is found once by id, so binding does not search the view tree again. The
         * casts assume that the layout uses these widget types.
         */
        public OfflineViewHolder(View view)
        {
            super(view);
            itemLayout = (LinearLayout)view.findViewById(R.id.ll_item);
            image = (ImageView)view.findViewById(R.id.iv_offline_img);
            title = (TextView)view.findViewById(R.id.tv_offline_title);
            sponsor = (TextView)view.findViewById(R.id.tv_unit);
            time = (TextView)view.findViewById(R.id.tv_offline_time);
            address = (TextView)view.findViewById(R.id.tv_offline_address);
            price = (TextView)view.findViewById(R.id.tv_offline_price);
            state = (TextView)view.findViewById(R.id.tv_offline_state);
        }
    }

}
