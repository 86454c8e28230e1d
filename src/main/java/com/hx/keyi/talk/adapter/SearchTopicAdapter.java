/*
 * Lists the topic posts that match a search keyword, one page of up to 10 at a time, and opens a
 * post's detail page when a row is tapped. Its methods override callbacks of
 * BasePullToRefreshListAdapter. onGetUrl, onGetResponseType, onSetRequestParams and
 * onGetPageParameterKey describe the request. onRefreshData takes each parsed TopicInfoResponse
 * and returns its rows. getView draws a row from the item that getItem gives back. The base class
 * supplies getItem, isEnd and setUiState. The page size sent in the request must match the
 * threshold of 10 in onRefreshData.
 */
package com.hx.keyi.talk.adapter;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hx.keyi.DataManager;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.base.BasePullToRefreshListAdapter;
import com.hx.keyi.hall.tribe.TopicDetailH5Activity;
import com.hx.keyi.task.protocol.data.AllSearchResponse;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.TopicInfoResponse;
import com.hx.keyi.utils.KeyiImageLoader;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;

//中间交流区的帖子搜索
public class SearchTopicAdapter extends BasePullToRefreshListAdapter{

    private BaseActivity context;
    private LayoutInflater mInflater;

    /**
     * Fixed at construction and sent as the "keyword" parameter with every page request; a
     * different search needs a new adapter.
     */
    private String keyword;
    
    public SearchTopicAdapter(BaseActivity context, String key) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        keyword = key;
    }    
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Click positions run one ahead of getView positions, so click position 1 reads item 0; a
        // null item is ignored.
        AllSearchResponse.TopicInfo info = (AllSearchResponse.TopicInfo)getItem(position - 1);
        if (info != null) {
        	//进入帖子详情
        	toTopicDetailH5Activity(info);
        }
    }
	
	/**
	 * Only the post id is passed, under the "topicId" extra, so the detail activity must read that
	 * key.
	 */
	private void toTopicDetailH5Activity(AllSearchResponse.TopicInfo info) {
		Intent intentText = new Intent(context, TopicDetailH5Activity.class);
		intentText.putExtra("topicId", info.id);
		context.startActivity(intentText);
	}
	
    
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Holder pattern: a new row is inflated and its views are looked up once and stored in the
        // tag, while a recycled row takes them back from the tag.
        Holder holder = null;
        if(convertView == null){
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.search_lv_item7_item, null);
            holder.tvTitle = (TextView)convertView.findViewById(R.id.tv_search_lv_item7_title);
            holder.tvCream = (TextView)convertView.findViewById(R.id.tv_search_lv_item7_iscream);
            holder.tvTop = (TextView)convertView.findViewById(R.id.tv_search_lv_item7_istop);
            holder.tvFrom = (TextView)convertView.findViewById(R.id.tv_search_lv_item7_from);
            holder.tvDescri = (TextView)convertView.findViewById(R.id.tv_search_lv_item7_content);
            holder.tvZan = (TextView)convertView.findViewById(R.id.tv_search_lv_item7_zan);
            holder.tvReply = (TextView)convertView.findViewById(R.id.tv_search_lv_item7_reply_count);
            holder.tvBrowse = (TextView)convertView.findViewById(R.id.tv_search_lv_item7_browse_number);
            holder.iv1 = (ImageView)convertView.findViewById(R.id.iv_search_lv_item7_1);
            holder.iv2 = (ImageView)convertView.findViewById(R.id.iv_search_lv_item7_2);
            convertView.setTag(holder);
        }else{
            holder = (Holder)convertView.getTag();
        }
        // Rows are recycled, so each badge and image below sets its visibility in both branches;
        // otherwise an earlier item's state would show through.
        AllSearchResponse.TopicInfo info = (AllSearchResponse.TopicInfo)getItem(position);
        if (info != null) {
            // The title is parsed as HTML, so markup in it is rendered rather than shown as tags.
            holder.tvTitle.setText(Html.fromHtml(info.title));
            // The flag must equal exactly 1 to show the badge; any other value hides it.
            if (info.iscream == 1) {
                holder.tvCream.setVisibility(View.VISIBLE);
            }else{
                holder.tvCream.setVisibility(View.GONE);
            }
            
            if (info.istop == 1) {
                holder.tvTop.setVisibility(View.VISIBLE);
            }else{
                holder.tvTop.setVisibility(View.GONE);
            }
            
            // Fills the tribe name into the format string held in the my_topic_has_from resource.
            holder.tvFrom.setText(String.format(context.getResources().getString(R.string.my_topic_has_from), info.tribename));
            // When content is null the description is cleared and both image views are hidden, so a
            // recycled row does not keep the previous item's text and images.
            if (info.content != null) {
            	String imgs;
                AllSearchResponse.TopicContent content = info.content;
                holder.tvDescri.setText(content.content);
                imgs = content.img;
                if (!TextUtils.isEmpty(imgs)) {
                    // img is a comma-separated list and only the first two entries are shown:
                    // "a.jpg,b.jpg,c.jpg" puts a in iv1 and b in iv2 and drops c, while "a.jpg"
                    // fills iv1 and hides iv2.
                    String[] imgArr = imgs.split(",");
                    if (imgArr.length>0) {
                        holder.iv1.setVisibility(View.VISIBLE);
                        KeyiImageLoader.getInstance().displayImage(imgArr[0], holder.iv1);
                    }
                    if (imgArr.length > 1) {
                        holder.iv2.setVisibility(View.VISIBLE);
                        KeyiImageLoader.getInstance().displayImage(imgArr[1], holder.iv2);
                    } else {
                        holder.iv2.setVisibility(View.GONE);
                    }
                }else{
                    holder.iv1.setVisibility(View.GONE);
                    holder.iv2.setVisibility(View.GONE);
                }
            } else {
                holder.tvDescri.setText("");
                holder.iv1.setVisibility(View.GONE);
                holder.iv2.setVisibility(View.GONE);
            }
            // Appending "" turns each count into a String, so setText treats it as text.
            holder.tvZan.setText(info.praise + "");
            holder.tvReply.setText(info.replysum + "");
            holder.tvBrowse.setText(info.browsesum + "");
        }
        
        return convertView;
    }
    
    @Override
    public ArrayList<AllSearchResponse.TopicInfo> onRefreshData(BaseResponse data) {
        TopicInfoResponse response = (TopicInfoResponse)data;
        // A full page of 10 means more pages may follow. With 10 rows isEnd is false. With 7 rows,
        // an empty list or a null response, isEnd becomes true and setUiState(2) is called.
        if (response != null && response.data != null && response.data.size() >= 10) {
            isEnd = false;
        } else {
            isEnd = true;
            setUiState(2);
        }
        // A null response yields null; otherwise the parsed list is returned as is, which may
        // itself be null.
        return response != null ? response.data : null;
    }

    @Override
    public String onGetUrl() {
        return "http://api.example/common/channelSearchNew";
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return TopicInfoResponse.class;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> paramsMap) {
        paramsMap.put("keyword", keyword);
        paramsMap.put("pagesize", "10");
        // The "topic" channel asks the shared search endpoint for posts. SearchUserAdapter sends
        // "user" to the same URL.
        paramsMap.put("channel", "topic");
        // knumber carries the current user name from DataManager.
        paramsMap.put("knumber", DataManager.getUserName());
    }

    @Override
    public String onGetPageParameterKey() {
        // Names the request parameter that carries the page number.
        return "pageindex";
    }

    /**
     * Caches the row's views so getView does not repeat findViewById for recycled rows.
     */
    private class Holder{
        TextView tvTitle;
        TextView tvCream;
        TextView tvTop;
        TextView tvFrom;
        TextView tvDescri;
        TextView tvZan;
        TextView tvReply;
        TextView tvBrowse;
        ImageView iv1;
        ImageView iv2;
    }
}
