/*
 * Single-choice list of MyJSON entries, showing each name with a check image on the entry whose id
 * equals currentId. Selection is by entry id rather than position. setCurrentId changes it and
 * calls notifyDataSetChanged so rows rebind. The selected entry is captured into currentMyJSON
 * while its row is bound, and getCurrentMyJSON returns it.
 */
package com.hx.keyi.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hx.keyi.entity.MyJSON;
import com.fentavik.R;

import java.util.List;

public class MyJSONAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private int resource;
    private List<MyJSON> myJSONList;
    private int currentId = -1;
    private MyJSON currentMyJSON;
    Context context;
    public MyJSONAdapter(Context context,List<MyJSON> myJSONList,int resource,int id){
        this.myJSONList = myJSONList;
        this.resource = resource;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        currentId = id;
    }

    /**
     * Null until the row with the matching id has been bound. After setCurrentId it keeps the
     * previous entry until the newly selected row is drawn.
     */
    public MyJSON getCurrentMyJSON() {
        return currentMyJSON;
    }

    @Override
    public int getCount() {
        return myJSONList.size();
    }

    @Override
    public Object getItem(int position) {
        return myJSONList.get(position);
    }

    /**
     * Returns the position passed in, not the entry's id.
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

        MyJSON myJSON = myJSONList.get(position);
        viewCache.textView.setText(myJSON.getName());
        if(currentId == myJSON.getId()){
            viewCache.imageView.setVisibility(View.VISIBLE);
            currentMyJSON =  myJSONList.get(position);
        }else{
            viewCache.imageView.setVisibility(View.INVISIBLE);
        }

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


    /**
     * Example: setCurrentId(5) hides the check on all rows except the one whose getId() is 5, once
     * the list redraws.
     */
    public void setCurrentId(int id){
        currentId = id;
        notifyDataSetChanged();
    }

}
