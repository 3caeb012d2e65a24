/*
 * Gson-bound wrapper for the list of book word-count ranges, used as the payload type of
 * SystemService.getBookWordsRanges.
 */
package com.zaltetec.zhiqianapp.model.result;

import com.google.gson.annotations.SerializedName;
import com.zaltetec.zhiqianapp.model.BookWordsRange;

import java.io.Serializable;
import java.util.List;

public class BookWordsRangeResult implements Serializable {

    @SerializedName("authorizeType")
    private List<BookWordsRange> mBookWordsRanges;

    public List<BookWordsRange> getBookWordsRanges() {
        return mBookWordsRanges;
    }

    public void setBookWordsRanges(List<BookWordsRange> bookWordsRanges) {
        mBookWordsRanges = bookWordsRanges;
    }
}
