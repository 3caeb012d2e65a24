package io.realm;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for Realm's configuration: the store is one JSON file, "default.realm", in the app's
 * files folder.
 */
public class RealmConfiguration {
    private final RealmStore store;

    private RealmConfiguration(RealmStore store) {
        this.store = store;
    }

    RealmStore getStore() {
        return store;
    }

    public static class Builder {
        private final File dir;
        private boolean deleteRealmIfMigrationNeeded;

        public Builder(Context context) {
            dir = context.getFilesDir();
        }

        public Builder deleteRealmIfMigrationNeeded() {
            deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            // Here the flag only drops data Gson cannot parse; Realm deletes on any schema change.
            return new RealmConfiguration(new RealmStore(new File(dir, "default.realm"), deleteRealmIfMigrationNeeded));
        }
    }
}
