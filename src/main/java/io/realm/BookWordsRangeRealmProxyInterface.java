/*
 * Declares getter and setter pairs for an int value field and a desc text field.
 */
package io.realm;

public interface BookWordsRangeRealmProxyInterface {
    public int realmGet$value();
    public void realmSet$value(int value);
    public String realmGet$desc();
    public void realmSet$desc(String desc);
}
