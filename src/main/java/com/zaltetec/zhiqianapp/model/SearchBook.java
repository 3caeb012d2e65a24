package com.zaltetec.zhiqianapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * A book found by a search, with its owner.
 */
public class SearchBook {

    @SerializedName("book")
    private Book book;
    @SerializedName("user")
    private User user;

    public Book getBook() {
        return book;
    }

    public User getUser() {
        return user;
    }
}
