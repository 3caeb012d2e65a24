/*
 * Models a group of sorts that Realm can store, Gson can fill from the JSON keys value, desc and
 * sortes, and Android can pass in a Parcel. The public accessors go through realmGet$ and
 * realmSet$, which read the plain fields on an unmanaged object. writeToParcel and the Parcel
 * constructor must list the fields in the same order.
 */
package com.zaltetec.zhiqianapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.BookGroupRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class BookGroup extends RealmObject implements Parcelable, BookGroupRealmProxyInterface {
    /**
     * Primary key, so saving a group whose value is already stored replaces that row.
     */
    @SerializedName("value")
    @PrimaryKey
    private int value;
    @SerializedName("desc")
    private String desc;
    @SerializedName("sortes")
    private RealmList<BookSort> sortes;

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

    public RealmList<BookSort> getSortes() {
        return realmGet$sortes();
    }

    public void setSortes(RealmList<BookSort> sortes) {
        realmSet$sortes(sortes);
    }

    @Override
    public String toString() {
        // Returns desc, which is null if it was never set.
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
        // writeList writes each BookSort through its own Parcelable methods, and the constructor
        // below reads them back using BookSort's class loader.
        dest.writeList(realmGet$sortes());
    }

    public BookGroup() {
    }

    protected BookGroup(Parcel in) {
        this.value = in.readInt();
        this.desc = in.readString();
        // readList appends into an existing list, so an empty RealmList is created first; the
        // rebuilt group is unmanaged.
        this.sortes = new RealmList<BookSort>();
        in.readList(this.sortes, BookSort.class.getClassLoader());
    }

    public static final Creator<BookGroup> CREATOR = new Creator<BookGroup>() {
        @Override
        public BookGroup createFromParcel(Parcel source) {
            return new BookGroup(source);
        }

        @Override
        public BookGroup[] newArray(int size) {
            return new BookGroup[size];
        }
    };

    @Override
    public String realmGet$desc() {
        return desc;
    }

    @Override
    public RealmList<BookSort> realmGet$sortes() {
        return sortes;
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
    public void realmSet$sortes(RealmList<BookSort> sortes) {
        this.sortes = sortes;
    }

    @Override
    public void realmSet$value(int value) {
        this.value = value;
    }
}
