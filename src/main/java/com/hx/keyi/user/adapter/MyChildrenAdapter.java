/*
 * Single-choice list of children: each row shows a child's name, a check image marks the selected
 * row, and tapping a row moves the selection. The selection is held as a position. getCurrentId
 * and getCurrentName look up the child at that position on each call, so they reflect the latest
 * tap. The click listeners and getView share currentImage so the previous check can be hidden
 * without redrawing the list.
 */
package com.hx.keyi.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hx.keyi.entity.Children;
import com.fentavik.R;

import java.util.List;

public class MyChildrenAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private int resource;
    private List<Children> myChildrenList;
    /**
     * Cache of the last values returned by getCurrentId and getCurrentName; both getters recompute
     * them from currentPosition before returning.
     */
    private int currentId = -1;
    private String currentName = "";
    private Context context;
    private ImageView currentImage;
    private int currentPosition;
    /**
     * This constructor leaves currentPosition at 0, so the first child starts selected.
     */
    public MyChildrenAdapter(Context context,List<Children> myChildrenList,int resource){
        this.myChildrenList = myChildrenList;
        this.resource = resource;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public MyChildrenAdapter(Context context,List<Children> myChildrenList,int resource,int currentPosition){
        this.myChildrenList = myChildrenList;
        this.resource = resource;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.currentPosition = currentPosition;
    }

    /**
     * Reads the list at currentPosition, so List.get throws IndexOutOfBoundsException when the
     * list is empty or the position is past its end.
     */
    public int getCurrentId() {
        currentId = myChildrenList.get(currentPosition).getId();
        return currentId;
    }

    public String getCurrentName() {
        currentName = myChildrenList.get(currentPosition).getName();
        return currentName;
    }

    @Override
    public int getCount() {
        return myChildrenList.size();
    }

    @Override
    public Object getItem(int position) {
        return myChildrenList.get(position);
    }

    /**
     * Returns the position itself, not the child's id; getCurrentId gives the id of the selected
     * child.
     */
    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewCache viewCache;
        if (convertView == null) {
            convertView = inflater.inflate(resource, null);
            TextView textView = (TextView) convertView.findViewById(R.id.textView1);
            viewCache = new ViewCache(convertView);
            viewCache.textView = textView;
            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }

        viewCache.textView.setText(myChildrenList.get(position).getName());
        if(currentPosition == position){
            viewCache.imageView.setVisibility(View.VISIBLE);
            currentImage = viewCache.imageView;
        }else{
            viewCache.imageView.setVisibility(View.INVISIBLE);
        }
        convertView.setOnClickListener(new MyOnClickListener(position,viewCache.imageView));
        return convertView;
    }

    private final class ViewCache {

        public TextView textView;
        public ImageView imageView;
        public ViewCache(View baseView) {
            textView = (TextView) baseView.findViewById(R.id.textView1);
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
         * Example: with children A, B, C and currentPosition 0, tapping C's row hides A's check,
         * shows C's and sets currentPosition to 2. getCurrentName then returns C's name.
         */
        @Override
        public void onClick(View view) {
            if(currentImage!=null){
                currentImage.setVisibility(View.INVISIBLE);
            }
            imageView.setVisibility(View.VISIBLE);
            currentImage = imageView;
            currentPosition = id;
        }

    }

}
