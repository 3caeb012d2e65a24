package com.zaltetec.zhiqianapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * A banner slide: the image to show and the link opened on a tap.
 */
public class BannerItem {

    @SerializedName("img")
    private String img;
    @SerializedName("url")
    private String url;

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
