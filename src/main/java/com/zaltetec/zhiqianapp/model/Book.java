/*
 * Holds one book's details as parsed from server JSON by Gson, and can be packed into a Parcel to
 * move between screens. Gson matches fields to JSON keys by their SerializedName annotations and
 * creates instances through the no-argument constructor. writeToParcel and the Parcel constructor
 * handle the same fields in the same order, and CREATOR lets Android rebuild a Book from a Parcel.
 * Only favorite, like and open have setters, and those change this instance alone.
 */
package com.zaltetec.zhiqianapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A book parsed from JSON. Parcelable so whole books can be passed to the preview and edit
 * screens and packed inside a Contract.
 */
public class Book implements Parcelable {

    /**
     * Each SerializedName string must match the JSON key. Renaming the Java field is harmless, but
     * changing the annotation string stops that field from being filled.
     */
    @SerializedName("id")
    private int id;
    /**
     * The owner's user id.
     */
    @SerializedName("userId")
    private int userId;
    @SerializedName("name")
    private String name;
    @SerializedName("introduce")
    private String introduce;
    /**
     * The author's display name, not an id.
     */
    @SerializedName("author")
    private String author;
    @SerializedName("authorIntro")
    private String authorIntro;
    @SerializedName("characterStory")
    private String characterStory;
    @SerializedName("outline")
    private String outline;
    @SerializedName("price")
    private int price;
    @SerializedName("group")
    private int group;
    @SerializedName("sort")
    private int sort;
    /**
     * sort and wordsRangeId each come with a matching name field, and the parcel carries both
     * members of each pair.
     */
    @SerializedName("sortName")
    private String sortName;
    @SerializedName("wordsRangeId")
    private int wordsRangeId;
    @SerializedName("wordsRangeName")
    private String wordsRangeName;
    @SerializedName("copyrightIds")
    private ArrayList<Integer> copyrightIds;
    @SerializedName("copyrightNames")
    private List<String> copyrightNames;
    /**
     * tags is an ArrayList, so it can be passed straight to
     * NavHelper.toBookTagSelectActivityForResult, which takes an ArrayList<String>.
     */
    @SerializedName("tags")
    private ArrayList<String> tags;
    @SerializedName("bookImgBig")
    private String bookImgBig;
    @SerializedName("bookImgMiddle")
    private String bookImgMiddle;
    @SerializedName("relationImgMiddle")
    private String relationImgMiddle;
    @SerializedName("chapterTopImg")
    private String chapterTopImg;
    @SerializedName("words")
    private int words;
    @SerializedName("favoriteCount")
    private int favoriteCount;
    /**
     * These three flags are the only fields a screen can change after parsing.
     */
    @SerializedName("favorite")
    private boolean favorite;
    @SerializedName("like")
    private boolean like;
    @SerializedName("open")
    private boolean open;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthorIntro() {
        return authorIntro;
    }

    public String getCharacterStory() {
        return characterStory;
    }

    public String getOutline() {
        return outline;
    }

    public int getPrice() {
        return price;
    }

    public int getGroup() {
        return group;
    }

    public int getSort() {
        return sort;
    }

    public String getSortName() {
        return sortName;
    }

    public int getWordsRangeId() {
        return wordsRangeId;
    }

    public String getWordsRangeName() {
        return wordsRangeName;
    }

    public ArrayList<Integer> getCopyrightIds() {
        return copyrightIds;
    }

    public List<String> getCopyrightNames() {
        return copyrightNames;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public String getBookImgBig() {
        return bookImgBig;
    }

    public String getBookImgMiddle() {
        return bookImgMiddle;
    }

    public String getRelationImgMiddle() {
        return relationImgMiddle;
    }

    public String getChapterTopImg() {
        return chapterTopImg;
    }

    public int getWords() {
        return words;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isLike() {
        return like;
    }

    /**
     * Changes only this object. A copy sent through an Intent keeps its old value.
     */
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Book(Parcel) reads the fields back in exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing, adding or removing a write here without the same change in Book(Parcel) shifts
        // every later read, so the following fields come back with wrong values.
        dest.writeInt(this.id);
        dest.writeInt(this.userId);
        dest.writeString(this.name);
        dest.writeString(this.introduce);
        dest.writeString(this.author);
        dest.writeString(this.authorIntro);
        dest.writeString(this.characterStory);
        dest.writeString(this.outline);
        dest.writeInt(this.price);
        dest.writeInt(this.group);
        dest.writeInt(this.sort);
        dest.writeString(this.sortName);
        dest.writeInt(this.wordsRangeId);
        dest.writeString(this.wordsRangeName);
        // writeList tags each element with its type. A null list is written as -1 and read back as
        // null.
        dest.writeList(this.copyrightIds);
        // writeStringList also records null, and createStringArrayList turns that back into null.
        // Otherwise it builds a new ArrayList.
        dest.writeStringList(this.copyrightNames);
        dest.writeStringList(this.tags);
        dest.writeString(this.bookImgBig);
        dest.writeString(this.bookImgMiddle);
        dest.writeString(this.relationImgMiddle);
        dest.writeString(this.chapterTopImg);
        dest.writeInt(this.words);
        dest.writeInt(this.favoriteCount);
        // Each boolean is written as one byte, 1 for true and 0 for false.
        dest.writeByte(this.favorite ? (byte) 1 : (byte) 0);
        dest.writeByte(this.like ? (byte) 1 : (byte) 0);
        dest.writeByte(this.open ? (byte) 1 : (byte) 0);
    }

    /**
     * Gson uses this no-argument constructor to create instances before it fills their fields.
     */
    public Book() {
    }

    @SuppressWarnings("unchecked")
    protected Book(Parcel in) {
        this.id = in.readInt();
        this.userId = in.readInt();
        this.name = in.readString();
        this.introduce = in.readString();
        this.author = in.readString();
        this.authorIntro = in.readString();
        this.characterStory = in.readString();
        this.outline = in.readString();
        this.price = in.readInt();
        this.group = in.readInt();
        this.sort = in.readInt();
        this.sortName = in.readString();
        this.wordsRangeId = in.readInt();
        this.wordsRangeName = in.readString();
        // Integer's class loader is enough here, because the elements are plain Integers.
        this.copyrightIds = in.readArrayList(Integer.class.getClassLoader());
        this.copyrightNames = in.createStringArrayList();
        this.tags = in.createStringArrayList();
        this.bookImgBig = in.readString();
        this.bookImgMiddle = in.readString();
        this.relationImgMiddle = in.readString();
        this.chapterTopImg = in.readString();
        this.words = in.readInt();
        this.favoriteCount = in.readInt();
        // Any nonzero byte reads as true, so the 1 written for true comes back as true and 0 as
        // false.
        this.favorite = in.readByte() != 0;
        this.like = in.readByte() != 0;
        this.open = in.readByte() != 0;
    }

    /**
     * Android calls createFromParcel whenever an Intent extra or other Parcel holds a Book.
     * newArray serves Book arrays.
     */
    public static final Parcelable.Creator<Book> CREATOR = new Parcelable.Creator<Book>() {
        @Override
        public Book createFromParcel(Parcel source) {
            return new Book(source);
        }

        @Override
        public Book[] newArray(int size) {
            return new Book[size];
        }
    };
}
