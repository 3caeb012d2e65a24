/*
 * Pairs an integer value with a description as a Realm object. Gson reads it from the keys value
 * and desc, and it travels in a Parcel as an int followed by a string.
 */
package com.zaltetec.zhiqianapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.BookWordsRangeRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class BookWordsRange extends RealmObject implements Parcelable, BookWordsRangeRealmProxyInterface {
    /**
     * Primary key: Realm will not store a second range with the same value.
     */
    @PrimaryKey
    @SerializedName("value")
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
    public String toString() {
        // Shows the description, or null if none was set.
        return realmGet$desc();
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

    public BookWordsRange() {
    }

    /**
     * Reads in writeToParcel's order, the int before the string; changing the order on only one
     * side would misread the Parcel.
     */
    protected BookWordsRange(Parcel in) {
        this.value = in.readInt();
        this.desc = in.readString();
    }

    public static final Creator<BookWordsRange> CREATOR = new Creator<BookWordsRange>() {
        @Override
        public BookWordsRange createFromParcel(Parcel source) {
            return new BookWordsRange(source);
        }

        @Override
        public BookWordsRange[] newArray(int size) {
            return new BookWordsRange[size];
        }
    };

    /**
     * These read and write the plain fields; a managed proxy overrides them to reach the stored
     * row, and the public getters and setters rely on that.
     */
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
