package com.zaltetec.zhiqianapp.model;

import com.google.gson.annotations.SerializedName;

import io.realm.BookSortRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm-stored sort. Accessors delegate to realmGet$ and realmSet$ so that a managed proxy serves
 * stored values instead of these plain fields.
 */
public class BookSort extends RealmObject implements BookSortRealmProxyInterface {
    /**
     * Primary key. Sorts sharing a value are stored as a single row.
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

    /**
     * Returns desc, and returns null when desc has not been set.
     */
    @Override
    public String toString() {
        return realmGet$desc();
    }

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
