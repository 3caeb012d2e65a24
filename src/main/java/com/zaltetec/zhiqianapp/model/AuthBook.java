package com.zaltetec.zhiqianapp.model;

/**
 * A published book (name and link) named in an author certification request.
 */
public class AuthBook {

    private String name;
    private String url;

    public AuthBook(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
