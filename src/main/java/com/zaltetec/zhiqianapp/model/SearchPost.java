package com.zaltetec.zhiqianapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * A post found by a search, with its author.
 */
public class SearchPost {

    @SerializedName("post")
    private Post post;
    @SerializedName("user")
    private User user;

    public Post getPost() {
        return post;
    }

    public User getUser() {
        return user;
    }
}
