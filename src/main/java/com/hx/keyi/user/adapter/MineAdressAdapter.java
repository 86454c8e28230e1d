/*
 * Single-choice list of addresses: each row shows an entry's name, and a check image is visible
 * only on the row at the selected position. The adapter has no click handling of its own. Callers
 * read or change the selection through getCurrentId and setCurrentId, and can reach the check
 * image last shown through getCurrentImage and setCurrentImage.
 */
package com.hx.keyi.user.adapter;

import android.annotation.SuppressLint;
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
 * 介绍:通信地址的点选
 */
public class MineAdressAdapter extends BaseAdapter {
    private ArrayList<AdresseEntityAdapter> mineAdressList = new ArrayList<AdresseEntityAdapter>();
    private LayoutInflater inflater;
    private int resource;
    private Context context;
    /**
     * Selected row position. getView compares it with the row position, not with
     * AdresseEntityAdapter.id, so the id passed to the constructor must be a list index; any value
     * outside 0..size-1 leaves every check hidden.
     */
    private int currentId = -1;
    /**
     * Check image of the selected row as of its last bind. Because row views are recycled, it may
     * later belong to a different position.
     */
    private ImageView currentImage;
    public MineAdressAdapter(Context context, int resource, ArrayList<AdresseEntityAdapter> mineAdressList,int id){
        this.context = context;
        this.resource = resource;
        this.mineAdressList = mineAdressList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        currentId = id;
    }


    public int getCurrentId() {
        return currentId;
    }

    public ImageView getCurrentImage() {
        return currentImage;
    }

    public void setCurrentImage(ImageView currentImage) {
        this.currentImage = currentImage;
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

    @SuppressLint("ResourceAsColor")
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
        // Visibility is set in both branches so a recycled view from the selected row does not
        // carry its check to another position.
        if(currentId == position){
            viewCache.imageView.setVisibility(View.VISIBLE);
            currentImage = viewCache.imageView;
        }else{
            viewCache.imageView.setVisibility(View.INVISIBLE);
        }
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


}
