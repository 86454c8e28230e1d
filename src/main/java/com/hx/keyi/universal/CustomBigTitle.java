/*
 * Wraps the children declared for it in XML inside a decorated title block. On the first inflation
 * it detaches those children, inflates fair_custom_big_title into itself and re-adds them inside
 * titleContent. The title text and an id for the title TextView come from styled attributes. The
 * new id is applied to the title view, and the left corner, right corner and content views are
 * re-anchored below it. setTitle depends on titleView, which exists only after onFinishInflate has
 * run outside edit mode.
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

public class CustomBigTitle extends LinearLayout {
    public boolean isFirst = true;
    View corpLeft;
    View corpRight;
    LinearLayout titleContent;
    TextView titleView;
    View custom;
    List<View> viewList = new ArrayList<View>();
    Context mContext;
    String title;
    int id;
    /**
     * Attribute index 0 is the title text and index 1 the title view id, which defaults to
     * R.id.titleName; the TypedArray is recycled once both are read.
     */
    public CustomBigTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomSmallTitle);
        title = typedArray.getString(0);
        id = typedArray.getResourceId(1, R.id.titleName);
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // isFirst limits the rebuild to one run; edit mode skips it, so layout previews show the
        // raw children.
        if (isFirst && !isInEditMode()) {
            int count = this.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = this.getChildAt(i);
                if (child != custom && !viewList.contains(child) && child.getParent() != null) {
                    viewList.add(child);
                }
            }

            // Children are gathered first and removed in a separate loop, because removing them
            // inside the index loop would shift the remaining indices.
            for (View child : viewList) {
                ((ViewGroup) child.getParent()).removeView(child);
            }

            // With attachToRoot true, inflate returns this layout itself, so the lookups below
            // search the whole layout, including the block just added.
            custom = LayoutInflater.from(mContext).inflate(R.layout.fair_custom_big_title, this, true);

            titleView = (TextView) custom.findViewById(R.id.titleName);
            corpLeft = custom.findViewById(R.id.corpLeft);
            corpRight = custom.findViewById(R.id.corpRight);
            titleContent = (LinearLayout) custom.findViewById(R.id.titleContent);
            for (int i = 0; i < count; i++) {
                titleContent.addView(viewList.get(i));
            }

            // A distinct id per title lets several titles share one screen. The BELOW rules are
            // re-added because the layout's rules still name the old id, which no view carries
            // after setId. The casts require these views to sit in a RelativeLayout.
            titleView.setId(id);
            RelativeLayout.LayoutParams corpLeftLayoutParams = (RelativeLayout.LayoutParams) corpLeft.getLayoutParams();
            corpLeftLayoutParams.addRule(RelativeLayout.BELOW, id);
            RelativeLayout.LayoutParams corpRightLayoutParams = (RelativeLayout.LayoutParams) corpRight.getLayoutParams();
            corpRightLayoutParams.addRule(RelativeLayout.BELOW, id);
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
     * Throws if called before onFinishInflate, since titleView is only assigned there.
     */
    public void setTitle(String title) {
        this.title = title;
        this.titleView.setText(title);
    }
}
