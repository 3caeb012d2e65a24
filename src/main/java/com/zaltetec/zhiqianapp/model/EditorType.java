package com.zaltetec.zhiqianapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * An editor type from the asset dictionary dic/editorType.json. toString gives the name shown in
 * the picker.
 */
public class EditorType {

    @SerializedName("value")
    private int value;
    @SerializedName("name")
    private String name;

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
