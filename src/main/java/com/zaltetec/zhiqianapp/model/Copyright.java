package com.zaltetec.zhiqianapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.CopyrightRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Copyright extends RealmObject implements Parcelable, CopyrightRealmProxyInterface {

    /**
     * This is the primary key, so two objects with the same value map to one Realm row.
     */
    @SerializedName("value")
    @PrimaryKey
    private int value;
    @SerializedName("desc")
    private String desc;

    public int getValue() {
        return realmGet$value();
    }

    public void setValue(int value) {
        realmSet$value(value);
    }

    public String getDesc() {
        return realmGet$desc();
    }

    public void setDesc(String desc) {
        realmSet$desc(desc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(realmGet$value());
        dest.writeString(realmGet$desc());
    }

    public Copyright() {
    }

    protected Copyright(Parcel in) {
        this.value = in.readInt();
        this.desc = in.readString();
    }

    public static final Parcelable.Creator<Copyright> CREATOR = new Parcelable.Creator<Copyright>() {
        @Override
        public Copyright createFromParcel(Parcel source) {return new Copyright(source);}

        @Override
        public Copyright[] newArray(int size) {return new Copyright[size];}
    };

    @Override
    public String toString() {
        // Returns desc alone, which is null when desc was never set.
        return realmGet$desc();
    }

    @Override
    public String realmGet$desc() {
        return desc;
    }

    @Override
    public int realmGet$value() {
        return value;
    }

    @Override
    public void realmSet$desc(String desc) {
        this.desc = desc;
    }

    @Override
    public void realmSet$value(int value) {
        this.value = value;
    }
}
