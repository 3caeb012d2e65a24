/*
 * Declares getter and setter pairs for the value, desc and tags fields, the tags holding a
 * RealmList of RealmString entries.
 */
package io.realm;

import com.zaltetec.zhiqianapp.model.RealmString;

public interface BookSortRealmProxyInterface {
    public int realmGet$value();
    public void realmSet$value(int value);
    public String realmGet$desc();
    public void realmSet$desc(String desc);
    public RealmList<RealmString> realmGet$tags();
    public void realmSet$tags(RealmList<RealmString> tags);
}
