package com.zaltetec.zhiqianapp.db;

import com.zaltetec.zhiqianapp.model.Copyright;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

public class CopyrightDao {
    public static void save(List<Copyright> copyrights) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            realm.insertOrUpdate(copyrights);
            realm.commitTransaction();
        } catch (RuntimeException e) {
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            throw e;
        } finally {
            // Runs on success and on failure, matching the getDefaultInstance call above; getAll
            // does not close its own instance, so its results stay readable.
            realm.close();
        }
    }

    public static RealmResults<Copyright> getAll() {
        Realm realm = Realm.getDefaultInstance();
        return realm.where(Copyright.class).findAll();
    }
}
