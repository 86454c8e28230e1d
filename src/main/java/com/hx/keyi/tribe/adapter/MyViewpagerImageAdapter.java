/*
 * Feeds a ViewPager with one page per image address, each an inflated layout whose ImageView is
 * loaded through KeyiImageLoader. Pages are created on demand and removed when the pager discards
 * them. Every image shares the single click listener passed in.
 */
package com.hx.keyi.tribe.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.utils.KeyiImageLoader;
import com.fentavik.R;

public class MyViewpagerImageAdapter extends PagerAdapter {
    /**
     * Replaced by the constructor's array; its length is the page count.
     */
    String[] images = new String[0];
    LayoutInflater mInflater;// 定义一个LayoutInflater对象进行选择指定的布局文件
    private View.OnClickListener onClickListener;

    public MyViewpagerImageAdapter(BaseActivity activity, String[] images, View.OnClickListener onClickListener) {
        this.mInflater = activity.getLayoutInflater();
        this.images = images;
        this.onClickListener = onClickListener;

    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself, so identity is the match.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View imageLayout = mInflater.inflate(R.layout.tribe_topic_detail_img_layout, container, false);
        ImageView imageView = (ImageView) imageLayout.findViewById(R.id.myImg);
        KeyiImageLoader.getInstance().displayImage(images[position], imageView);
        imageView.setOnClickListener(onClickListener);
        // The page must be added to the container here; the pager only tracks the returned object.
        container.addView(imageLayout);
        return imageLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
