/*
 * Holds one chapter's id, name and text, filled either by Gson through the SerializedName keys or
 * by the two-argument constructor. It is passed between Android components as a Parcelable. A
 * Parcel is read back by position, so writeToParcel and the Parcel constructor must keep the same
 * order: id, then name, then content.
 */
package com.zaltetec.zhiqianapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A chapter of a book. Two chapters are equal when their chapterId is, so list lookups match a
 * chapter by id; chapters built locally have chapterId 0.
 */
public class BookChapter implements Parcelable {

    /**
     * There is no setter, and the public constructor never assigns it, so a non-zero id comes only
     * from Gson or from a Parcel.
     */
    @SerializedName("chapterId")
    private int chapterId;
    @SerializedName("name")
    private String name;
    @SerializedName("content")
    private String content;

    public BookChapter(String name, String content) {
        this.name = name;
        this.content = content;
    }

    public int getChapterId() {
        return chapterId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public boolean equals(Object o) {
        // Name and content play no part. Two locally built chapters both have id 0, so they count
        // as equal, and indexOf or contains on such a list matches the first of them.
        return o instanceof BookChapter && ((BookChapter) o).chapterId == chapterId;
    }

    @Override
    public int hashCode() {
        // Returning the id itself keeps hashCode in step with equals, so a HashSet keeps at most
        // one chapter per id.
        return chapterId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor; swapping two writes would put name into
        // content on the receiving side.
        dest.writeInt(this.chapterId);
        dest.writeString(this.name);
        dest.writeString(this.content);
    }

    protected BookChapter(Parcel in) {
        this.chapterId = in.readInt();
        this.name = in.readString();
        this.content = in.readString();
    }

    public static final Parcelable.Creator<BookChapter> CREATOR = new Parcelable.Creator<BookChapter>() {
        @Override
        public BookChapter createFromParcel(Parcel source) {
            // Uses the protected Parcel constructor, which reads the fields in the order
            // writeToParcel wrote them.
            return new BookChapter(source);
        }

        @Override
        public BookChapter[] newArray(int size) {
            return new BookChapter[size];
        }
    };
}
