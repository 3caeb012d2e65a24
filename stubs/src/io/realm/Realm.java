package io.realm;

import java.util.Collection;

/**
 * Stand-in for Realm: objects are kept per class (and per @PrimaryKey field if the class has
 * one) in a RealmStore, which writes them to its file on every commit.
 */
public class Realm {
    private static volatile RealmConfiguration defaultConfiguration;

    private final RealmStore store;
    private boolean inTransaction;

    private Realm(RealmStore store) {
        this.store = store;
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = defaultConfiguration;
        if (configuration == null) {
            throw new IllegalStateException("Call Realm.setDefaultConfiguration() first");
        }
        return new Realm(configuration.getStore());
    }

    /**
     * One write transaction at a time across threads, as in Realm.
     */
    public void beginTransaction() {
        store.lock();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        try {
            store.save();
        } finally {
            inTransaction = false;
            store.unlock();
        }
    }

    /**
     * Ends the transaction without saving to the file. Rows already handed to insertOrUpdate stay in
     * memory, as the stand-in keeps no copy to roll back to.
     */
    public void cancelTransaction() {
        checkInTransaction();
        inTransaction = false;
        store.unlock();
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    /**
     * Nothing native to release here.
     */
    public void close() {
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz);
    }

    public void insertOrUpdate(RealmObject object) {
        checkInTransaction();
        store.insertOrUpdate(object);
    }

    public void insertOrUpdate(Collection<? extends RealmObject> objects) {
        checkInTransaction();
        for (RealmObject object : objects) {
            store.insertOrUpdate(object);
        }
    }

    public void delete(Class<? extends RealmObject> clazz) {
        checkInTransaction();
        store.delete(clazz);
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Not in a transaction");
        }
    }
}
