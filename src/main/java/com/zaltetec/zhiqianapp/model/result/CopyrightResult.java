package com.zaltetec.zhiqianapp.model.result;

import com.google.gson.annotations.SerializedName;
import com.zaltetec.zhiqianapp.model.Copyright;

import java.io.Serializable;
import java.util.List;

public class CopyrightResult implements Serializable{
    /**
     * Gson binds this list to the JSON key "authorizeType"; the Java field name plays no part.
     */
    @SerializedName("authorizeType")
    private List<Copyright> mCopyrights;

    public List<Copyright> getCopyrights() {
        return mCopyrights;
    }

    public void setCopyrights(List<Copyright> copyrights) {
        mCopyrights = copyrights;
    }
}
