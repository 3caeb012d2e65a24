/*
 * Holds one user record that Gson fills from JSON through the @SerializedName keys, that Realm
 * stores as an object keyed by id, and that Android passes between components as a Parcelable.
 * Most members are plain fields with a getter and setter that do no checking or conversion. The
 * parcel constructor must read the fields in exactly the order writeToParcel writes them, because
 * a Parcel stores bare values with no field names. The tags list is written last as a typed list
 * and rebuilt through RealmString.CREATOR.
 */
package com.zaltetec.zhiqianapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class User extends RealmObject implements Parcelable {

    /**
     * The numeric type and its display name arrive as separate JSON keys (authorType and
     * authorTypeName), and nothing here derives one from the other, so they can disagree if the
     * server sends them that way.
     */
    @SerializedName("authorType")
    private int authorType;

    @SerializedName("editorType")
    private int editorType;

    @SerializedName("advantage")
    private String advantage;

    @SerializedName("email")
    private String email;

    @SerializedName("mobile")
    private String mobile;
    @SerializedName("name")
    private String name;
    @SerializedName("sex")
    private int sex;
    @SerializedName("time")
    private long time;
    @SerializedName("authorTypeName")
    private String authorTypeName;
    @SerializedName("editorTypeName")
    private String editorTypeName;
    @SerializedName("wxnum")
    private String wxnum;
    @SerializedName("userImgSmall")
    private String userImgSmall;
    @SerializedName("userImgMiddle")
    private String userImgMiddle;
    @SerializedName("userImgBig")
    private String userImgBig;
    @SerializedName("companyId")
    private int companyId;
    /**
     * The Java name differs from the JSON key. Gson reads "webSiteId" into platformId, so the
     * field can be renamed freely, but changing the annotation string stops the value from being
     * parsed.
     */
    @SerializedName("webSiteId")
    private int platformId;
    @SerializedName("signature")
    private String signature;

    @SerializedName("companyName")
    private String companyName;
    /**
     * As with platformId, the JSON key "webSiteName" fills platformName. Only the annotation
     * string ties it to the server response.
     */
    @SerializedName("webSiteName")
    private String platformName;
    @SerializedName("sortId")
    private int sortId;
    @SerializedName("contractCount")
    private int contractCount;
    @SerializedName("authorContractIntention")
    private String authorContractIntention;
    @SerializedName("editorContractIntention")
    private String editorContractIntention;

    public String getAdvantage() {
        return advantage;
    }

    public void setAdvantage(String advantage) {
        this.advantage = advantage;
    }

    public String getAuthorContractIntention() {
        return authorContractIntention;
    }

    public void setAuthorContractIntention(String authorContractIntention) {
        this.authorContractIntention = authorContractIntention;
    }

    public int getAuthorType() {
        return authorType;
    }

    public void setAuthorType(int authorType) {
        this.authorType = authorType;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getEditorContractIntention() {
        return editorContractIntention;
    }

    public void setEditorContractIntention(String editorContractIntention) {
        this.editorContractIntention = editorContractIntention;
    }

    public int getContractCount() {
        return contractCount;
    }

    public void setContractCount(int contractCount) {
        this.contractCount = contractCount;
    }

    public int getEditorType() {
        return editorType;
    }

    public void setEditorType(int editorType) {
        this.editorType = editorType;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Realm treats id as the primary key, so two stored users cannot share the same id. An
     * incoming record with an id that already exists must update that object rather than be
     * inserted as a second one.
     */
    @PrimaryKey
    @SerializedName("id")
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @SerializedName("intro")
    private String intro;

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getSortId() {
        return sortId;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUserImgBig() {
        return userImgBig;
    }

    public void setUserImgBig(String userImgBig) {
        this.userImgBig = userImgBig;
    }

    public String getUserImgMiddle() {
        return userImgMiddle;
    }

    public void setUserImgMiddle(String userImgMiddle) {
        this.userImgMiddle = userImgMiddle;
    }

    public String getUserImgSmall() {
        return userImgSmall;
    }

    public void setUserImgSmall(String userImgSmall) {
        this.userImgSmall = userImgSmall;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public int getPlatformId() {
        return platformId;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    public String getWxnum() {
        return wxnum;
    }

    public void setWxnum(String wxnum) {
        this.wxnum = wxnum;
    }

    private RealmList<RealmString> tags;

    public RealmList<RealmString> getTags() {
        return tags;
    }

    public void setTags(RealmList<RealmString> tags) {
        this.tags = tags;
    }

    public String getEditorTypeName() {
        return editorTypeName;
    }

    public void setEditorTypeName(String editorTypeName) {
        this.editorTypeName = editorTypeName;
    }

    public String getAuthorTypeName() {
        return authorTypeName;
    }

    public void setAuthorTypeName(String authorTypeName) {
        this.authorTypeName = authorTypeName;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written to the parcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is a contract with User(Parcel). For example, if editorTypeName were
        // written before authorTypeName on this side only, the two names would silently swap on
        // arrival. Moving a String past an int shifts the type of every later read and corrupts
        // the rest of the object.
        dest.writeString(this.authorTypeName);
        dest.writeString(this.editorTypeName);
        dest.writeString(this.advantage);
        dest.writeString(this.authorContractIntention);
        dest.writeInt(this.authorType);
        dest.writeInt(this.companyId);
        dest.writeString(this.companyName);
        dest.writeString(this.editorContractIntention);
        dest.writeInt(this.editorType);
        dest.writeString(this.email);
        dest.writeInt(this.id);
        dest.writeInt(this.contractCount);
        dest.writeString(this.intro);
        dest.writeString(this.mobile);
        dest.writeString(this.name);
        dest.writeInt(this.sex);
        dest.writeString(this.signature);
        dest.writeInt(this.sortId);
        // Time is written as a long and read back with readLong. Writing it with writeInt would
        // drop its high 32 bits and move every later read out of step.
        dest.writeLong(this.time);
        dest.writeString(this.userImgBig);
        dest.writeString(this.userImgMiddle);
        dest.writeString(this.userImgSmall);
        dest.writeInt(this.platformId);
        dest.writeString(this.platformName);
        dest.writeString(this.wxnum);
        // Tags are written last, as a count followed by each RealmString's own parcel data, so
        // they are read back after every scalar field.
        dest.writeTypedList(this.tags);
    }

    /**
     * Realm needs a public no-argument constructor to create instances of this class, and Gson can
     * use it as well.
     */
    public User() {
    }

    /**
     * Only CREATOR calls this constructor. An object built with new is not attached to any Realm,
     * so the result is an unmanaged copy until it is saved.
     */
    protected User(Parcel in) {
        this.authorTypeName = in.readString();
        this.editorTypeName = in.readString();
        this.advantage = in.readString();
        this.authorContractIntention = in.readString();
        this.authorType = in.readInt();
        this.companyId = in.readInt();
        this.companyName = in.readString();
        this.editorContractIntention = in.readString();
        this.editorType = in.readInt();
        this.email = in.readString();
        this.id = in.readInt();
        this.contractCount = in.readInt();
        this.intro = in.readString();
        this.mobile = in.readString();
        this.name = in.readString();
        this.sex = in.readInt();
        this.signature = in.readString();
        this.sortId = in.readInt();
        this.time = in.readLong();
        this.userImgBig = in.readString();
        this.userImgMiddle = in.readString();
        this.userImgSmall = in.readString();
        this.platformId = in.readInt();
        this.platformName = in.readString();
        this.wxnum = in.readString();
        // readTypedList fills the list it is given rather than returning a new one, so the list
        // must exist before the call. It starts as a fresh unmanaged RealmList.
        this.tags = new RealmList<>();
        in.readTypedList(this.tags, RealmString.CREATOR);
    }

    /**
     * Android finds this static field by name to rebuild users from a Parcel. newArray lets the
     * framework allocate typed User arrays when unparceling a whole array.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
