/*
 * Saves a batch of BookGroup rows to the default Realm in one transaction and reads every stored
 * group back as live results.
 */
package com.zaltetec.zhiqianapp.db;

import com.zaltetec.zhiqianapp.model.BookGroup;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

public class BookGroupDao {
    public static void save(List<BookGroup> groupList) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            realm.insertOrUpdate(groupList);
            realm.commitTransaction();
        } catch (RuntimeException e) {
            // If the write fails, the open transaction is rolled back so none of the batch is
            // kept, and the error is rethrown so the caller sees it.
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            throw e;
        } finally {
            realm.close();
        }
    }

    public static RealmResults<BookGroup> getAll() {
        Realm realm = Realm.getDefaultInstance();
        return realm.where(BookGroup.class).findAll();
    }
}
