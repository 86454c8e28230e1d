/*
 * Shows one combined search result list with up to five sections (user, tec, dev, service, topic),
 * each with a clickable title row and then its result rows. updateList replaces the five section
 * lists, and the list redraws only after notifyDataSetChanged is called. getCount, getItem and
 * getItemViewType all use the same per-section row counts, in the same fixed order, to turn a flat
 * list position into a section and an index within it. getView uses the view type to pick a title
 * or content layout. Clicking a title opens FollowSearchChannelActivity for that section. Clicking
 * a row's status can send a follow request, which updates that item in place.
 */
package com.hx.keyi.follow.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hx.keyi.follow.FollowSearchChannelActivity;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.FollowOperationProtocol;
import com.hx.keyi.task.protocol.data.AddFollowResponse;
import com.hx.keyi.task.protocol.data.FollowSearchResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.utils.KeyiImageLoader;
import com.hx.keyi.utils.LogUtils;
import com.ky.keyiimageview.CircleImageView;
import com.hx.keyi.zone.ZoneActivity;
import com.fentavik.R;

import java.util.ArrayList;

/**
 * Rows come in two kinds, title rows and content rows, so the ListView recycles views by type; see
 * getViewTypeCount.
 */
public class FollowSearchAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private String TAG=FollowSearchAdapter.class.getSimpleName();
    /**
     * One list per section, filled by updateList; getItem returns the same objects stored here, so
     * doFollowOperation's change to an item's status shows up on the next redraw.
     */
    private ArrayList<FollowSearchResponse.FollowSearch> topic=new ArrayList<>();
    private ArrayList<FollowSearchResponse.FollowSearch> dev=new ArrayList<>();
    private ArrayList<FollowSearchResponse.FollowSearch> service=new ArrayList<>();
    private ArrayList<FollowSearchResponse.FollowSearch> user=new ArrayList<>();
    private ArrayList<FollowSearchResponse.FollowSearch> tec=new ArrayList<>();
    /**
     * The last search keyword, passed on to FollowSearchChannelActivity when a section title is
     * clicked.
     */
    private String keyword="";


    /**
     * Title types are 0..4 and content types are 5..9; together they fill the range
     * 0..getViewTypeCount()-1 that the ListView expects.
     */
    private final int VIEW_TYPE_TITLE_1=0;
    private final int VIEW_TYPE_TITLE_2=1;
    private final int VIEW_TYPE_TITLE_3=2;
    private final int VIEW_TYPE_TITLE_4=3;
    private final int VIEW_TYPE_TITLE_5=4;

    private final int VIEW_TYPE_CONTENT_1=5;
    private final int VIEW_TYPE_CONTENT_2=6;
    private final int VIEW_TYPE_CONTENT_3=7;
    private final int VIEW_TYPE_CONTENT_4=8;
    private final int VIEW_TYPE_CONTENT_5=9;

    /**
     * Section titles indexed in list order: 0 user, 1 tec, 2 dev, 3 service, 4 topic; replaced in
     * the constructor by the string-array resource, which must hold at least five entries.
     */
    private String[] titles=new String[5];



    /**
     * View holder for a title row, stored as the recycled view's tag.
     */
    private class TitleView{
        LinearLayout llTitle;
        TextView tvTitle;
    }

    /**
     * View holder for a result row; iv shows the face photo, and ll is the clickable row that
     * opens the user's zone.
     */
    private class ContentView{
        CircleImageView iv;
        LinearLayout ll;
        TextView tvTitle;
        TextView tvContent;
        TextView tvStatus;
    }

    /**
     * Loads the section titles up front, because getItem and getView index the titles array
     * directly.
     */
    public FollowSearchAdapter(Context context) {
        this.context=context;
        mInflater=LayoutInflater.from(context);
        titles=context.getResources().getStringArray(R.array.follow_search_titles);
    }

    /**
     * Replaces all five sections with the response's contents and stores the keyword; a section
     * missing from the response is left empty.
     */
    public void updateList(FollowSearchResponse response,String keyword){
        this.keyword=keyword;

        // The lists are cleared before the null checks, so a null response or null data leaves the
        // adapter with zero rows rather than stale results.
        topic.clear();
        dev.clear();
        service.clear();
        user.clear();
        tec.clear();

        if(response==null)
            return;
        if(response.data==null)
            return;

        if(response.data.topic!=null){
            topic.addAll(response.data.topic);
        }

        if(response.data.dev!=null){
            dev.addAll(response.data.dev);
        }

        if(response.data.service!=null){
            service.addAll(response.data.service);
        }

        if(response.data.user!=null){
            user.addAll(response.data.user);
        }

        if(response.data.tec!=null){
            tec.addAll(response.data.tec);
        }
    }

    @Override
    public int getCount() {
        // Every non-empty section adds one title row. Example: user 2, tec 0, dev 3, service 0,
        // topic 1 gives 6 items plus 3 titles = 9.
        int titleCount=0;
        if(topic.size()>0){
            titleCount++;
        }

        if(dev.size()>0){
            titleCount++;
        }

        if(service.size()>0){
            titleCount++;
        }

        if(user.size()>0){
            titleCount++;
        }

        if(tec.size()>0){
            titleCount++;
        }
        return topic.size()+dev.size()+service.size()+user.size()+tec.size()
                +titleCount;
    }

    /**
     * Row count of the topic section including its title row, or 0 when it has no items so that no
     * title row appears; the four helpers below follow the same rule.
     */
    private int getTopicCount(){
        return topic.size()>0?topic.size()+1:0;
    }

    private int getDevCount(){
        return dev.size()>0?dev.size()+1:0;
    }

    private int getServiceCount(){
        return service.size()>0?service.size()+1:0;
    }

    private int getUserCount(){
        return user.size()>0?user.size()+1:0;
    }

    private int getTecCount(){
        return tec.size()>0?tec.size()+1:0;
    }

    // Sections are listed in the order user, tec, dev, service, topic; each non-empty one starts with a title row.
    @Override
    public Object getItem(int position) {
        // Each branch compares position with a running sum of section counts. Example with user 2,
        // dev 3, topic 1 (counts 3, 0, 4, 0, 2): position 4 fails the first two sums (3, 3),
        // passes 7, and is greater than 3, so it gives dev.get(4-3-0-1) = dev.get(0); position 7
        // passes only the topic sum 9, and it is not greater than 7, so it gives titles[4].
        Object item=null;
        if(getUserCount()>position){
            if(position>0){
                item=user.get(position-1);
            }else{
                item=titles[0];
            }
        }else if(getUserCount()+getTecCount()>position){
            LogUtils.e(TAG,"getUserCount() + getTecCount() = "+(getUserCount()+getTecCount()));
            if(position>getUserCount()) {
                item = tec.get(position-getUserCount()-1);
            }else{
                item=titles[1];
            }
        }else if(getDevCount()+getUserCount()+getTecCount()>position){
            LogUtils.e(TAG,"getDevCount() + getUserCount() + getTecCount() = "+(getDevCount()+getUserCount()+getTecCount()));

            if(position>getUserCount()+getTecCount()){
                item=dev.get(position-getUserCount()-getTecCount()-1);
            }else{
                item=titles[2];
            }
        }else if(getServiceCount()+getDevCount()+getUserCount()+getTecCount()>position){
            if(position>getDevCount()+getUserCount()+getTecCount()){
                item=service.get(position-getUserCount()-getTecCount()-getDevCount()-1);
            }else{
                item=titles[3];
            }
        }else if(getTopicCount()+getServiceCount()+getDevCount()+getUserCount()+getTecCount()>position){
            if(position>getServiceCount()+getDevCount()+getUserCount()+getTecCount()) {
                item = topic.get(position - getUserCount() - getTecCount() - getDevCount() - getServiceCount()-1);
            }else{
                item=titles[4];
            }
        }else{
            // A position past the last section returns the first title rather than null.
            item=titles[0];
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // type starts at 0, which equals VIEW_TYPE_TITLE_1, so position 0 inside a non-empty user
        // section becomes the user title row without an explicit else.
        int type=0;
        if(getUserCount()>position){
            if(position>0){
                type=VIEW_TYPE_CONTENT_1;
            }
        }else if(getUserCount()+getTecCount()>position){
            // The section boundaries here must match getItem exactly; otherwise getView would cast
            // a title String to FollowSearch or bind an item into a title layout.
            if(position>getUserCount()) {
                type=VIEW_TYPE_CONTENT_2;
            }else{
                type=VIEW_TYPE_TITLE_2;
            }
        }else if(getDevCount()+getUserCount()+getTecCount()>position){
            if(position>getUserCount()+getTecCount()){
                type=VIEW_TYPE_CONTENT_3;
            }else{
                type=VIEW_TYPE_TITLE_3;
            }
        }else if(getServiceCount()+getDevCount()+getUserCount()+getTecCount()>position){
            if(position>getDevCount()+getUserCount()+getTecCount()){
                type=VIEW_TYPE_CONTENT_4;
            }else{
                type=VIEW_TYPE_TITLE_4;
            }
        }else if(getTopicCount()+getServiceCount()+getDevCount()+getUserCount()+getTecCount()>position){
            if(position>getServiceCount()+getDevCount()+getUserCount()+getTecCount()) {
                type=VIEW_TYPE_CONTENT_5;
            }else{
                type=VIEW_TYPE_TITLE_5;
            }
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the ten distinct view type constants, so that getItemViewType never returns a
        // value outside 0..9.
        return 10;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The view type decides both which layout is inflated and which holder class the recycled
        // tag is cast to.
        final int viewType=getItemViewType(position);

        TitleView titleView=null;

        ContentView contentView=null;
        // A recycled convertView is only handed back for the same view type, so its tag already
        // holds the matching TitleView or ContentView.
        if (convertView == null) {
            switch (viewType){
                case VIEW_TYPE_TITLE_1:
                case VIEW_TYPE_TITLE_2:
                case VIEW_TYPE_TITLE_3:
                case VIEW_TYPE_TITLE_4:
                case VIEW_TYPE_TITLE_5:
                    titleView=new TitleView();
                    convertView = mInflater.inflate(R.layout.title_text_and_arrow_layout, parent, false);
                    titleView.llTitle=(LinearLayout)convertView.findViewById(R.id.ll_title_text_and_arrow);
                    titleView.tvTitle=(TextView)convertView.findViewById(R.id.tv_title_text_and_arrow);
                    convertView.setTag(titleView);
                    break;
                case VIEW_TYPE_CONTENT_1:
                case VIEW_TYPE_CONTENT_2:
                case VIEW_TYPE_CONTENT_3:
                case VIEW_TYPE_CONTENT_4:
                case VIEW_TYPE_CONTENT_5:
                    contentView=new ContentView();
                    convertView = mInflater.inflate(R.layout.follow_search_body_item, parent, false);
                    contentView.iv=(CircleImageView)convertView.findViewById(R.id.iv_follow_search_body_layout);
                    contentView.tvTitle=(TextView)convertView.findViewById(R.id.tv_follow_search_body_title);
                    contentView.tvContent=(TextView)convertView.findViewById(R.id.tv_follow_search_body_content);
                    contentView.tvStatus=(TextView)convertView.findViewById(R.id.tv_follow_search_body_status);
                    contentView.ll=(LinearLayout)convertView.findViewById(R.id.ll_follow_search_body);
                    convertView.setTag(contentView);
                    break;
            }
        }else{
            switch (viewType){
                case VIEW_TYPE_TITLE_1:
                case VIEW_TYPE_TITLE_2:
                case VIEW_TYPE_TITLE_3:
                case VIEW_TYPE_TITLE_4:
                case VIEW_TYPE_TITLE_5:
                    titleView=(TitleView)convertView.getTag();
                    break;
                case VIEW_TYPE_CONTENT_1:
                case VIEW_TYPE_CONTENT_2:
                case VIEW_TYPE_CONTENT_3:
                case VIEW_TYPE_CONTENT_4:
                case VIEW_TYPE_CONTENT_5:
                    contentView=(ContentView)convertView.getTag();
                    break;
            }
        }
        FollowSearchResponse.FollowSearch followSearch;

        switch (viewType){
            case VIEW_TYPE_TITLE_1:
                titleView.tvTitle.setText(titles[0]);
                // The title opens the channel page for this section, using the channel string
                // "user" and the current keyword; the other titles differ only in their channel
                // string.
                titleView.llTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent();
                        intent.setClass(context, FollowSearchChannelActivity.class);
                        intent.putExtra("channel", "user");
                        intent.putExtra("keyword", keyword);
                        context.startActivity(intent);
                    }

                });
                break;
            case VIEW_TYPE_TITLE_2:
                titleView.tvTitle.setText(titles[1]);
                titleView.llTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent();
                        intent.setClass(context, FollowSearchChannelActivity.class);
                        intent.putExtra("channel","tec");
                        intent.putExtra("keyword", keyword);
                        context.startActivity(intent);
                    }
                });
                break;
            case VIEW_TYPE_TITLE_3:
                titleView.tvTitle.setText(titles[2]);
                titleView.llTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent();
                        intent.setClass(context, FollowSearchChannelActivity.class);
                        intent.putExtra("channel","dev");
                        intent.putExtra("keyword", keyword);
                        context.startActivity(intent);
                    }
                });
                break;
            case VIEW_TYPE_TITLE_4:
                titleView.tvTitle.setText(titles[3]);
                titleView.llTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent();
                        intent.setClass(context, FollowSearchChannelActivity.class);
                        intent.putExtra("channel","service");
                        intent.putExtra("keyword", keyword);
                        context.startActivity(intent);
                    }
                });
                break;

            case VIEW_TYPE_TITLE_5:
                titleView.tvTitle.setText(titles[4]);
                titleView.llTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent();
                        intent.setClass(context, FollowSearchChannelActivity.class);
                        intent.putExtra("channel","topic");
                        intent.putExtra("keyword", keyword);
                        context.startActivity(intent);
                    }
                });
                break;
            case VIEW_TYPE_CONTENT_1:
                // User rows hide the second text line, while the other sections show
                // followSearch.title there.
                followSearch = (FollowSearchResponse.FollowSearch) getItem(position);
                contentView.tvTitle.setText(followSearch.showname);
                    contentView.tvContent.setVisibility(View.GONE);
                KeyiImageLoader.getInstance().displayFacePhoto(followSearch.facephoto, contentView.iv);

                // status 0 shows the green add label, 1 shows the added label, and any other value
                // shows the mutual-follow label; only status 0 makes a click on the label do
                // anything.
                if (followSearch.status == 0) {
                    contentView.tvStatus.setText(R.string.add_contact_add);
                    contentView.tvStatus.setTextColor(context.getResources().getColor(R.color.my_green));
                } else if (followSearch.status == 1) {
                    contentView.tvStatus.setText(R.string.add_contact_added);
                    contentView.tvStatus.setTextColor(context.getResources().getColor(R.color.text_black_light));
                } else {
                    contentView.tvStatus.setText(R.string.follow_each);
                    contentView.tvStatus.setTextColor(context.getResources().getColor(R.color.text_black_light));
                }

                // The listeners are set again on every bind so that a recycled row's closure
                // refers to the item now shown, not to the previous one.
                contentView.tvStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doFollowOperation(followSearch);
                    }
                });

                contentView.ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toZoneActivity(followSearch.username);
                    }
                });
                break;
            case VIEW_TYPE_CONTENT_2:
            case VIEW_TYPE_CONTENT_3:
            case VIEW_TYPE_CONTENT_4:
            case VIEW_TYPE_CONTENT_5:
                // Content rows from the tec, dev, service and topic sections share one binding; it
                // differs from the user binding only in showing the title line.
                followSearch = (FollowSearchResponse.FollowSearch) getItem(position);
                contentView.tvTitle.setText(followSearch.showname);
                contentView.tvContent.setText(followSearch.title);
                    // The second line is made visible again, because a recycled view may come from
                    // a user row that hid it.
                    contentView.tvContent.setVisibility(View.VISIBLE);
                KeyiImageLoader.getInstance().displayFacePhoto(followSearch.facephoto, contentView.iv);

                if (followSearch.status == 0) {
                    contentView.tvStatus.setText(R.string.add_contact_add);
                    contentView.tvStatus.setTextColor(context.getResources().getColor(R.color.my_green));
                } else if (followSearch.status == 1) {
                    contentView.tvStatus.setText(R.string.add_contact_added);
                    contentView.tvStatus.setTextColor(context.getResources().getColor(R.color.text_black_light));
                } else {
                    contentView.tvStatus.setText(R.string.follow_each);
                    contentView.tvStatus.setTextColor(context.getResources().getColor(R.color.text_black_light));
                }

                contentView.tvStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doFollowOperation(followSearch);
                    }
                });

                contentView.ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toZoneActivity(followSearch.username);
                    }
                });
                break;
        }
        return convertView;
    }

    /**
     * A blank username opens nothing; otherwise the zone page gets it under the key "userId".
     */
    private void toZoneActivity(String userName){
        if(TextUtils.isEmpty(userName))
            return;

        Intent intent=new Intent();
        intent.setClass(context, ZoneActivity.class);
        intent.putExtra("userId", userName);
        context.startActivity(intent);
    }

    /**
     * Sends a follow request with status "1" only when the item is currently not followed (status
     * 0); any other status makes the click do nothing.
     */
    private void doFollowOperation(final FollowSearchResponse.FollowSearch followSearch){

        if(followSearch.status==0){
            String status="1";
            final FollowOperationProtocol pro = new FollowOperationProtocol(followSearch.username, status);
            TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
                @Override
                public void onComplete(int code, KyException e, Bundle data) {
                    // Only result code 1 with a non-null response body changes anything. The
                    // item's status is replaced with the server's value and the list is redrawn,
                    // so the label changes, for example to the added or mutual label.
                    if (code == 1) {
                        AddFollowResponse response = pro.getResponse();
                        if (response != null && response.data != null) {
                            followSearch.status = response.data.status;
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }
}
