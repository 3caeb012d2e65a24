/*
 * Gson-bound wrapper that reads the book-group list from the JSON key "allSortes";
 * SystemService.getAllSort declares it as the payload inside its GsonResult envelope.
 */
package com.zaltetec.zhiqianapp.model.result;

import com.google.gson.annotations.SerializedName;
import com.zaltetec.zhiqianapp.model.BookGroup;

import java.io.Serializable;
import java.util.List;

public class BookGroupResult implements Serializable {

    @SerializedName("allSortes")
    private List<BookGroup> groups;

    public List<BookGroup> getGroups() {
        return groups;
    }

    public void setGroups(List<BookGroup> groups) {
        this.groups = groups;
    }
}
