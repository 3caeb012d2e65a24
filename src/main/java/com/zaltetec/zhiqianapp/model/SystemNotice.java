/*
 * Models one system notice with a title, content, a timestamp, status and type codes and an surl
 * string. Gson fills it from the JSON keys shown, and it is stored as a Realm object. The public
 * getters and setters pass through the realmGet$/realmSet$ accessors. writeToParcel and the Parcel
 * constructor move seven values in one shared sequence, and CREATOR lets the framework rebuild a
 * notice from a Parcel.
 */
package com.zaltetec.zhiqianapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.SystemNoticeRealmProxyInterface;

import java.io.Serializable;

/**
 * 系统信息
 */
public class SystemNotice extends RealmObject implements Serializable, Parcelable, SystemNoticeRealmProxyInterface {

    @SerializedName("content")
    private String content;
    /**
     * Kept as a long and parcelled with writeLong, so the reader must call readLong at the same
     * position.
     */
    @SerializedName("createTime")
    private long createTime;
    @SerializedName("id")
    private int id;
    @SerializedName("messageStatus")
    private int messageStatus;
    @SerializedName("messageType")
    private int messageType;
    @SerializedName("surl")
    private String surl;
    @SerializedName("title")
    private String title;

    public String getContent() {
        return realmGet$content();
    }

    public void setContent(String content) {
        realmSet$content(content);
    }

    public long getCreateTime() {
        return realmGet$createTime();
    }

    public void setCreateTime(long createTime) {
        realmSet$createTime(createTime);
    }

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public int getMessageStatus() {
        return realmGet$messageStatus();
    }

    public void setMessageStatus(int messageStatus) {
        realmSet$messageStatus(messageStatus);
    }

    public int getMessageType() {
        return realmGet$messageType();
    }

    public void setMessageType(int messageType) {
        realmSet$messageType(messageType);
    }

    public String getSurl() {
        return realmGet$surl();
    }

    public void setSurl(String surl) {
        realmSet$surl(surl);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is content, createTime, id, messageStatus, messageType, surl, title.
        // SystemNotice(Parcel) must read exactly this sequence, or every later value lands in the
        // wrong field.
        dest.writeString(realmGet$content());
        dest.writeLong(realmGet$createTime());
        dest.writeInt(realmGet$id());
        dest.writeInt(realmGet$messageStatus());
        dest.writeInt(realmGet$messageType());
        dest.writeString(realmGet$surl());
        dest.writeString(realmGet$title());
    }

    public SystemNotice() {
    }

    /**
     * Assigns fields directly, so the result is a new object not attached to any Realm. It has to
     * be copied into a Realm before it is stored.
     */
    protected SystemNotice(Parcel in) {
        this.content = in.readString();
        this.createTime = in.readLong();
        this.id = in.readInt();
        this.messageStatus = in.readInt();
        this.messageType = in.readInt();
        this.surl = in.readString();
        this.title = in.readString();
    }

    /**
     * The framework looks up this public static field by the name CREATOR. newArray returns null
     * slots for it to fill.
     */
    public static final Parcelable.Creator<SystemNotice> CREATOR = new Parcelable.Creator<SystemNotice>() {
        @Override
        public SystemNotice createFromParcel(Parcel source) {return new SystemNotice(source);}

        @Override
        public SystemNotice[] newArray(int size) {return new SystemNotice[size];}
    };

    /**
     * Plain field read here. A Realm-managed proxy overrides these accessors so that reads and
     * writes go to the stored object instead.
     */
    @Override
    public String realmGet$content() {
        return content;
    }

    @Override
    public long realmGet$createTime() {
        return createTime;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public int realmGet$messageStatus() {
        return messageStatus;
    }

    @Override
    public int realmGet$messageType() {
        return messageType;
    }

    @Override
    public String realmGet$surl() {
        return surl;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$content(String content) {
        this.content = content;
    }

    @Override
    public void realmSet$createTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$messageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }

    @Override
    public void realmSet$messageType(int messageType) {
        this.messageType = messageType;
    }

    @Override
    public void realmSet$surl(String surl) {
        this.surl = surl;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }
}
