/*
 * Holds one tag name as a Realm object that can also be passed in a Parcel, where it is written
 * and read as a single string.
 */
package com.zaltetec.zhiqianapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.BookTagRealmProxyInterface;
import io.realm.RealmObject;

public class BookTag extends RealmObject implements Parcelable, BookTagRealmProxyInterface {
    private String name;

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(realmGet$name());
    }

    public BookTag() {
    }

    /**
     * Reads the one string that writeToParcel wrote; the rebuilt tag is unmanaged.
     */
    protected BookTag(Parcel in) {
        this.name = in.readString();
    }

    public static final Creator<BookTag> CREATOR = new Creator<BookTag>() {
        @Override
        public BookTag createFromParcel(Parcel source) {
            return new BookTag(source);
        }

        @Override
        public BookTag[] newArray(int size) {
            return new BookTag[size];
        }
    };

    /**
     * Returns the plain field; a managed proxy overrides this to serve the stored name.
     */
    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }
}
