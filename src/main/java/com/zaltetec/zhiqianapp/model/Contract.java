/*
 * Holds one contract record that Gson fills from the JSON keys in the @SerializedName annotations,
 * including a nested Book and two User objects, and that can be passed between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor must stay in step: both handle
 * thirteen values in one fixed order, placing book after bookId, editor after editId and user
 * after userId rather than following field declaration order. CREATOR is the entry point the
 * framework uses to rebuild instances.
 */
package com.zaltetec.zhiqianapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Contract implements Parcelable {

    @SerializedName("bookId")
    private int bookId;
    @SerializedName("createTime")
    private long createTime;
    /**
     * editId and editor are set separately. setEditId leaves editor untouched and setEditor leaves
     * editId untouched, so callers must keep the two consistent.
     */
    @SerializedName("editId")
    private int editId;
    @SerializedName("price")
    private int price;
    @SerializedName("treat")
    private int treat;
    @SerializedName("treatName")
    private String treatName;
    @SerializedName("type")
    private int type;
    @SerializedName("typeName")
    private String typeName;
    @SerializedName("userId")
    private int userId;
    @SerializedName("welfare")
    private String welfare;

    /**
     * Nested objects arrive under the "VO" keys. "editVO" fills editor and "userVO" fills user.
     */
    @SerializedName("bookVO")
    private Book book;
    @SerializedName("editVO")
    private User editor;
    @SerializedName("userVO")
    private User user;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getEditId() {
        return editId;
    }

    public void setEditId(int editId) {
        this.editId = editId;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getTreat() {
        return treat;
    }

    public void setTreat(int treat) {
        this.treat = treat;
    }

    public String getTreatName() {
        return treatName;
    }

    public void setTreatName(String treatName) {
        this.treatName = treatName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getWelfare() {
        return welfare;
    }

    public void setWelfare(String welfare) {
        this.welfare = welfare;
    }

    public Book getBook() {
        return book;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    public User getEditor() {
        return editor;
    }

    public void setEditor(User editor) {
        this.editor = editor;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public int describeContents() {
        // Returns 0, reporting no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the read order in Contract(Parcel). Adding, dropping or moving a
        // value on one side only would shift every later read onto the wrong data.
        dest.writeInt(this.bookId);
        // writeParcelable stores the nested object's class name before its data. A null book is
        // written as a null marker and reads back as null.
        dest.writeParcelable(this.book, flags);
        dest.writeLong(this.createTime);
        dest.writeInt(this.editId);
        dest.writeParcelable(this.editor, flags);
        dest.writeInt(this.price);
        dest.writeInt(this.treat);
        dest.writeString(this.treatName);
        dest.writeInt(this.type);
        dest.writeString(this.typeName);
        dest.writeInt(this.userId);
        dest.writeParcelable(this.user, flags);
        dest.writeString(this.welfare);
    }

    /**
     * Leaves every field at 0 or null. Gson can construct an instance through it before filling
     * the fields.
     */
    public Contract() {
    }

    protected Contract(Parcel in) {
        this.bookId = in.readInt();
        // Book's class loader lets readParcelable resolve the class name that writeParcelable
        // stored.
        this.book = in.readParcelable(Book.class.getClassLoader());
        this.createTime = in.readLong();
        this.editId = in.readInt();
        this.editor = in.readParcelable(User.class.getClassLoader());
        this.price = in.readInt();
        this.treat = in.readInt();
        this.treatName = in.readString();
        this.type = in.readInt();
        this.typeName = in.readString();
        this.userId = in.readInt();
        this.user = in.readParcelable(User.class.getClassLoader());
        this.welfare = in.readString();
    }

    /**
     * The framework finds this public static field by its exact name CREATOR when unparcelling a
     * Contract.
     */
    public static final Parcelable.Creator<Contract> CREATOR = new Parcelable.Creator<Contract>() {
        @Override
        public Contract createFromParcel(Parcel source) {return new Contract(source);}

        // Returns an array of nulls, for example size 3 gives three empty slots for the framework
        // to fill.
        @Override
        public Contract[] newArray(int size) {return new Contract[size];}
    };
}
