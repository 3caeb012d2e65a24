/*
 * Declares one getter and setter pair for the name field.
 */
package io.realm;

public interface BookTagRealmProxyInterface {
    public String realmGet$name();
    public void realmSet$name(String name);
}
