package com.zaltetec.zhiqianapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * State of the user's latest author or editor certification request.
 */
public class AuthInfo {

    /**
     * 0 none, 1 under review, 2 approved, 3 rejected.
     */
    @SerializedName("statusValue")
    private int statusValue;

    public int getStatusValue() {
        return statusValue;
    }
}
