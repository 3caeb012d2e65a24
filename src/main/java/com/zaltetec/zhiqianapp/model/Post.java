/*
 * Carries one post as Gson decodes it from the server's JSON keys. The posting editor's nickname,
 * editor type, avatar sizes and platform sit flat in the same object rather than in a nested user.
 * Every field is read-only except like and favorite, which have setters so those two flags can
 * change in place on an existing instance. Gson leaves keys absent from the JSON at their
 * defaults: null for tags and the strings, 0 for the ints and false for the flags.
 */
package com.zaltetec.zhiqianapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An editor's post (a book wanted). The editor and platform fields describe the posting editor.
 */
public class Post {

    @SerializedName("id")
    private int id;
    /**
     * The posting editor's user id.
     */
    @SerializedName("userId")
    private int userId;
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    @SerializedName("price")
    private int price;
    @SerializedName("group")
    private int group;
    @SerializedName("sortName")
    private String sortName;
    @SerializedName("tags")
    private List<String> tags;
    @SerializedName("platformId")
    private int platformId;
    @SerializedName("platformName")
    private String platformName;
    @SerializedName("platformUrl")
    private String platformUrl;
    @SerializedName("nickName")
    private String nickName;
    @SerializedName("editorTypeName")
    private String editorTypeName;
    @SerializedName("contractCount")
    private int contractCount;
    @SerializedName("userImgSmall")
    private String userImgSmall;
    @SerializedName("userImgMiddle")
    private String userImgMiddle;
    @SerializedName("userImgBig")
    private String userImgBig;
    @SerializedName("like")
    private boolean like;
    @SerializedName("favorite")
    private boolean favorite;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getPrice() {
        return price;
    }

    public int getGroup() {
        return group;
    }

    public String getSortName() {
        return sortName;
    }

    /**
     * Returns the stored list object itself, so changes made through it change this post. It is
     * null when the JSON had no tags key.
     */
    public List<String> getTags() {
        return tags;
    }

    public int getPlatformId() {
        return platformId;
    }

    public String getPlatformName() {
        return platformName;
    }

    public String getPlatformUrl() {
        return platformUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getEditorTypeName() {
        return editorTypeName;
    }

    public int getContractCount() {
        return contractCount;
    }

    public String getUserImgSmall() {
        return userImgSmall;
    }

    public String getUserImgMiddle() {
        return userImgMiddle;
    }

    public String getUserImgBig() {
        return userImgBig;
    }

    public boolean isLike() {
        return like;
    }

    public boolean isFavorite() {
        return favorite;
    }

    /**
     * Changes only this in-memory copy; nothing here sends the new value to the server.
     */
    public void setLike(boolean like) {
        this.like = like;
    }

    /**
     * Like setLike, this only updates the local field read by isFavorite.
     */
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
