/*
 * Declares getter and setter pairs for the password and userName text fields of an account.
 */
package io.realm;

public interface HuanXinAccountRealmProxyInterface {
    public String realmGet$password();
    public void realmSet$password(String password);
    public String realmGet$userName();
    public void realmSet$userName(String userName);
}
