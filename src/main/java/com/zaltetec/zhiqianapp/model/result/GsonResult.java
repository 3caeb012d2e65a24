package com.zaltetec.zhiqianapp.model.result;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One server result: code 0 means success and data holds the payload; otherwise message says
 * what went wrong.
 */
public class GsonResult<T> implements Serializable {

    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
