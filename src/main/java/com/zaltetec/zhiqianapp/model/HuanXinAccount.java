/*
 * Holds a HuanXinAccount user name and password pair, which Gson parses, Realm persists with the
 * user name as primary key, and Android passes between components as a Parcelable. The accessors
 * route through the realmGet$/realmSet$ methods so that a Realm-managed instance can serve values
 * from its stored row. The parcel pair writes and reads the two strings in the same order, user
 * name first.
 */
package com.zaltetec.zhiqianapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.HuanXinAccountRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

/**
 * 环信账号信息
 */
public class HuanXinAccount extends RealmObject implements Serializable, Parcelable, HuanXinAccountRealmProxyInterface {

    /**
     * This is the primary key, so saving another account with the same user name targets the same
     * Realm row.
     */
    @SerializedName("userName")
    @PrimaryKey
    private String userName;
    @SerializedName("password")
    private String password;

    public String getUserName() {
        return realmGet$userName();
    }

    public void setUserName(String userName) {
        realmSet$userName(userName);
    }

    public String getPassword() {
        return realmGet$password();
    }

    public void setPassword(String password) {
        realmSet$password(password);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(realmGet$userName());
        dest.writeString(realmGet$password());
    }

    public HuanXinAccount() {
    }

    /**
     * Reads userName then password, matching writeToParcel. Swapping either side alone would
     * exchange the two values.
     */
    protected HuanXinAccount(Parcel in) {
        this.userName = in.readString();
        this.password = in.readString();
    }

    public static final Parcelable.Creator<HuanXinAccount> CREATOR = new Parcelable.Creator<HuanXinAccount>() {
        @Override
        public HuanXinAccount createFromParcel(Parcel source) {return new HuanXinAccount(source);}

        @Override
        public HuanXinAccount[] newArray(int size) {return new HuanXinAccount[size];}
    };

    @Override
    public String realmGet$password() {
        return password;
    }

    /**
     * Plain field read here. A Realm-managed proxy overrides these accessors to read the database
     * instead.
     */
    @Override
    public String realmGet$userName() {
        return userName;
    }

    @Override
    public void realmSet$password(String password) {
        this.password = password;
    }

    @Override
    public void realmSet$userName(String userName) {
        this.userName = userName;
    }
}
