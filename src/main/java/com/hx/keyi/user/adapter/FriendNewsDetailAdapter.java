/*
 * Shows friend-news detail rows whose extra section can be expanded or collapsed with a show-more
 * control, and remembers that choice per row position so it survives view recycling. getView wires
 * each new row once: the show-more view carries the section view as its tag, and the section
 * carries the current position, refreshed on every bind. onClick flips the section and writes the
 * new state into a position-keyed map, which getView reads back when the row is drawn again.
 */
package com.hx.keyi.user.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.hx.keyi.base.BasePullToRefreshListAdapter;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.universal.UniversalViewHolder;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FriendNewsDetailAdapter extends BasePullToRefreshListAdapter  implements View.OnClickListener{

    private LayoutInflater mInflater;
    private Context context;
    /**
     * Expanded state by list position; an absent key counts as collapsed.
     */
    private SparseArray<Boolean> moreLayoutIsVisiableList= new SparseArray<Boolean>();
    public FriendNewsDetailAdapter(Context mContext){
        context = mContext;
        mInflater = LayoutInflater.from(context);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        UniversalViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.friend_news_detail_lv_item, null);
            View tvShowMore=convertView.findViewById(R.id.tvShowMore);
            tvShowMore.setOnClickListener(this);
            View layoutMore=convertView.findViewById(R.id.layMore);
            tvShowMore.setTag(layoutMore);
            holder=new UniversalViewHolder();
            holder.v1=layoutMore;
            holder.iv1= (ImageView) convertView.findViewById(R.id.ivUser);
            convertView.setTag(holder);
        }else{
            holder= (UniversalViewHolder) convertView.getTag();
        }
        // Rebinding a recycled row must reset both the position tag and the visibility; otherwise
        // the row would show the section state of whichever row last used this view.
        Boolean isBool=moreLayoutIsVisiableList.get(position);
        holder.v1.setTag(position);
        if(isBool!=null&&isBool){
            holder.v1.setVisibility(View.VISIBLE);
        }else{
            holder.v1.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public ArrayList<BaseData> onRefreshData(BaseResponse response) {
        return null;
    }

    @Override
    public String onGetUrl() {
        return null;
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return null;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> paramsMap) {

    }

    @Override
    public String onGetPageParameterKey() {
        return null;
    }
    /**
     * Example: tapping show-more on row 3 while its section is GONE makes it VISIBLE and stores 3
     * → true. When row 3 is later rebound, getView finds true and shows the section again.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.tvShowMore:{
                View moreLayout=(View)v.getTag();
                boolean isGone= moreLayout.getVisibility()==View.GONE;
                if(isGone){
                    moreLayout.setVisibility(View.VISIBLE);
                }else{
                    moreLayout.setVisibility(View.GONE);
                }
                Integer id= (Integer) moreLayout.getTag();
                moreLayoutIsVisiableList.put(id,isGone);
                break;
            }
            default: {
            }
            break;
        }
    }
}
