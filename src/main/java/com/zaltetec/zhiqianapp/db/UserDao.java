package com.zaltetec.zhiqianapp.db;

import com.zaltetec.zhiqianapp.model.User;
import com.zaltetec.zhiqianapp.util.ConfigUtil;

import io.realm.Realm;

/**
 * The logged-in user is the only User row kept in Realm.
 */
public class UserDao {

    /**
     * Returns the stored user, or null when nobody is logged in.
     */
    public static User get() {
        Realm realm = Realm.getDefaultInstance();
        return realm.where(User.class).findFirst();
    }

    public static boolean isLogin() {
        return get() != null;
    }

    /**
     * A user with the stored id replaces that row.
     */
    public static void saveOrUpdate(User user) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.insertOrUpdate(user);
        realm.commitTransaction();
    }

    /**
     * user must be the instance returned by get(), so the change reaches the stored row.
     */
    public static void updateUserName(User user, String name) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        user.setName(name);
        realm.commitTransaction();
    }

    public static void updateUserSign(User user, String signature) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        user.setSignature(signature);
        realm.commitTransaction();
    }

    /**
     * Removes the stored user and the session token.
     */
    public static void logout() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(User.class);
        realm.commitTransaction();
        ConfigUtil.saveValue("token", "");
    }
}
