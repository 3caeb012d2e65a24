/*
 * Reads every stored BookSort from the default Realm as live results, leaving that Realm instance
 * open.
 */
package com.zaltetec.zhiqianapp.db;

import com.zaltetec.zhiqianapp.model.BookSort;

import io.realm.Realm;
import io.realm.RealmResults;

public class BookSortDao {
    public static RealmResults<BookSort> getAll() {
        Realm realm = Realm.getDefaultInstance();
        return realm.where(BookSort.class).findAll();
    }
}
