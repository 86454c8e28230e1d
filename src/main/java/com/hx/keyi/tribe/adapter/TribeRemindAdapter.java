package com.hx.keyi.tribe.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hx.keyi.DataManager;
import com.hx.keyi.base.BaseHandler;
import com.hx.keyi.base.BasePullToRefreshListAdapter;
import com.hx.keyi.hall.tribe.TopicDetailH5Activity;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.TribeRemindResponse;
import com.hx.keyi.task.protocol.data.TribeRemindResponse.TribeRemindInfo;
import com.hx.keyi.utils.KeyiImageLoader;
import com.hx.keyi.utils.LogUtils;
import com.hx.keyi.zone.ZoneActivity;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TribeRemindAdapter extends BasePullToRefreshListAdapter {

    private Activity activity;
    private LayoutInflater inflater;

    BaseHandler baseHandler;

    private String TAG = TribeRemindAdapter.class.getSimpleName();

    public TribeRemindAdapter(Activity activity, BaseHandler baseHandler) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.baseHandler = baseHandler;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewCache = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tribe_remind_list_item, null);
            viewCache = new ViewHolder(convertView);
            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewHolder) convertView.getTag();
        }
        final TribeRemindInfo info = (TribeRemindInfo) getItem(position);
        viewCache.btn_reply.setOnClickListener(new MyOnClickListener(info));
        viewCache.tv_remind_user.setText(info.replyknumbershowname);

        if (info.intertype != 0) {
            viewCache.btn_reply.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(info.replycontent)) {
                viewCache.tv_reply_content.setVisibility(View.GONE);
            } else {
                viewCache.tv_reply_content.setVisibility(View.VISIBLE);
                LogUtils.e(TAG, "info.replycontent = " + info.replycontent);
                viewCache.tv_reply_content.setText(Html.fromHtml(info.replycontent));
            }
        } else {
            viewCache.btn_reply.setVisibility(View.GONE);
            viewCache.tv_reply_content.setVisibility(View.VISIBLE);
            viewCache.tv_reply_content.setText(R.string.tribe_praise);

        }
        viewCache.tv_reply_time.setText(info.createtime);
        viewCache.originalPost.setText(activity.getString(R.string.tribe_origin, info.title));
        KeyiImageLoader.getInstance().displayFacePhoto(info.facephoto, viewCache.img_remind_icon);

        viewCache.img_remind_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ZoneActivity.class);
                intent.putExtra("userId", info.knumber);
                activity.startActivity(intent);
            }
        });
        convertView.setOnClickListener(new ToTopicClickListener(info));
        return convertView;
    }

    private class ViewHolder {
        private TextView btn_reply;
        private LinearLayout reply_linerlayout;
        private ImageView img_remind_icon;
        private TextView tv_remind_user, tv_reply_content, tv_reply_time, originalPost;

        public ViewHolder(View view) {
            btn_reply = (TextView) view.findViewById(R.id.btn_reply);
            reply_linerlayout = (LinearLayout) view.findViewById(R.id.reply_linerlayout);
            img_remind_icon = (ImageView) view.findViewById(R.id.img_remind_icon);
            tv_remind_user = (TextView) view.findViewById(R.id.tv_remind_user);
            tv_reply_time = (TextView) view.findViewById(R.id.tv_reply_time);
            tv_reply_content = (TextView) view.findViewById(R.id.tv_reply_content);
            originalPost = (TextView) view.findViewById(R.id.originalPost);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response) {
        TribeRemindResponse aResponse = (TribeRemindResponse) response;
        return aResponse.data;
    }

    @Override
    public String onGetUrl() {
        return "http://tribe.example/app/tribe/mySysteminfo";
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return TribeRemindResponse.class;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> paramsMap) {
        paramsMap.put("knumber", DataManager.getUserName());
        paramsMap.put("pageSize", "10");
    }

    @Override
    public String onGetPageParameterKey() {
        return "page";
    }

    private class MyOnClickListener implements View.OnClickListener {

        TribeRemindInfo info;

        public MyOnClickListener(TribeRemindInfo info) {
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            baseHandler.obtainMessage(1, info).sendToTarget();
        }
    }

    public class ToTopicClickListener implements View.OnClickListener {
        TribeRemindInfo info;

        public ToTopicClickListener(TribeRemindInfo info) {
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            if (info != null) {
                LogUtils.e(TAG, "info.topic = " + info.topic);
                Intent intent = new Intent(activity, TopicDetailH5Activity.class);
                intent.putExtra("topicId", info.topic);
                activity.startActivity(intent);
            }
        }
    }

}
