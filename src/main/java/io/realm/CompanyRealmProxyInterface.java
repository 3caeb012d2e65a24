/*
 * Declares getter and setter pairs for a company record: an int id plus name, img, logo, introduce
 * and webSitUrl text fields, each accessed through realmGet$ and realmSet$.
 */
package io.realm;

public interface CompanyRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int id);
    public String realmGet$name();
    public void realmSet$name(String name);
    public String realmGet$img();
    public void realmSet$img(String img);
    public String realmGet$logo();
    public void realmSet$logo(String logo);
    public String realmGet$introduce();
    public void realmSet$introduce(String introduce);
    public String realmGet$webSitUrl();
    public void realmSet$webSitUrl(String webSitUrl);
}
