/*
 * Single-choice list of areas: rows show entry names and a check image, and tapping a row moves
 * the check to it. getView draws the check from currentId. Each row's click listener hides the
 * previously checked image, shows its own and stores its position as currentId, which getCurrentId
 * then returns. currentId is compared with row positions, so the id given to the constructor has
 * to be a list index.
 */
package com.hx.keyi.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavik.R;

import java.util.ArrayList;

/**
 * 介绍:我的所属区域的点选）
 */



public class MineAreaAdressAdapter extends BaseAdapter {
    private ArrayList<AdresseEntityAdapter> mineAdressList = new ArrayList<AdresseEntityAdapter>();
    private LayoutInflater inflater;
    private int resource;
    private Context context;
    private int currentId;
    /**
     * Check image last made visible, either by a bind of the selected row or by a click; onClick
     * hides it before showing the new one.
     */
    private ImageView currentImage;
    public MineAreaAdressAdapter(Context context, int resource, ArrayList<AdresseEntityAdapter> mineAdressList,int id){
        this.context = context;
        this.resource = resource;
        this.mineAdressList = mineAdressList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        currentId = id;
    }

    public int getCurrentId() {
        return currentId;
    }

    public void setCurrentId(int currentId) {
        this.currentId = currentId;
    }

    @Override
    public int getCount() {
        return mineAdressList.size();
    }

    @Override
    public Object getItem(int position) {
        return mineAdressList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewCache viewCache;
        if (convertView == null) {
            convertView = inflater.inflate(resource, null);
            TextView textView = (TextView) convertView.findViewById(R.id.mineAdress);
            viewCache = new ViewCache(convertView);
            viewCache.textView = textView;
            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();}
        AdresseEntityAdapter adressAdapter = mineAdressList.get(position);
        viewCache.textView.setText(adressAdapter.name);
        if(currentId == position){
            viewCache.imageView.setVisibility(View.VISIBLE);
            currentImage = viewCache.imageView;
        }else{
            viewCache.imageView.setVisibility(View.INVISIBLE);
        }
        // A new listener is attached on every bind so the captured position and image always match
        // what this recycled view currently shows.
        convertView.setOnClickListener(new MyOnClickListener(position,viewCache.imageView));
        return convertView;
    }


    private final class ViewCache {

        public TextView textView;
        public ImageView imageView;
        public ViewCache(View baseView) {
            textView = (TextView) baseView.findViewById(R.id.mineAdress);
            imageView = (ImageView) baseView.findViewById(R.id.imageView);
        }
    }

    private class MyOnClickListener implements View.OnClickListener {

        int id;
        ImageView imageView;
        public MyOnClickListener(int id,ImageView imageView) {
            this.id = id;
            this.imageView = imageView;

        }

        /**
         * Example: with row 1 checked, tapping row 4 hides row 1's image, shows row 4's and sets
         * currentId to 4. No notifyDataSetChanged is needed because only the two image views
         * change.
         */
        @Override
        public void onClick(View view) {
            if(currentImage!=null){
                currentImage.setVisibility(View.INVISIBLE);
            }
            imageView.setVisibility(View.VISIBLE);
            currentImage = imageView;
            MineAreaAdressAdapter.this.currentId = id;
        }

    }

}
