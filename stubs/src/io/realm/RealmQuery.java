package io.realm;

/**
 * Stand-in for Realm's query over all stored objects of one class.
 */
public class RealmQuery<E extends RealmObject> {
    private final RealmStore store;
    private final Class<E> clazz;

    RealmQuery(RealmStore store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(store, clazz);
    }

    /**
     * The stored instance itself (or null), so changes made to it inside a transaction are saved
     * on commit.
     */
    public E findFirst() {
        return store.findFirst(clazz);
    }
}
