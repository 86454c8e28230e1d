/*
 * Shows talent-requirement entries as rows that can fold open, using the
 * zone_talent_search_lv_item layout. The adapter keeps its own list and refills it through
 * updateList. Each row binds job name, company, education, salary range, other qualifications and
 * a three-line contact text. A tap on a row's title area is passed to the registered
 * TitleClickListener with the row position. The caller is expected to answer by calling setShow,
 * which updates the shared open-row state (pos, bSetShow, bShow) and redraws. getView then draws
 * the content panel and the arrow icon from that state.
 */
package com.hx.keyi.zone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hx.keyi.task.protocol.data.ParkBaseInfoResponse;
import com.fentavik.R;

import java.util.ArrayList;

public class ZoneTelentSearchListAdapter extends BaseAdapter {

    private Context context;

    /**
     * Owned by the adapter and never replaced; updateList copies into it, so later changes to the
     * caller's list do not reach the rows.
     */
    private ArrayList<ParkBaseInfoResponse.TalentRequireInfo> rencailist = new ArrayList<ParkBaseInfoResponse.TalentRequireInfo>();

    public ZoneTelentSearchListAdapter(Context context) {
        super();
        this.context = context;
    }
    
    /**
     * Clears and then copies, so a null argument leaves an empty list. No redraw happens here; the
     * caller has to call notifyDataSetChanged for the rows to change.
     */
    public void updateList(ArrayList<ParkBaseInfoResponse.TalentRequireInfo> rencailist){
        this.rencailist.clear();
        if(rencailist!=null){
            this.rencailist.addAll(rencailist);
        }
    }
    
    private TitleClickListener mListener;
    private boolean bSetShow = false;
    /**
     * Position of the row that is currently open, or -1 when no row is open.
     */
    private int bShow = -1;
    
    /**
     * Toggles the given row open or closed when b is set; binds then only draw that state.
     */
    public void setShow(int position,boolean b){
        this.pos=position;
        bSetShow = b;
        if(bSetShow){
            // Example: with bShow -1, setShow(3,true) sets bShow to 3 and row 3 opens. A second
            // setShow(3,true) sets it back to -1 and the row closes. setShow(5,true) while bShow
            // is 3 moves it to 5. A call with b false leaves bShow unchanged, so the next true
            // call for that same row toggles from the remembered value.
            bShow = (bShow==pos) ? -1 : pos;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rencailist.size();
    }

    @Override
    public Object getItem(int position) {
        return rencailist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids change when the list is refilled.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewCache cache = null;
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.zone_talent_search_lv_item, null);
            cache = new ViewCache();
            cache.requireTitle = convertView.findViewById(R.id.ll_zone_talent_require_lv_item_requireTitle);
            cache.content = convertView.findViewById(R.id.ll_zone_talent_require_lv_item_contentLayout);
            cache.tvJobName = (TextView) convertView.findViewById(R.id.tv_zone_talent_require_lv_item_jobName);
            cache.tvCompanyName = (TextView) convertView.findViewById(R.id.tv_zone_talent_require_lv_item_companyName);
            cache.tvEducation = (TextView) convertView.findViewById(R.id.tv_zone_talent_require_lv_item_education);
            cache.tvSalary = (TextView) convertView.findViewById(R.id.tv_zone_talent_require_lv_item_salary);
            cache.tvOther = (TextView) convertView.findViewById(R.id.tv_zone_talent_require_lv_item_other);
            cache.tvContactWay = (TextView) convertView.findViewById(R.id.tv_zone_talent_require_lv_item_contactWay);
            cache.ivMore = (ImageView) convertView.findViewById(R.id.iv_zone_talent_search_lv_item_more);
            convertView.setTag(cache);
        } else {
            cache = (ViewCache) convertView.getTag();
        }
        final ParkBaseInfoResponse.TalentRequireInfo info = (ParkBaseInfoResponse.TalentRequireInfo) getItem(position);
        if (info != null) {
            // Empty fields are cleared, so a recycled view does not keep the previous row's text.
            if(!TextUtils.isEmpty(info.position)){
                cache.tvJobName.setText(info.position);
            }else{
                cache.tvJobName.setText("");
            }
            if(!TextUtils.isEmpty(info.enterprise)){
                cache.tvCompanyName.setText(info.enterprise);
            }else{
                cache.tvCompanyName.setText("");
            }
            if(!TextUtils.isEmpty(info.xueli)){
                cache.tvEducation.setText(info.xueli);
            }else{
                cache.tvEducation.setText("");
            }
            // Joins the minimum and maximum into a range with a per-month suffix; for example 3000
            // and 5000 give "3000~5000 元/月".
            cache.tvSalary.setText(new StringBuilder(String.valueOf(info.salarymin)).append("~").append(String.valueOf(info.salarymax)).append(" 元/月").toString());
            if(!TextUtils.isEmpty(info.qualifications)){
            	cache.tvOther.setText(info.qualifications);
            }else{
            	cache.tvOther.setText("");
            }
            // Puts contact, telephone and email on separate lines; StringBuilder writes a null
            // field as the text "null".
            cache.tvContactWay.setText(new StringBuilder(String.valueOf(info.contact)).append("\n").append(info.telephone).append("\n").append(info.email).toString());
            
            // mListener is called without a null check, so setTitleClickListener has to be called
            // before any title can be tapped.
            cache.requireTitle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mListener.onItemClick(v, position);
				}
			});
            // Only the row set through setShow can be open: it is drawn open when it is the open
            // row in bShow, and closed otherwise. Every other row is drawn closed.
            if(pos==position&&bSetShow){
                if(bShow!=pos){
                    cache.content.setVisibility(View.GONE);
                    cache.ivMore.setImageResource(R.drawable.ic_group_expanded);
                }else{
                    cache.content.setVisibility(View.VISIBLE);
                    cache.ivMore.setImageResource(R.drawable.ic_com_label_up);
                }
            }else{
                cache.content.setVisibility(View.GONE);
                cache.ivMore.setImageResource(R.drawable.ic_group_expanded);
            }
        }
        return convertView;
    }
    
   /**
    * Registers the single title-click receiver; a later call replaces the earlier one.
    */
   public void setTitleClickListener(TitleClickListener listener){
	   this.mListener = listener;
   }
   
   /**
    * Receives the tapped title view and the position of its row; the position is meant for
    * setShow.
    */
   public interface TitleClickListener{
	   void onItemClick(View v,int position);
   }
   /**
    * Last position passed to setShow; it is 0 until setShow is first called. getView compares it
    * with each row's position to find the one row that may be drawn open.
    */
   private int  pos ;
    /**
     * Filled field by field in getView when a row is first inflated, then read back from the row's
     * tag when the row is reused.
     */
    private class ViewCache {
        public View requireTitle;
        public TextView tvJobName;
        public TextView tvCompanyName;
        TextView tvEducation;
        TextView tvSalary;
        TextView tvOther;
        TextView tvContactWay;
        public View content;
        private ImageView ivMore;
    }

}
