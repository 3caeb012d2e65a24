package com.zaltetec.zhiqianapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The first hits of a search over users, books and posts at once.
 */
public class SearchResult {

    @SerializedName("users")
    private List<User> users;
    @SerializedName("books")
    private List<SearchBook> books;
    @SerializedName("posts")
    private List<SearchPost> posts;

    public List<User> getUsers() {
        return users;
    }

    public List<SearchBook> getBooks() {
        return books;
    }

    public List<SearchPost> getPosts() {
        return posts;
    }
}
