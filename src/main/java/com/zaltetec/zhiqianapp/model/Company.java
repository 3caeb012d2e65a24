/*
 * Carries six company fields (id, site URL, name, introduce text, logo and image) as a Realm
 * object, a Gson target and a Parcelable. The public getters and setters call realmGet$ and
 * realmSet$, so a managed instance reads Realm storage while an unmanaged one uses the plain
 * fields. writeToParcel and the Parcel constructor share one field order: id first as an int, then
 * five strings.
 */
package com.zaltetec.zhiqianapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.CompanyRealmProxyInterface;
import io.realm.RealmObject;

public class Company extends RealmObject implements Parcelable, CompanyRealmProxyInterface {
    @SerializedName("id")
    private int id;
    /**
     * The JSON key is spelled webSitUrl to match the field; Gson would ignore a key spelled
     * webSiteUrl.
     */
    @SerializedName("webSitUrl")
    private String webSitUrl;
    @SerializedName("name")
    private String name;
    @SerializedName("introduce")
    private String introduce;
    @SerializedName("logo")
    private String logo;
    @SerializedName("img")
    private String img;

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public String getWebSitUrl() {
        return realmGet$webSitUrl();
    }

    public void setWebSitUrl(String webSitUrl) {
        realmSet$webSitUrl(webSitUrl);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getIntroduce() {
        return realmGet$introduce();
    }

    public void setIntroduce(String introduce) {
        realmSet$introduce(introduce);
    }

    public String getLogo() {
        return realmGet$logo();
    }

    public void setLogo(String logo) {
        realmSet$logo(logo);
    }

    public String getImg() {
        return realmGet$img();
    }

    public void setImg(String img) {
        realmSet$img(img);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order fixes the Parcel layout: the int id, then webSitUrl, name, introduce, logo
        // and img as strings.
        dest.writeInt(realmGet$id());
        dest.writeString(realmGet$webSitUrl());
        dest.writeString(realmGet$name());
        dest.writeString(realmGet$introduce());
        dest.writeString(realmGet$logo());
        dest.writeString(realmGet$img());
    }

    public Company() {
    }

    /**
     * Must mirror writeToParcel line for line; for example, reading introduce before name would
     * swap those two values.
     */
    protected Company(Parcel in) {
        this.id = in.readInt();
        this.webSitUrl = in.readString();
        this.name = in.readString();
        this.introduce = in.readString();
        this.logo = in.readString();
        this.img = in.readString();
    }

    /**
     * Android looks up this field by the name CREATOR when unparcelling a Company, for example
     * through Parcel.readParcelable.
     */
    public static final Parcelable.Creator<Company> CREATOR = new Parcelable.Creator<Company>() {
        @Override
        public Company createFromParcel(Parcel source) {
            return new Company(source);
        }

        @Override
        public Company[] newArray(int size) {
            return new Company[size];
        }
    };

    /**
     * These read and write the plain fields; on a managed company, a proxy overrides them to reach
     * stored values.
     */
    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$img() {
        return img;
    }

    @Override
    public String realmGet$introduce() {
        return introduce;
    }

    @Override
    public String realmGet$logo() {
        return logo;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$webSitUrl() {
        return webSitUrl;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$img(String img) {
        this.img = img;
    }

    @Override
    public void realmSet$introduce(String introduce) {
        this.introduce = introduce;
    }

    @Override
    public void realmSet$logo(String logo) {
        this.logo = logo;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$webSitUrl(String webSitUrl) {
        this.webSitUrl = webSitUrl;
    }
}
