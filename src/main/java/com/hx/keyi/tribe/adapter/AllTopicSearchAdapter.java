/*
 * Shows topic search results in a pull-to-refresh list and opens a topic's detail page when a row
 * is tapped. Through its base-class overrides it supplies the request address, the
 * TribeListResponse type, the request parameters and the extraction of the topic list from a
 * response. setKeyWord must be called before a refresh for the keyword to be sent. getView binds
 * each TribeTopicData into a type4 row, choosing between a vote badge and up to three thumbnails.
 * It stores the item on the row so both the row listener and onItemClick can launch
 * TopicDetailH5Activity with its id.
 */
package com.hx.keyi.tribe.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hx.keyi.DataManager;
import com.hx.keyi.MyToast;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.base.BasePullToRefreshListAdapter;
import com.hx.keyi.hall.tribe.TopicDetailH5Activity;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.ContentData;
import com.hx.keyi.task.protocol.data.TribeListResponse;
import com.hx.keyi.task.protocol.data.TribeTopicData;
import com.hx.keyi.universal.UniversalViewHolder;
import com.hx.keyi.utils.KeyiImageLoader;
import com.hx.keyi.utils.LogUtils;
import com.fentavik.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AllTopicSearchAdapter extends BasePullToRefreshListAdapter implements View.OnClickListener {
    private String TAG = AllTopicSearchAdapter.class.getSimpleName();
    BaseActivity context;
    /**
     * Search keyword; null leaves it out of the request entirely.
     */
    String mKeyWord;

    public AllTopicSearchAdapter(BaseActivity context) {
        this.context = context;

    }

    public void setKeyWord(String mKeyWord) {
        this.mKeyWord = mKeyWord;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TribeTopicData data;
        data = (TribeTopicData) getItem(position);
        UniversalViewHolder holder;
        // Views are looked up once per inflated row and cached in the holder tag; recycled rows
        // reuse them.
        if (convertView == null) {
            holder = new UniversalViewHolder();
            // Rows use the type4 layout with three image slots; the separator line is recoloured
            // once, at inflation.
            convertView = View.inflate(context, R.layout.com_list_item_type4, null);
            holder.iv1 = (ImageView) convertView.findViewById(R.id.type4_img1);
            holder.iv2 = (ImageView) convertView.findViewById(R.id.type4_img2);
            holder.iv3 = (ImageView) convertView.findViewById(R.id.type4_img3);
            holder.tv1 = (TextView) convertView.findViewById(R.id.tv_type4_title);
            holder.tv2 = (TextView) convertView.findViewById(R.id.tv_suppport);
            holder.tv3 = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.tv4 = (TextView) convertView.findViewById(R.id.tv_istop);
            holder.tv5 = (TextView) convertView.findViewById(R.id.tv_iscream);
            holder.tv6 = (TextView) convertView.findViewById(R.id.tv_type4_Summary);
            holder.tv7 = (TextView) convertView.findViewById(R.id.tv_message_from);
            holder.tv8 = (TextView) convertView.findViewById(R.id.tv_tribe_vote);
            holder.tv12 = (TextView) convertView.findViewById(R.id.tv_tribe_browse_number);
            holder.v1 = convertView.findViewById(R.id.layImgs);
            holder.v2 = convertView.findViewById(R.id.contentLayout);
            holder.tv9 = (TextView) convertView.findViewById(R.id.tv_line);
            holder.tv9.setBackgroundColor(context.getResources().getColor(R.color.line_black));
            convertView.setTag(holder);
            // The id is set only at inflation, so a recycled row keeps the position it was first
            // created for.
            convertView.setId(position);
        } else {
            holder = (UniversalViewHolder) convertView.getTag();
        }
        // The bound item is stored under tag1, separate from the holder tag, so onItemClick can
        // read it back.
        convertView.setTag(R.id.tag1, data);
        // Vote topics get the vote count text here; the later isvote check decides this view's
        // final visibility.
        if (data.isvote == 1) {
            holder.tv8.setVisibility(View.VISIBLE);
            holder.tv8.setText(String.format(context.getResources().getString(R.string.my_topic_has_vote),
                    data.voteusers));
        } else {
            holder.tv8.setVisibility(View.INVISIBLE);
        }

        if (data.istop == 1) {
            holder.tv4.setVisibility(View.VISIBLE);
        } else {
            holder.tv4.setVisibility(View.GONE);
        }
        if (data.iscream == 1) {
            holder.tv5.setVisibility(View.VISIBLE);
        } else {
            holder.tv5.setVisibility(View.GONE);
        }
        String imgs = null;
        ArrayList<ContentData> list = data.content;
        // Only the first content entry feeds the summary and the image list.
        if (list != null && list.size() > 0) {
            ContentData array = list.get(0);
            holder.tv6.setText(array.content);
            imgs = array.imgs;
        }

        holder.tv1.setText(data.title);
        // Counts are joined with an empty string so setText receives text.
        holder.tv2.setText(data.praise + "");
        holder.tv3.setText(data.replysum + "");
        holder.tv7.setText(String.format(context.getResources().getString(R.string.my_topic_has_from), data.tribename));
        holder.tv12.setText(data.browsesum + "");
        String[] imgArray = null;
        // With no image string the image row is hidden.
        if (TextUtils.isEmpty(imgs)) {
            holder.v1.setVisibility(View.GONE);
            holder.iv1.setVisibility(View.GONE);
            holder.iv2.setVisibility(View.GONE);
            holder.iv3.setVisibility(View.GONE);
            holder.tv8.setVisibility(View.VISIBLE);

        } else {
            // Example: "a.jpg,b.jpg" splits into two URLs, while a lone "," splits into an empty
            // array, which the len == 0 branch below handles.
            imgArray = imgs.split(",");
        }

        // A vote topic shows its vote text and hides every image, whatever imgs holds. A non-vote
        // topic hides the vote text and shows one image view per URL.
        if (data.isvote == 1) {
            holder.v1.setVisibility(View.GONE);
            holder.iv1.setVisibility(View.GONE);
            holder.iv2.setVisibility(View.GONE);
            holder.iv3.setVisibility(View.GONE);
            holder.tv8.setVisibility(View.VISIBLE);
        } else {
            holder.tv8.setVisibility(View.GONE);
            if (imgArray != null) {
                holder.v1.setVisibility(View.VISIBLE);
                int len = imgArray.length;
                if (len == 0) {
                    holder.v1.setVisibility(View.GONE);
                    holder.iv1.setVisibility(View.GONE);
                    holder.iv2.setVisibility(View.GONE);
                    holder.iv3.setVisibility(View.GONE);
                } else {
                    holder.v1.setVisibility(View.VISIBLE);
                }

                // Only the first three URLs are used; for "a,b,c,d" the three views show a, b and
                // c, and d is ignored.
                if (len == 1) {
                    holder.iv1.setVisibility(View.VISIBLE);
                    holder.iv2.setVisibility(View.GONE);
                    holder.iv3.setVisibility(View.GONE);
                    KeyiImageLoader.getInstance().displayImage(imgArray[0], holder.iv1);
                } else if (len == 2) {
                    holder.iv1.setVisibility(View.VISIBLE);
                    holder.iv2.setVisibility(View.VISIBLE);
                    holder.iv3.setVisibility(View.GONE);
                    KeyiImageLoader.getInstance().displayImage(imgArray[0], holder.iv1);
                    KeyiImageLoader.getInstance().displayImage(imgArray[1], holder.iv2);

                } else if (len > 2) {
                    holder.iv1.setVisibility(View.VISIBLE);
                    holder.iv2.setVisibility(View.VISIBLE);
                    holder.iv3.setVisibility(View.VISIBLE);
                    KeyiImageLoader.getInstance().displayImage(imgArray[0], holder.iv1);
                    KeyiImageLoader.getInstance().displayImage(imgArray[1], holder.iv2);
                    KeyiImageLoader.getInstance().displayImage(imgArray[2], holder.iv3);
                }
            }
        }

        // A new listener on each bind captures the current item, so a recycled row opens the topic
        // it now shows.
        convertView.setOnClickListener(new ItemClickListener(data));
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the item stored by getView; a view without it is ignored.
        TribeTopicData data = (TribeTopicData) view.getTag(R.id.tag1);
        if (data != null) {
            LogUtils.e(TAG, "data.isvote = " + data.isvote);
            LogUtils.e(TAG, "id = " + data.id);
            Intent intentText = new Intent(context, TopicDetailH5Activity.class);
            intentText.putExtra("topicId", data.id);
            context.startActivity(intentText);
        }

    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response) {
        // The cast relies on the response being of the class returned by onGetResponseType.
        TribeListResponse d = (TribeListResponse) response;
        return d.data;
    }

    @Override
    public String onGetUrl() {
        return "http://api.example/app/tribe/listTopic";
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return TribeListResponse.class;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> paramsMap) {
        // The user name is always sent as knumber.
        paramsMap.put("knumber", DataManager.getUserName());
        // Example: "" sends keyword="" but records no analytics event, while "abc" sends it and
        // records a TCAgent event with key=abc.
        if (mKeyWord != null) {
            paramsMap.put("keyword", mKeyWord);
            if (!TextUtils.isEmpty(mKeyWord)) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("key", mKeyWord);
                TCAgent.onEvent(context, context.getString(R.string.statistics_hall),
                        context.getString(R.string.statistics_hall_tribe_search), map);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The slide view id shows a fixed toast; any other view must carry an Integer tag, whose
        // value is shown.
        switch (v.getId()) {
        case R.id.listItemSlideView1:
            MyToast.show("onClick");
            break;
        default:
            Integer position = (Integer) v.getTag();
            MyToast.show(position.intValue());
            break;
        }

    }

    private class ItemClickListener implements View.OnClickListener {

        TribeTopicData data;

        public ItemClickListener(TribeTopicData d) {
            this.data = d;
        }

        @Override
        public void onClick(View v) {
            if (data != null) {
                Intent intentText = new Intent(context, TopicDetailH5Activity.class);
                intentText.putExtra("topicId", data.id);
                context.startActivity(intentText);
            }
        }

    }

}
