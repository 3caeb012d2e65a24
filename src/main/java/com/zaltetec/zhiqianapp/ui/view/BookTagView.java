/*
 * Compound tag view that inflates layout_book_tag_view into itself and keeps references to its tag
 * text and delete icon children.
 */
package com.zaltetec.zhiqianapp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltetec.zhiqianapp.R;

public class BookTagView extends RelativeLayout {
    private TextView bookTagTextView;
    private ImageView delImageView;

    public BookTagView(Context context) {
        this(context, null);
    }

    public BookTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The other constructors come here, so each one inflates the layout and fills the two
        // child fields.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_book_tag_view, this);
        // inflate was given this as root, so it attached the layout and returned this view; the
        // lookups therefore search the newly inflated children.
        bookTagTextView = view.findViewById(R.id.text_tag);
        delImageView = view.findViewById(R.id.img_del);
    }
}
