package com.zaltetec.zhiqianapp.model.result;

import com.google.gson.annotations.SerializedName;
import com.zaltetec.zhiqianapp.model.User;

import java.io.Serializable;

/**
 * Answer to a phone login: the session token sent with every later request, and the user.
 */
public class LoginResult implements Serializable {

    @SerializedName("token")
    private String token;
    /**
     * The logged-in user; the app loads it again through getSelfInfo.
     */
    @SerializedName("user")
    private User user;

    public String getToken() {
        return token;
    }
}
