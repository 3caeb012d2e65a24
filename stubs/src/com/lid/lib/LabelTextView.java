// Stand-in for the LabelView library (com.lid.lib): a TextView with a diagonal corner label
// (top left) whose text and colours the code sets, drawn in onDraw.
package com.lid.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.TextView;

public class LabelTextView extends TextView {
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final float mDistance;
    private final float mHeight;
    private String mLabelText = "";

    /**
     * The label's XML attributes are not read: distance, height, text size and colours are fixed,
     * and the label is always at the top left, whereas the LabelView library takes these values
     * and the corner from the layout.
     */
    public LabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mDistance = 20 * density;
        mHeight = 16 * density;
        mBackgroundPaint.setColor(0xFF03A9F4);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(10 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLabelText(String text) {
        mLabelText = text == null ? "" : text;
        invalidate();
    }

    public void setLabelBackgroundColor(int color) {
        mBackgroundPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inner = mDistance;
        float outer = mDistance + mHeight;
        // A band across the top-left corner between the diagonals at inner and outer.
        mPath.reset();
        mPath.moveTo(0, inner);
        mPath.lineTo(inner, 0);
        mPath.lineTo(outer, 0);
        mPath.lineTo(0, outer);
        mPath.close();
        canvas.drawPath(mPath, mBackgroundPaint);
        if (mLabelText.length() > 0) {
            float middle = (inner + outer) / 2;
            mPath.reset();
            mPath.moveTo(0, middle);
            mPath.lineTo(middle, 0);
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            canvas.drawTextOnPath(mLabelText, mPath, 0, -(fm.ascent + fm.descent) / 2, mTextPaint);
        }
    }
}
