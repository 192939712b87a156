/*
 * A LinearLayout sized to the system status bar. With use_type 0 it measures to the parent's width
 * and exactly the status bar height, acting as a spacer. With type 1 it measures normally but adds
 * the status bar height as top padding. The height is read only in init, which runs only from the
 * two-argument constructor used for XML inflation; the other constructors leave height and type at
 * 0.
 */
package com.jalletor.taxwen.traintickets.Utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jalletor.taxwen.traintickets.R;

public class StatusBarHeightView extends LinearLayout {

    public StatusBarHeightView(Context context) {
        super(context);
    }

    private int statusBarHeight;
    private int type;

    public StatusBarHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public StatusBarHeightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StatusBarHeightView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(AttributeSet attrs) {
        // getIdentifier returns 0 when the resource is missing, and the check below then leaves
        // the height at 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        } else {
            statusBarHeight = 0;
        }
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.StatusBarHeightView);
            // use_type defaults to type 0.
            type = a.getInt(R.styleable.StatusBarHeightView_use_type, 0);
            a.recycle();
        }
        if (type == 1) {
            // Only the top padding is replaced; the left, right and bottom padding from XML are
            // kept.
            setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(), getPaddingBottom());
        }
    }

    //view默认的布局方式
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (type == 0) {
            // In type 0 the height spec is ignored, so layout_height and any children do not
            // change the measured height.
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), statusBarHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
