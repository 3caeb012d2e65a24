package com.zaltetec.zhiqianapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * A comment on a book or a post. In the "my comments" lists the commented book or post is
 * embedded.
 */
public class Comment {

    @SerializedName("content")
    private String content;
    /**
     * Epoch milliseconds.
     */
    @SerializedName("time")
    private long time;
    @SerializedName("user")
    private User user;
    @SerializedName("book")
    private Book book;
    @SerializedName("post")
    private Post post;

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public User getUser() {
        return user;
    }

    public Book getBook() {
        return book;
    }

    public Post getPost() {
        return post;
    }
}
