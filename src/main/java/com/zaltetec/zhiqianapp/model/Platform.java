package com.zaltetec.zhiqianapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * A publishing website (platform) run by a company.
 */
public class Platform {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("intro")
    private String intro;
    @SerializedName("logo")
    private String logo;
    @SerializedName("img")
    private String img;
    /**
     * The key is spelled "webSitUrl", as in Company.
     */
    @SerializedName("webSitUrl")
    private String webSitUrl;
    /**
     * Welfare text shown on the welfare screen.
     */
    @SerializedName("services")
    private String services;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public String getLogo() {
        return logo;
    }

    public String getImg() {
        return img;
    }

    public String getWebSitUrl() {
        return webSitUrl;
    }

    public String getServices() {
        return services;
    }
}
