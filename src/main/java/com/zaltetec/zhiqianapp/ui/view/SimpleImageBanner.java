/*
 * Banner view that builds a new center-cropped ImageView for each position, showing the img of the
 * BannerItem at that index of the data list held by BaseBanner.
 */
package com.zaltetec.zhiqianapp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.zaltetec.zhiqianapp.model.BannerItem;
import com.zaltetec.zhiqianapp.util.ViewUtils;

/**
 * Banner whose pages are the pictures of its BannerItems.
 */
public class SimpleImageBanner extends BaseBanner<BannerItem, SimpleImageBanner> {

    public SimpleImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View onCreateItemView(int position) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // An empty image address leaves the page blank, because ViewUtils.loadImage returns early
        // on it.
        ViewUtils.loadImage(imageView, mDatas.get(position).getImg());
        return imageView;
    }
}
