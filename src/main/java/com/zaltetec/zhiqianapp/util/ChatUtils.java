/*
 * Derives chat-service account strings from a mobile number by appending a fixed suffix, passing
 * the result through MD5.MD5 and forcing its case, so one number always yields the same username,
 * password and peer name.
 */
package com.zaltetec.zhiqianapp.util;

/**
 * 与环信聊天有关的工具类
 */
public class ChatUtils {

    /**
     * 通过用户手机号获取环信使用的用户名
     * @param zhiqianUserMobile
     * @return
     */
    public static String getIMUsername(String zhiqianUserMobile){
        return MD5.MD5(zhiqianUserMobile + "GuideClient").toLowerCase();
    }

    /**
     * 通过用户手机号获取环信使用密码
     * @param zhiqianUserMobile
     * @return
     */
    public static String getIMPassword(String zhiqianUserMobile){
        return MD5.MD5(zhiqianUserMobile + "Password").toUpperCase();
    }

    /**
     * 要与之聊天的用户的名字
     * @param userMobile
     * @return
     */
    public static String getToChatUsername(String userMobile){
        // The suffix differs from getIMUsername's, so the peer name for a number never equals that
        // number's own login name unless the hashes collide.
        return MD5.MD5(userMobile + "GuideServer").toLowerCase();
    }
}
