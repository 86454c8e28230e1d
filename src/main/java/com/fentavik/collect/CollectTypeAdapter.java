/*
 * Feeds an AdapterView one cell per collection type name, each showing an icon, the name and a
 * count. Icons come from a resource string array of drawable names, read once at construction and
 * matched to the types by index. Counts come from a map keyed by type name, supplied through
 * setTypeCounts. Cell taps are passed on by position to an optional ItemClickListener.
 */
package com.fentavik.collect;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavik.R;

import java.util.HashMap;

public class CollectTypeAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private String[] types;
    /**
     * Read only in the constructor, and setTypes does not reload it. It therefore needs an entry
     * for every index that types can reach.
     */
    private String iconNames[];
    /**
     * Keyed by the displayed type name. It is null until setTypeCounts is called, and until then
     * every cell shows 0.
     */
    HashMap<String, Integer> typeCounts;
    private ItemClickListener clickListener;

    public CollectTypeAdapter(Context context, String[] types) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.types = types;
        iconNames = context.getResources().getStringArray(R.array.collect_type_icon_array);
    }

    private int resourceId(String type) {
        // Looks up a drawable by name in this app's package. getIdentifier returns 0 when no
        // drawable has that name.
        return context.getResources().getIdentifier(type, "drawable", context.getPackageName());
    }

    public interface ItemClickListener {
        void click(int position);
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 设置每个类型的数量
     */
    public void setTypeCounts(HashMap<String, Integer> typeCounts) {
        this.typeCounts = typeCounts;
        notifyDataSetChanged();
    }

    public void setTypes(String[] types) {
        this.types = types;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return types.length;
    }

    @Override
    public Object getItem(int position) {
        return types[position];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        TypeViewHolder holder;
        // Views are found once for each inflated cell and cached in its tag, then reused when the
        // list recycles the cell.
        if (view == null) {
            holder = new TypeViewHolder();
            view = inflater.inflate(R.layout.collect_type_item, viewGroup, false);
            holder.layout = view.findViewById(R.id.ll_collect_type);
            holder.iconView = view.findViewById(R.id.iv_collect_type_icon);
            holder.nameView = view.findViewById(R.id.tv_collect_type_name);
            holder.countView = view.findViewById(R.id.tv_collect_type_count);
            view.setTag(holder);
        } else {
            holder = (TypeViewHolder) view.getTag();
        }

        String type = (String) getItem(position);
        // An empty type name leaves a recycled cell showing its previous icon, text, count and
        // click listener.
        if (!TextUtils.isEmpty(type)) {
            //当前的类型名称数据源下标需要和图标名称数组下标一一对应
            holder.iconView.setImageResource(resourceId(iconNames[position]));
            holder.nameView.setText(type);
            // Font size shrinks as the name gets longer: 2 characters or fewer get 14, 3 to 4 get
            // 12, and 5 or more get 10, in sp, the unit setTextSize uses by default.
            if (type.length() <= 2) {
                holder.nameView.setTextSize(14);
            } else if (type.length() > 4) {
                holder.nameView.setTextSize(10);
            } else {
                holder.nameView.setTextSize(12);
            }
            // A missing map or missing key shows "0". For example, a map holding only one type
            // with value 3 shows "3" for that type and "0" for all the others.
            if (typeCounts != null && typeCounts.get(type) != null) {
                holder.countView.setText(typeCounts.get(type) + "");
            } else {
                holder.countView.setText("0");
            }
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.click(position);
                    }
                }
            });
        }

        return view;
    }

    private class TypeViewHolder {
        private LinearLayout layout;
        private ImageView iconView;
        private TextView nameView;
        private TextView countView;
    }
}
