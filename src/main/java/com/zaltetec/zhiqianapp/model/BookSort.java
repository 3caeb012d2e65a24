/*
 * Models one sort and its tags, stored in Realm and decoded by Gson from the JSON keys value, desc
 * and tags. A Parcel carries value, desc and then the tag list, with each tag written through
 * RealmString's own Parcelable code.
 */
package com.zaltetec.zhiqianapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.BookSortRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm-stored sort that can also travel in a Parcel, inside its BookGroup. Accessors delegate to
 * realmGet$ and realmSet$ so that a managed proxy serves stored values instead of these plain
 * fields.
 */
public class BookSort extends RealmObject implements Parcelable, BookSortRealmProxyInterface {
    /**
     * Primary key: when saved through insertOrUpdate, including as part of a BookGroup, a sort
     * whose value is already stored updates that row instead of duplicating it.
     */
    @PrimaryKey
    @SerializedName("value")
    private int value;
    @SerializedName("desc")
    private String desc;
    @SerializedName("tags")
    private RealmList<RealmString> tags;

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

    public RealmList<RealmString> getTags() {
        return realmGet$tags();
    }

    public void setTags(RealmList<RealmString> tags) {
        realmSet$tags(tags);
    }

    @Override
    public String toString() {
        // Returns desc, so a sort prints as its description; the result is null if desc was never
        // set.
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
        // writeTypedList writes no per-item class names, so the reader must supply
        // RealmString.CREATOR; a list written this way cannot be read back with readList.
        dest.writeTypedList(realmGet$tags());
    }

    public BookSort() {
    }

    /**
     * Reads value, desc and tags in the order writeToParcel wrote them.
     */
    protected BookSort(Parcel in) {
        this.value = in.readInt();
        this.desc = in.readString();
        // readTypedList fills a list it is given, so an empty RealmList is made first; the new
        // sort stays unmanaged until it is saved.
        this.tags = new RealmList<RealmString>();
        in.readTypedList(this.tags, RealmString.CREATOR);
    }

    public static final Creator<BookSort> CREATOR = new Creator<BookSort>() {
        @Override
        public BookSort createFromParcel(Parcel source) {
            return new BookSort(source);
        }

        @Override
        public BookSort[] newArray(int size) {
            return new BookSort[size];
        }
    };

    @Override
    public String realmGet$desc() {
        return desc;
    }

    @Override
    public RealmList<RealmString> realmGet$tags() {
        return tags;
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
    public void realmSet$tags(RealmList<RealmString> tags) {
        this.tags = tags;
    }

    @Override
    public void realmSet$value(int value) {
        this.value = value;
    }
}
