/*
 * Wraps a single string so Realm can store it as an object and Android can pass it in a Parcel,
 * with Gson filling it from a "value" key.
 */
package com.zaltetec.zhiqianapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * A String wrapped so a tag list can be a RealmList and travel in a Parcel.
 */
public class RealmString extends RealmObject implements Parcelable {

    @SerializedName("value")
    private String value;

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.value);
    }

    /**
     * Realm needs a public no-argument constructor to create its managed instances.
     */
    public RealmString() {
    }

    public RealmString(String value) {
        this.value = value;
    }

    protected RealmString(Parcel in) {
        // Reads back the single string that writeToParcel wrote; a null value comes through as
        // null.
        this.value = in.readString();
    }

    public static final Parcelable.Creator<RealmString> CREATOR = new Parcelable.Creator<RealmString>() {
        @Override
        public RealmString createFromParcel(Parcel source) {
            return new RealmString(source);
        }

        @Override
        public RealmString[] newArray(int size) {
            return new RealmString[size];
        }
    };
}
