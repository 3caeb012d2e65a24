package com.zaltetec.zhiqianapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * A user who looked at my profile, and when.
 */
public class LookMeNotice {

    /**
     * Epoch milliseconds.
     */
    @SerializedName("time")
    private long time;
    @SerializedName("user")
    private User user;

    public long getTime() {
        return time;
    }

    public User getUser() {
        return user;
    }
}
