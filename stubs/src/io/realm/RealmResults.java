package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * Stand-in for Realm's live results: re-reads the stored objects whenever the store changed.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final RealmStore store;
    private final Class<E> clazz;
    private List<E> rows;
    private int version = -1;

    RealmResults(RealmStore store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    /**
     * Unlike Realm, rows refresh after any insert or delete, even before commit.
     */
    private List<E> rows() {
        int current = store.version();
        if (current != version) {
            rows = store.findAll(clazz);
            version = current;
        }
        return rows;
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }
}
