package io.realm;

/**
 * Stand-in for Realm's base class of stored models. It holds no state, so Gson and Parcelable
 * see only the subclass fields.
 */
public abstract class RealmObject {
}
