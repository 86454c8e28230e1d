package com.hx.keyi.tribe.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hx.keyi.task.protocol.data.ResponseFollowTribe;
import com.hx.keyi.utils.KeyiImageLoader;
import com.fentavik.R;

public class TribeSelectGridAdapter extends BaseAdapter {

    Context mContext;
    ResponseFollowTribe responseFollowTribe;

    public TribeSelectGridAdapter(Context context, ResponseFollowTribe responseFollowTribe) {
        this.mContext = context;
        this.responseFollowTribe = responseFollowTribe;

    }

    @Override
    public int getCount() {
        return responseFollowTribe.data.size();
    }

    @Override
    public ResponseFollowTribe.Item getItem(int position) {
        return responseFollowTribe.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.tribe_sel_gv_item, null);
        }
        TextView tv_tribe_classfy = (TextView) convertView.findViewById(R.id.tv_tribe_classfy);
        ResponseFollowTribe.Item item = getItem(position);
        tv_tribe_classfy.setText(item.name);
        ImageView imgId = (ImageView) convertView.findViewById(R.id.imgId);

        if (!TextUtils.isEmpty(item.img)) {
            KeyiImageLoader.getInstance().displayImage(item.img, imgId);
        } else {
            imgId.setImageDrawable(null);
        }

        if (item == currentItem) {
            convertView.findViewById(R.id.selView).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.selView).setVisibility(View.VISIBLE);
        }
        convertView.setOnClickListener(new MyOnClickListener(convertView.findViewById(R.id.selView), item));
        return convertView;
    }

    private ResponseFollowTribe.Item currentItem;

    public ResponseFollowTribe.Item getSelectTribe() {
        return currentItem;
    }

    class MyOnClickListener implements View.OnClickListener {
        View view;
        ResponseFollowTribe.Item item;
        boolean isCheck = false;

        public MyOnClickListener(View view, ResponseFollowTribe.Item item) {
            this.view = view;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            isCheck = !isCheck;
            if (isCheck) {
                currentItem = item;
            } else {
                currentItem = null;
            }
            notifyDataSetChanged();
        }
    }
}
