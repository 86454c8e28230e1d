/*
 * Wraps the children declared for it in XML inside a smaller title block with a single left
 * corner. On the first inflation it detaches those children, inflates fair_custom_small_title into
 * itself and moves them into titleContent. The title text and the id for the title TextView come
 * from styled attributes, and the corner and content views are re-anchored below the renamed
 * title. setTitle only works after onFinishInflate has run outside edit mode.
 */
package com.hx.keyi.universal;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavik.R;

import java.util.ArrayList;
import java.util.List;

public class CustomSmallTitle extends LinearLayout {
    public boolean isFirst = true;
    View corpLeft;
    LinearLayout titleContent;
    TextView titleView;
    View custom;
    List<View> viewList = new ArrayList<View>();
    Context mContext;
    String title;
    int id;
    /**
     * Index 0 gives the title text and index 1 the title view id, falling back to R.id.titleName
     * when the attribute is absent.
     */
    public CustomSmallTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomSmallTitle);
        title = typedArray.getString(0);
        id = typedArray.getResourceId(1, R.id.titleName);
        System.out.println();
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once, guarded by isFirst, and never in edit mode, where the children stay as
        // declared.
        if (isFirst && !isInEditMode()) {
            int count = this.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = this.getChildAt(i);
                if (child != custom && !viewList.contains(child) && child.getParent() != null) {
                    viewList.add(child);
                }
            }

            // Detaching happens after collection so the index loop above sees a stable child list.
            for (View child : viewList) {
                ((ViewGroup) child.getParent()).removeView(child);
            }

            // inflate with attachToRoot true returns this layout, so findViewById below also finds
            // the title block's views.
            custom = LayoutInflater.from(mContext).inflate(R.layout.fair_custom_small_title, this, true);

            titleView = (TextView) custom.findViewById(R.id.titleName);
            corpLeft = custom.findViewById(R.id.corpLeft);
            titleContent = (LinearLayout) custom.findViewById(R.id.titleContent);
            for (int i = 0; i < count; i++) {
                titleContent.addView(viewList.get(i));
            }

            // The BELOW rules in the layout refer to the original id, so after renaming the title
            // view they are re-added with the new one; the casts need a RelativeLayout parent.
            titleView.setId(id);
            RelativeLayout.LayoutParams corpLeftLayoutParams = (RelativeLayout.LayoutParams) corpLeft.getLayoutParams();
            corpLeftLayoutParams.addRule(RelativeLayout.BELOW, id);
            RelativeLayout.LayoutParams titleContentLayoutParams = (RelativeLayout.LayoutParams) titleContent.getLayoutParams();
            titleContentLayoutParams.addRule(RelativeLayout.BELOW, id);
            setTitle(title);
            isFirst = false;
        }
    }

    @Override
    public void postInvalidate() {
        super.postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
    }

    /**
     * titleView is null before onFinishInflate, so calling this earlier throws.
     */
    public void setTitle(String title) {
        this.title = title;
        this.titleView.setText(title);
    }
}
