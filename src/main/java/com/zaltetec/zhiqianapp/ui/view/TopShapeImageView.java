/*
 * Masked image view that derives its height from its width when only the width is fixed. With
 * ratio 3, a 300 px exact width and no padding gives a 100 px height. With 10 px padding on every
 * side, the content width 280 becomes 93 px of image, or 113 px with padding. Any other
 * combination of measure modes keeps the parent's specs unchanged.
 */
package com.zaltetec.zhiqianapp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

public class TopShapeImageView extends PorterShapeImageView {
    private DisplayMetrics mDisplayMetrics;
    private Context mContext;
    /**
     * Width-to-height ratio of the content; a value of zero or less turns off the height rule.
     */
    private double ratio = 3;

    public TopShapeImageView(Context context) {
        super(context);
        mContext = context;
        mDisplayMetrics = mContext.getResources().getDisplayMetrics();
    }

    public TopShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mDisplayMetrics = mContext.getResources().getDisplayMetrics();
    }

    public TopShapeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mDisplayMetrics = mContext.getResources().getDisplayMetrics();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //重写了Shape图形基类的onMeasure方法，计算绘制出的图形的实际宽高度
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthmode = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightmode = MeasureSpec.getMode(heightMeasureSpec);

        if (widthmode == MeasureSpec.EXACTLY && heightmode != MeasureSpec.EXACTLY && ratio > 0) {
            width = width - getPaddingLeft() - getPaddingRight();
            // Adding 0.5 before the int cast rounds to the nearest pixel: 280 / 3 = 93.33 gives
            // 93, and 299 / 3 = 99.67 gives 100.
            int imgHeight = (int) (width / ratio + 0.5);
            imgHeight = imgHeight + getPaddingTop() + getPaddingBottom();
            // EXACTLY forces the base class to use this height instead of the parent's AT_MOST or
            // UNSPECIFIED limit.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(imgHeight, MeasureSpec.EXACTLY);
        }

        // Measuring again with the adjusted spec lets the base class record the derived height as
        // the measured size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
