/*
 * Supplies rows of expression images to an adapter view. Each row shows the drawable named by
 * fileNameList at its position, looked up by resource name at runtime, with the label from
 * nameList at the same position. Rows reuse inflated views through a ViewHolder kept as the view's
 * tag. The count follows fileNameList alone, so nameList must be at least as long.
 */
package com.hx.keyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavik.R;

import java.util.List;

public class KeyiExpressionAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    private List<String> fileNameList = null;
    private List<String> nameList = null;

    public KeyiExpressionAdapter(Context context, List<String> fileNameList,
            List<String> nameList) {
        this.fileNameList = fileNameList;
        this.nameList = nameList;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Gives callers the drawable name for a row, since getItem returns null.
     */
    public String getFileName(int position) {
        return fileNameList.get(position);
    }

    @Override
    public View getView(int position, View convertView,
            ViewGroup parent) {
        ViewHolder viewHolder;

        // A new row is inflated and its two views are cached in a ViewHolder; a recycled row reads
        // the holder back from its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.keyi_row_expression,
                    null, false);

            viewHolder.imageView = (ImageView) convertView
                    .findViewById(R.id.iv_keyi_expression);

            viewHolder.tvLabel = (TextView) convertView
                    .findViewById(R.id.tv_keyi_expression);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String filename = fileNameList.get(position);
        String name = nameList.get(position);
        // getIdentifier resolves the name to a drawable id in this package and returns 0 when no
        // drawable has that name.
        int resId = context.getResources().getIdentifier(filename,
                "drawable", context.getPackageName());
        viewHolder.imageView.setImageResource(resId);
        viewHolder.tvLabel.setText(name);

        return convertView;
    }

    @Override
    public int getCount() {
        // A null file list counts as empty.
        return fileNameList == null ? 0 : fileNameList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView tvLabel;
    }
}
