/*
 * Declares getter and setter pairs for the value, desc and sortes fields, the last holding a
 * RealmList of BookSort entries.
 */
package io.realm;

import com.zaltetec.zhiqianapp.model.BookSort;

public interface BookGroupRealmProxyInterface {
    public int realmGet$value();
    public void realmSet$value(int value);
    public String realmGet$desc();
    public void realmSet$desc(String desc);
    public RealmList<BookSort> realmGet$sortes();
    public void realmSet$sortes(RealmList<BookSort> sortes);
}
