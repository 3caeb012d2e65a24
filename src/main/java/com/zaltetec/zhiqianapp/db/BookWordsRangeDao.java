/*
 * Saves BookWordsRange rows to the default Realm in one all-or-nothing transaction and returns
 * every stored row.
 */
package com.zaltetec.zhiqianapp.db;

import com.zaltetec.zhiqianapp.model.BookWordsRange;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

public class BookWordsRangeDao {
    public static void save(List<BookWordsRange> bookWordsRanges){
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            // value is the primary key, so an incoming range whose value is already stored
            // replaces that row instead of adding one.
            realm.insertOrUpdate(bookWordsRanges);
            realm.commitTransaction();
        } catch (RuntimeException e) {
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            throw e;
        } finally {
            realm.close();
        }
    }

    public static RealmResults<BookWordsRange> getAll() {
        Realm realm = Realm.getDefaultInstance();
        return realm.where(BookWordsRange.class).findAll();
    }
}
