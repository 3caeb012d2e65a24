/*
 * Carries app update details that Gson parses from JSON: a download URL string, update text and a
 * version code.
 */
package com.zaltetec.zhiqianapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * 更新信息
 */
public class UpdateInfo{

    @SerializedName("downloadUrl")
    private String downloadUrl;
    /**
     * The JSON key is spelled "updateInf" and must match the incoming key exactly. Any other
     * spelling leaves this field null.
     */
    @SerializedName("updateInf")
    private String updateInf;
    /**
     * The JSON key "codeNum" fills versionCode. An absent key leaves it at 0.
     */
    @SerializedName("codeNum")
    private int versionCode;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getUpdateInf() {
        return updateInf;
    }

    public void setUpdateInf(String updateInf) {
        this.updateInf = updateInf;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
